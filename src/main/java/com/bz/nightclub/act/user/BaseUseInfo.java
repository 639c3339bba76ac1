/*
 * Shared base for the personal-centre screens: it finds the sex badge, edit icon and large
 * background views, and sizes the background to the screen width. showmine_bg shows any locally
 * stored copy of the background picture at once and starts a download. Messages to mhandlerpic
 * then load the file named in them and show it.
 */
package com.bz.nightclub.act.user;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.InitPara;

/**
 * 个人中心主页
 */
@SuppressLint("HandlerLeak")
public class BaseUseInfo extends BaseActivity {
	RelativeLayout mine_info_bg;
	ImageView iv_editoricon;
	ImageView img_sex;
	int height;

	@Override
	protected void initViews() {
		img_sex = (ImageView) findViewById(R.id.img_sex);
		iv_editoricon = (ImageView) findViewById(R.id.iv_editoricon);
		mine_info_bg = (RelativeLayout) findViewById(R.id.mine_big_pic);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width is stored as height so the background becomes as tall as the screen is
		// wide.
		height = dm.widthPixels;
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
	}

	protected void showsex(int sex) {
		// Value 2 shows the female badge; every other value, including 0, shows the male one.
		if (sex == 2) {
			img_sex.setBackgroundResource(R.drawable.bg_girl);
			img_sex.setImageResource(R.drawable.vi_woman);
		} else {
			img_sex.setBackgroundResource(R.drawable.bg_boy);
			img_sex.setImageResource(R.drawable.vi_man);
		}
	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread where
	 * the background can be changed.
	 */
	private Handler mhandlerpic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Drawable draw = BitmapTools.getLocalBitmap(BaseUseInfo.this, msg.getData().getString("FILE_NAME"));
			if (draw != null) {
				mine_info_bg.setBackgroundDrawable(draw);
			}
		}
	};
	/** showmine_bg 显示背景大图 */
	void showmine_bg(String icon) {
		DownLoad down = new DownLoad("http://img-server.example:9650/icon/" + icon, mhandlerpic, 0, InitPara.USER_ICON + icon);
		down.start();
		String filename = InitPara.USER_ICON + icon;
		Drawable draw = BitmapTools.getLocalBitmap(this, filename);
		// The cast requires the background view's parent to be a LinearLayout.
		LayoutParams lp = (LayoutParams) mine_info_bg.getLayoutParams();
		lp.height = height;
		mine_info_bg.setLayoutParams(lp);
		if (draw != null) {
			mine_info_bg.setBackgroundDrawable(draw);
		}
	}
}
