/*
 * A vertical LinearLayout that shows every row of a ListAdapter at once, with no scrolling or view
 * recycling. setAdapter rebuilds straight away; after the adapter's data changes, bindLinearLayout
 * must be called again.
 */
package com.bz.nightclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 不滚动的列表：每一行都是一个子 View
 */
public class LinearList extends LinearLayout {

	private ListAdapter adapter;
	private OnClickListener listener;

	public LinearList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		bindLinearLayout();
	}

	public void setOnclickListener(OnClickListener listener) {
		this.listener = listener;
	}

	/** 按适配器当前的数据重建各行 */
	public void bindLinearLayout() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, this);
			// A row that already has its own click listener keeps it. A listener set after
			// setAdapter only takes effect on the next rebuild.
			if (listener != null && !row.hasOnClickListeners())
				row.setOnClickListener(listener);
			addView(row);
		}
	}
}
