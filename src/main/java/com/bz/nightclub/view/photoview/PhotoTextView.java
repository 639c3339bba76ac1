/*
 * A TextView that adds only the attribute-set constructor that layout inflation uses.
 */
package com.bz.nightclub.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图片浏览的页码
 */
public class PhotoTextView extends TextView {

	public PhotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
