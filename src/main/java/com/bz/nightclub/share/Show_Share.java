/*
 * Opens the one-key share panel for a title, link, text and image. The link serves as both title
 * URL and share URL. Silent mode is set, and results reach the given handler through
 * OneKeyShareCallback.
 */
package com.bz.nightclub.share;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class Show_Share {
	private Handler handler;
	private Context context;
	public Show_Share(Handler handler,Context context){
		this.handler=handler;
		this.context=context;
	}
	public void showShare(String title,String titleUrl,String content,String imageUrl){
		OnekeyShare oks=new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(titleUrl);
		oks.setText(content);
		oks.setImageUrl(imageUrl);
		oks.setUrl(titleUrl);
		oks.setSilent(true);
		oks.setCallback(new OneKeyShareCallback(handler));
		oks.show(context);

	}
}
