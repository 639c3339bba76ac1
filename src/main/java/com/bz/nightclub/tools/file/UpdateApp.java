/*
 * Shows a dialog that cannot be cancelled, whose negative button depends on whether the update is
 * forced. Both buttons share onClick, which first dismisses the dialog. It then opens the download
 * page and finishes the activity, or finishes the activity for a forced update, or calls
 * start.goon for an optional one.
 */
package com.bz.nightclub.tools.file;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.net.respi.msg.Msg100;

/**
 * 版本更新提示：更新打开下载页；可选更新可以"以后再说"，启动继续；强制更新只能更新或退出
 */
public class UpdateApp implements View.OnClickListener {

	private static final String DOWNLOAD_URL = "http://www.nightlife.example/about/about.html";

	private final Activity activity;
	private final Msg100 start;
	private Dialog dialog;
	/**
	 * Set in show and read by onClick to choose between exiting and continuing.
	 */
	private boolean must;

	public UpdateApp(Activity activity, Msg100 start) {
		this.activity = activity;
		this.start = start;
	}

	/** 可选更新 */
	public void update(String msg) {
		show(msg, false);
	}

	/** 强制更新 */
	public void mustupdate(String msg) {
		show(msg, true);
	}

	private void show(String msg, boolean must) {
		this.must = must;
		dialog = new Dialog(activity, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.alert_dialog);
		// The back button cannot close it, so one of the two buttons must be chosen.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.title)).setText(must ? "必须更新" : "发现新版本");
		((TextView) dialog.findViewById(R.id.message)).setText(msg);
		Button positive = (Button) dialog.findViewById(R.id.positiveButton);
		Button negative = (Button) dialog.findViewById(R.id.negativeButton);
		positive.setText("立即更新");
		negative.setText(must ? "退出" : "以后再说");
		positive.setOnClickListener(this);
		negative.setOnClickListener(this);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() == R.id.positiveButton) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL)));
			// The activity finishes after opening the page, even when the update is optional.
			activity.finish();
		} else if (must) {
			activity.finish();
		} else {
			// 以后再说：启动继续
			start.goon();
		}
	}
}
