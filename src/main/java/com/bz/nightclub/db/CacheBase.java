/*
 * Holds process-wide static values for location, city, service port and app version, backed partly
 * by SharedPreferences and partly by the SQLite database from DbUtil. The city table is replaced
 * by save_city and read once into list_city by get_city. getURI builds a WebSocket URI from the
 * stored port and the logged-in user id. getMycity only starts a LocationService when no city is
 * cached and returns whatever the static field holds afterwards.
 */
package com.bz.nightclub.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.bz.nightclub.entity.City;
import com.bz.nightclub.location.LocationService;
import com.bz.nightclub.tools.debug.LogUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheBase {
	/**
	 * Filled on the first get_city call and not reloaded afterwards; save_city writes only to the
	 * database.
	 */
	private static List<City> list_city = null;
	private static City mycity = null;
	private static String cityCode;
	private static String latlng;
	private static URI uri = null;
	private static String lat,lng;
	/**
	 * 0 means not yet loaded, which makes getCp read it from preferences.
	 */
	private static int cp;//服务端口

	public static City getMycity(Context context) {
		if (mycity==null){
			// Location is started only when online and no city is cached; failures are printed and
			// the cached value, possibly null, is still returned.
			if (checkInternet(context)){//有网络定位获取
				try {
					LocationService location = new LocationService();
					location.start_location(context);
				} catch (Exception _e) {
					_e.printStackTrace();
				}
			}
		}
		return mycity;//缓存城市
	}

	public static URI getURI(Context context) {
		// A user id of 0 means nobody is logged in; then no URI is built and the previous uri, or
		// null, is returned. Example: port 9680 and user 12 append ":9680/400?UID=12" to the fixed
		// ws prefix.
		if (CacheUser.getUser_id(context)!=0) {
			StringBuffer sb = new StringBuffer("ws://server.example:");
			sb.append(CacheBase.getCp(context));
			sb.append("/400?UID=");
			sb.append(CacheUser.getUser_id(context));
			LogUtils.v("建立连接", sb.toString());
			try {
				// On URISyntaxException uri keeps its previous value.
				uri = new URI(sb.toString());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return uri;
	}

	public static String getLatlng() {
		if (latlng == null) {
			// The "0,0" default is stored, so later calls return it until setLatlng replaces it.
			latlng = "0,0";
		}
		return latlng;
	}

	public static void setLatlng(String latlng) {
		CacheBase.latlng = latlng;
	}

	public static String getCityCode() {
		return cityCode;
	}

	public static void setCityCode(String cityCode) {
		CacheBase.cityCode = cityCode;
	}

	/**
	 * 检查当前网络是否可用
	 */

	public static boolean checkInternet(Context context) {
		boolean isNetWorkOpen = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null with no active network, which counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			// 网络连接正常
			isNetWorkOpen = true;
		}
		return isNetWorkOpen;
	}

	public static void setMycity(Context context, String mycity) {
		SqliteDBOper db = DbUtil.getInstance(context).getDb(context);
		// Single quotes are doubled for the SQL literal; String.valueOf turns a null name into the
		// text "null".
		List<City> city_list = db.findAllByWhere(City.class,
				"cit='" + String.valueOf(mycity).replace("'", "''") + "'");
		// An unknown name yields a new City with only cit set, kept in memory and not saved.
		if (city_list == null||city_list.size() == 0) {
			CacheBase.mycity = new City();
			CacheBase.mycity.setCit(mycity);
		} else {
			CacheBase.mycity = city_list.get(0);
		}
	}
	public static void setMycity(City city) {
		mycity=city;
	}
	public static void save_city(Context context, JSONArray jsonarray) {
		SqliteDBOper db = DbUtil.getInstance(context).getDb(context);
		City city = null;
		// All rows are deleted first, so the table ends up holding just the array's entries.
		db.deleteByWhere(City.class, "1=1");
		for (int i = 0; i < jsonarray.length(); i++) {
			try {
				city = new City();
				JSONObject json = (JSONObject) jsonarray.get(i);
				city.setCid(json.getInt("CID"));
				// If a field is missing, the exception is printed and the City is still saved with
				// the fields set before it, e.g. cid set and cit empty.
				city.setCit(json.getString("CIT"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			db.save(city);
		}
	}

	public static List<City> get_city(Context context) {
		if (list_city == null) {
			SqliteDBOper db = DbUtil.getInstance(context).getDb(context);
			list_city = db.findAll(City.class);
		}
		return list_city;
	}


	public static String getLat() {
		return lat;
	}

	public static void setLat(String lat) {
		CacheBase.lat = lat;
	}

	public static String getLng() {
		return lng;
	}

	public static void setLng(String lng) {
		CacheBase.lng = lng;
	}

	/**
	 * 获取服务端口
	 */
	public static int getCp(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Read once and kept in memory; 9680 is used when no "CP" key is stored. setCp updates
		// both the field and the preference.
		if (cp==0)
		cp = sp.getInt("CP", 9680);
		return cp;
	}

	/**
	 * 设置服务端口
	 */
	public static void setCp(Context context,int cp) {
		CacheBase.cp=cp;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("CP", cp);
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}

	/**
	 * 获取城市版本
	 *
	 * @return 0，表示没有数据
	 */
	public static int getcityversion(Context context) {
		int ver = 0;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		ver = sp.getInt("cityversion", 0);
		return ver;
	}

	/**
	 * 获取是否是第一次进入系统
	 *
	 * @return 0，表示是第一次
	 */
	public static int getisfirst(Context context) {
		int ver = 0;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The key is spelled "isfrist" in both this getter and setisfirst; both must change
		// together.
		ver = sp.getInt("isfrist", 0);
		return ver;
	}

	public static void setisfirst(Context context, int ver) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("isfrist", ver);
		editor.commit();
	}

	public static void setcityversion(Context context, int ver) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("cityversion", ver);
		editor.commit();
	}

	/**
	 * 获取版本号
	 *
	 * @param context 上下文
	 */
	public static int getVerCode(Context context) {
		// -1 when the package lookup fails; getVer returns "" in the same case.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * 获取版本名称
	 *
	 * @param context 上下文
	 */
	public static String getVer(Context context) {
		String verCode = "";
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}
}
