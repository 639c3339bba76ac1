/*
 * A single shared instance keeps the last Toast and the Context passed most recently; showmessage
 * cancels the old toast, inflates a fresh view and shows it centered for the short duration.
 */
package com.bz.nightclub.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bz.nightclub.R;

/**
 * 屏幕中间的提示（布局 custom），新的提示替换正在显示的提示
 */
public class ShowCenterPop {

	private static ShowCenterPop instance;
	private Context context;
	private Toast toast;

	public static ShowCenterPop getInstance(Context context) {
		if (instance == null) {
			instance = new ShowCenterPop();
		}
		// The context is replaced on every call, so showmessage uses the one passed most recently.
		instance.context = context;
		return instance;
	}

	public void showmessage(String message) {
		if (toast != null) {
			toast.cancel();
		}
		View layout = LayoutInflater.from(context).inflate(R.layout.custom, null);
		((TextView) layout.findViewById(R.id.tv_toastcontent)).setText(message);
		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
