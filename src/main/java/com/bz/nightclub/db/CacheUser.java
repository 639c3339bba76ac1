/*
 * Keeps the current user in a static field backed by User rows in SQLite, where login_state 1
 * means logged in and 0 logged out, and 2 is looked up separately by getRegistUser. Getters reload
 * from the database when the cache is empty or no longer logged in. setUser inserts or updates by
 * user_id and keeps the user cached only while logged in. It also stores the current chat
 * partner's id and name in SharedPreferences, with copies in memory.
 */
package com.bz.nightclub.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bz.nightclub.entity.User;

import java.util.List;

public class CacheUser 
{
	private static User user=null;
	public static String UUID = ",";

	public static  User getUser(Context context)
	{
			if (user==null){
				SqliteDBOper db = DbUtil.getInstance(context).getDb(context);
				// With several logged-in rows the first returned is used.
				List<User> list=db.findAllByWhere(User.class, "login_state=1");
				if (list.size()==0)
					return null;
					user=list.get(0);
				return user;
			}else if (user.getLogin_state()==1){
				return user;
			}else {
				SqliteDBOper db = DbUtil.getInstance(context).getDb(context);
				List<User> list=db.findAllByWhere(User.class, "login_state=1");
				if (list.size()==0)
					return null;

				user=list.get(0);
				return user;
			}
	}
	public static  User getRegistUser(Context context)
	{
		// Returns any cached user whatever its state; only with an empty cache does it load the
		// newest login_state 2 row by id.
		if (user==null){
			SqliteDBOper db = DbUtil.getInstance(context).getDb(context);
			List<User> list=db.findAllByWhere(User.class, "login_state=2 order by id desc");
			if (list.size()==0)
				return null;

			user=list.get(0);
			return user;
		}else {
			return user;
		}
	}
	private static int ChatWithFID=0;
	public static int getChatWithFID(Context context)
	{
		// 0 is treated as unset, so a stored 0 and a missing key both read as 0 from preferences.
		return ChatWithFID==0?PreferenceManager
				.getDefaultSharedPreferences(context)
				.getInt("ChatWithFID", 0):ChatWithFID;
	}
	public static void setChatWithFID(Context context,int ChatWithFID )
	{
		CacheUser.ChatWithFID=ChatWithFID;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("ChatWithFID", ChatWithFID);
		editor.commit();
	}

	private static String ChatWithNAME=null;
	public static String getChatWithNAME(Context context)
	{
		return ChatWithNAME==null?PreferenceManager
				.getDefaultSharedPreferences(context)
				.getString("ChatWithNAME",""):ChatWithNAME;
	}
	public static void setChatWithNAME(Context context,String ChatWithNAME )
	{
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ChatWithNAME", ChatWithNAME);
		editor.commit();
		// The memory copy is updated after the commit, so later reads skip preferences.
		CacheUser.ChatWithNAME=ChatWithNAME;
	}

	public static  int getUser_id(Context context){
		// Returns 0 when no row has login_state 1; CacheBase.getURI treats 0 as logged out.
		if (user==null || user.getLogin_state()!=1){
			SqliteDBOper db = DbUtil.getInstance(context).getDb(context);
			List<User> list=db.findAllByWhere(User.class, "login_state=1");
			if (list.size()==0)
				return 0;
			user=list.get(0);
			return user.getUser_id();
		}else {
			return user.getUser_id();
		}
	}

	/**
	 * 获取最后一个登陆用户
	 */
	public static User getUser_login(Context context)
	{
		// Queries only when no user is cached; with a cached user it returns null.
		if (user==null){
			SqliteDBOper db = DbUtil.getInstance(context).getDb(context);
			List<User> list=db.findAllByWhere(User.class, "login_state=0 or login_state=2 order by id desc");
			if (list.size()>0)
				return list.get(0);
		}
		return null;
	}
	public static  User getUser_by_phone(Context context,String phone)
	{
		if (user==null) {
			SqliteDBOper db = DbUtil.getInstance(context).getDb(context);
			// Same rule as getUser_login: returns null whenever a user is cached.
			List<User> list = db.findAllByWhere(User.class, "user_phonenumber ='" + String.valueOf(phone).replace("'", "''") + "' order by id desc");
			if (list.size()>0)
				return list.get(0);
		}
		return null;
	}

	public static void deleteuser(Context context)
	{
		SqliteDBOper db = DbUtil.getInstance(context).getDb(context);
		// Deletes the cached user's row, then clears the cache.
		db.delete(user);
		user=null;
	}
	public static void setUser(Context context ,User user)
	{
		SqliteDBOper db = DbUtil.getInstance(context).getDb(context);
		// Upsert by user_id: the matching row's id is copied onto the passed user so update
		// targets that row.
		List<User> list=db.findAllByWhere(User.class, " user_id="+user.getUser_id());
		if (list.size()==0)
			db.save(user);
		else {
			user.setId(list.get(0).getId());
			db.update(user);
		}
		// A user saved with any state other than 1 clears the cache, so the next getter reloads
		// from the database.
		if (user.getLogin_state()==1){
			CacheUser.user=user;
		}else {
			CacheUser.user=null;
		}
	}

}
