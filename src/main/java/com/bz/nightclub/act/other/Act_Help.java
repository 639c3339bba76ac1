/*
 * Shows a web page whose address and heading come from the URL and TITLE extras of the starting
 * intent. The WebView runs scripts, uses DOM storage and skips the cache. The share button appears
 * only when the URL exactly equals the about-page address. Sharing goes through Show_Share, which
 * gets this activity's handler, and the handler turns the outcome codes into toasts.
 */
package com.bz.nightclub.act.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.share.Show_Share;

@SuppressLint("HandlerLeak")
public class Act_Help extends BaseActivity implements View.OnClickListener{
	private WebView wv_help;
	private ImageButton btn_back,btn_share_about;
	private TextView tv_title;
	private String url;
	/**
	 * A what value of 0, 1 or 2 each shows a long toast. Any other value is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(Act_Help.this, "邀请成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(Act_Help.this, "邀请失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				Toast.makeText(Act_Help.this, "取消邀请", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_help);
		initViews();
		initEvents();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		tv_title = (TextView) this.findViewById(R.id.tv_help_title);
		btn_back = (ImageButton) this.findViewById(R.id.btn_back_help);
		wv_help = (WebView) this.findViewById(R.id.wv_help);
		btn_share_about = (ImageButton) findViewById(R.id.btn_share_about);
		// The intent must carry extras with a URL. Otherwise bundle or url is null and the calls
		// below throw.
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("URL");
		// This is an exact string match, so only ActHelpList's last entry, which passes the same
		// address, gets the share button.
		if(url.equals("http://www.nightlife.example/about/about.html")){
			btn_share_about.setVisibility(View.VISIBLE);
			btn_share_about.setOnClickListener(this);
		}
		tv_title.setText(bundle.getString("TITLE"));
		
		wv_help.getSettings().setJavaScriptEnabled(true);
		wv_help.getSettings().setAppCacheEnabled(false);    //关闭缓存
		// LOAD_NO_CACHE makes every visit fetch the page from the network.
		wv_help.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
		wv_help.getSettings().setBlockNetworkImage(false);    //支持加载图片
		wv_help.getSettings().setBlockNetworkLoads(false);    //支持加载网络链接
		wv_help.getSettings().setDomStorageEnabled(true);    //启用dom storage api
		wv_help.loadUrl(url);
		// With a plain WebViewClient set, links open inside this WebView instead of being handed
		// to a browser app.
		wv_help.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initEvents() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back_help:
			finish();
			break;
		case R.id.btn_share_about:
			// Each tap builds a new Show_Share, and its results come back to this activity's
			// handler.
			Show_Share share = new Show_Share(handler, this);
			share.showShare("勾勾-泡酒吧必备神器","http://www.nightlife.example/about/about.html",
					"在线优惠订座，酒吧同城交友。","http://www.nightlife.example/images/jjlogo.png");
			break;
		}
	}

}
