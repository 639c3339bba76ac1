/*
 * Turns ShareSDK share results into empty handler messages: 0 for complete, 1 for error and 2 for
 * cancel. The receiving handler decides what each code shows. A null handler passed to the
 * constructor fails on the first callback.
 */
package com.bz.nightclub.share;

import android.os.Handler;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OneKeyShareCallback implements PlatformActionListener {

	private Handler handler;

	public OneKeyShareCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Log.d(this.getClass().getSimpleName(), res.toString());
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		handler.sendEmptyMessage(2);
	}

}
