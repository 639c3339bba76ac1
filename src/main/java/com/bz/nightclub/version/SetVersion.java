/*
 * Writes values that Version reads back, through default SharedPreferences with a synchronous
 * commit(). start_time adds one to the count read through Version.start_time, city_ver stores the
 * city list version under Version.city_version, and setCp passes straight to CacheBase.
 */
package com.bz.nightclub.version;

import android.content.Context;
import android.preference.PreferenceManager;

import com.bz.nightclub.db.CacheBase;

/**
 * 写入 Version 读取的值
 */
public class SetVersion {

	/** 启动次数加一 */
	public static void start_time(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(Version.start_time, Version.start_time(context) + 1).commit();
	}

	/** 聊天服务端口 */
	public static void setCp(Context context, int cp) {
		CacheBase.setCp(context, cp);
	}

	/** 城市列表版本 */
	public static void city_ver(Context context, int ver) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(Version.city_version, ver).commit();
	}
}
