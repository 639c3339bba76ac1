/*
 * Static helpers read values from a Context: two integers kept in the default SharedPreferences,
 * the package's version code and name, and the telephony device ID. The package and device lookups
 * return a fallback value when the lookup fails.
 */
package com.bz.nightclub.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class Version {

	/**
	 * Preference keys read by start_time and city_ver; both readers return 0 when a key has never
	 * been written.
	 */
	final static String city_version = "CITYVERSION";
	final static String start_time = "STARTTIME";

	public static int start_time(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getInt(start_time, 0);
	}
	
	public static int city_ver(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getInt(city_version, 0);
	}

	public static int getVerCode(Context context) {
		// Stays -1 when the package lookup throws NameNotFoundException.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	public static String getVer(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return verName;
	}

	public static String IMEI(Context context) {
		String imei = "000000000000000";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// An ID shorter than 5 characters is treated as refused: a long toast is shown and the
			// default string is kept. A null ID throws inside the try and ends in the same toast
			// through the catch.
			if(tm.getDeviceId().length() < 5){
				Toast.makeText(context, "安全软件拒绝获取设备ID,部分功能将无法使用", Toast.LENGTH_LONG).show();
			}else{
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			Toast.makeText(context, "安全软件拒绝获取设备ID,部分功能将无法使用", Toast.LENGTH_LONG).show();
		}
		return imei;
	}
}
