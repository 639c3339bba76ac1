package com.bz.nightclub.db;

import android.content.Context;

public class DbUntil {
	private static SqlliteDBOper db = null;
    private static DbUntil dbuntil=null;
	
	private DbUntil(Context context)
	{
		db=SqlliteDBOper.create(context, true);
	}
	
	/**
	 * Not synchronized. The first context passed creates the one database handle shared by all
	 * callers.
	 */
	public static DbUntil getInstance(Context context){
		if(dbuntil==null){
			dbuntil=new DbUntil(context);
		}
		return dbuntil;
	}
	
	public SqlliteDBOper getDb(Context context){
		if (db==null) {
			db=SqlliteDBOper.create(context, true);
		}
		return db;
	}
	
}
