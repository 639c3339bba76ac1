/*
 * A WebView that passes each scroll change on to one ScrollInterface listener, after the WebView's
 * own handling, with the new and old horizontal and vertical offsets. With no listener set, it
 * behaves as a plain WebView.
 */
package com.bz.nightclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 滚动时通知 ScrollInterface 的 WebView
 */
public class FoundWebView extends WebView {

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}

	private ScrollInterface listener;

	public FoundWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCustomScrollChangeListener(ScrollInterface listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null)
			listener.onSChanged(l, t, oldl, oldt);
	}
}
