/*
 * Shows a party's web page, selected by its aid, inside a page of the snap scroll layout. It keeps
 * every followed link inside the same WebView. isAtTop reports whether the web content is scrolled
 * to its top, and isAtBottom always returns false.
 */
package com.bz.nightclub.act.activty;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.view.snapscroll.McoySnapPageLayout;

/**
 * WebView处理页
 * 
 */

public class PartyContentPage implements McoySnapPageLayout.McoySnapPage {

	private View rootView = null;
	private Context context;
	private WebView wv_party_info;

	public PartyContentPage(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		wv_party_info = (WebView) this.rootView
				.findViewById(R.id.wv_party_info);

		wv_party_info.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView rather
				// than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	public void setParty(Party party) {
		wv_party_info.loadUrl("http://www.partyhub.example:9650/activities/activities2.jsp?aid=" + party.getAid());
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		// A value below zero, such as during overscroll, also counts as the top.
		return wv_party_info.getScrollY() <= 0;
	}

	@Override
	public boolean isAtBottom() {
		return false;
	}

}
