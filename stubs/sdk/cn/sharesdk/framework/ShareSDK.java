/*
 * Stand-in for ShareSDK's entry point (sign-in and sharing services are not rebuilt here).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
