/*
 * Keeps one process-wide SqliteDBOper. The first getInstance call creates the handle with that
 * call's context, and getDb creates it again whenever the static handle is null.
 */
package com.bz.nightclub.db;

import android.content.Context;

public class DbUtil {
	private static SqliteDBOper db = null;
    private static DbUtil dbutil=null;
	
	private DbUtil(Context context)
	{
		db=SqliteDBOper.create(context, true);
	}
	
	public static DbUtil getInstance(Context context){
		if(dbutil==null){
			dbutil=new DbUtil(context);
		}
		return dbutil;
	}
	
	public SqliteDBOper getDb(Context context){
		if (db==null) {
			db=SqliteDBOper.create(context, true);
		}
		return db;
	}
	
}
