/*
 * An XListView subclass that adds only the layout constructor, so it behaves just like XListView.
 */
package com.bz.nightclub.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天记录列表：在顶部下拉时加载更早的消息
 */
public class XListViewHead extends XListView {

	public XListViewHead(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
