/*
 * Stand-in for ShareSDK's Platform. No sign-in service can be reached here, so every request for
 * the user's data answers through onError.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int SHARE = 9;

	private PlatformActionListener listener;
	private final PlatformDb db = new PlatformDb();

	protected Platform(Context context) {
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		if (listener != null)
			listener.onError(this, ACTION_USER_INFOR, new UnsupportedOperationException(getName() + " sign-in is not available"));
	}

	public PlatformDb getDb() {
		return db;
	}

	public static class PlatformDb {
		public String getUserId() {
			return "";
		}
	}
}
