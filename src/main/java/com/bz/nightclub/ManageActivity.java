/*
 * Keeps weak references to activities passed to add(), so that finish() can close each one still
 * alive and not already finishing, then empty the list.
 */
package com.bz.nightclub;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面，finish() 全部关闭（退出、注销）
 */
public class ManageActivity {

	/**
	 * Weak references let closed activities be garbage-collected; entries leave this list only
	 * through finish().
	 */
	private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static void add(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	public static void finish() {
		for (WeakReference<Activity> reference : activities) {
			Activity activity = reference.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
