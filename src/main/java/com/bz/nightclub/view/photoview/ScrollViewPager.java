/*
 * A ViewPager that adds only the constructor that inflation uses, so it behaves just like the
 * support ViewPager.
 */
package com.bz.nightclub.view.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览的 ViewPager
 */
public class ScrollViewPager extends ViewPager {

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
