/*
 * Shows a bar's detail web page as one page of a snap-paging layout and reports its scroll
 * position to that layout. Links clicked in the page open in the same view. A pull-down hint is
 * shown near the top of the page and hidden once it scrolls further down.
 */
package com.bz.nightclub.act.bar;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.view.FoundWebView;
import com.bz.nightclub.view.snapscroll.McoySnapPageLayout;

public class BarContentPage implements McoySnapPageLayout.McoySnapPage, FoundWebView.ScrollInterface {
	private View rootView = null;
	private FoundWebView wv_bar_info;
	private LinearLayout ll_pull_down_view;
	private Context context;

	public BarContentPage(Context context, View view) {
		this.context = context;
		this.rootView = view;
		initViews();
	}

	private void initViews() {
		// The layout must hold a FoundWebView and a LinearLayout with these ids, or the casts
		// fail.
		wv_bar_info = (FoundWebView) rootView.findViewById(R.id.wv_bar_info);
		ll_pull_down_view = (LinearLayout) rootView
				.findViewById(R.id.ll_pull_down_view);
		wv_bar_info.setOnCustomScrollChangeListener(this);
		wv_bar_info.setWebViewClient(new WebViewClient() {
			// 重写此方法表明点入网页内的链接由自己处理
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this view
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	public void setBar(Bar bar) {
		// The page address is built from the bar id, so bar must be non-null.
		wv_bar_info.loadUrl("http://www.nightlife.example:9650/bar/bar" + bar.getId()
				+ ".jsp");
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		boolean isAtTop = false;
		// Only scroll 0 counts as the top; from 1 to 30 pixels the hint is shown, but the page is
		// not yet at the top.
		if (wv_bar_info.getScrollY() <= 0) {
			isAtTop = true;
		} else if (wv_bar_info.getScrollY() <= 30) {
			ll_pull_down_view.setVisibility(View.VISIBLE);
		}
		return isAtTop;
	}

	@Override
	public boolean isAtBottom() {
		// This always returns false, so the page never reports being at its bottom; it is used
		// only to hide the hint from 30 pixels down.
		if(wv_bar_info.getScrollY() >= 30) {
			ll_pull_down_view.setVisibility(View.GONE);
		}
		return false;
	}

	@Override
	public void onSChanged(int l, int t, int oldl, int oldt) {
		
	}
	
}
