/*
 * A ScrollView subclass that adds only the attribute-set constructor, so it scrolls just like
 * ScrollView.
 */
package com.bz.nightclub.view.snapscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * McoySnapPageLayout 上页里的 ScrollView
 */
public class McoyScrollView extends ScrollView {

	public McoyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
