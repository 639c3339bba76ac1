/*
 * Verbose logging gated by DEBUG; String.valueOf makes a null message print as null.
 */
package com.bz.nightclub.tools.debug;

import android.util.Log;

/**
 * 调试日志，DEBUG 为 false 时不输出（请求和应答内容都会经过这里）
 */
public class LogUtils {

	public static boolean DEBUG = false;

	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, String.valueOf(msg));
		}
	}
}
