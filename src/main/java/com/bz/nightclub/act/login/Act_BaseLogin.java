/*
 * Tracks every live login-flow screen from onCreate to onDestroy, so that finish_act() can close
 * them together.
 */
package com.bz.nightclub.act.login;

import android.app.Activity;
import android.os.Bundle;

import com.bz.nightclub.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录、注册、找回密码的界面：finish_act() 关闭所有打开的这些界面
 */
public abstract class Act_BaseLogin extends BaseActivity {

	private static final List<Activity> loginActivities = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginActivities.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loginActivities.remove(this);
	}

	protected void finish_act() {
		// Looping over a copy keeps removals from the shared list during the loop from disturbing
		// the iteration.
		for (Activity activity : new ArrayList<Activity>(loginActivities)) {
			activity.finish();
		}
		loginActivities.clear();
	}
}
