/*
 * Maps entity classes to SQLite tables through TableInfo. Each operation first makes sure the
 * class's table exists, then inserts, updates or deletes by the id column, or selects with a where
 * clause. Rows come back through CursorUtils as DbModel string maps and are turned into new
 * entities. All statements run on one writable database opened in the constructor.
 */
package com.bz.nightclub.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bz.nightclub.db.relational.DbModel;
import com.bz.nightclub.db.relational.Property;
import com.bz.nightclub.db.relational.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：每个实体类一张表，每个字段一列，主键 id 自增，boolean 存 0/1
 */
public class SqliteDBOper {

	private static final String DB_NAME = "nightclub.db";
	private static final String TAG = "SqliteDBOper";

	private final SQLiteDatabase db;
	private final boolean debug;

	private SqliteDBOper(Context context, boolean debug) {
		this.debug = debug;
		// Version 1 with empty create and upgrade callbacks: checkTableExist makes tables per
		// class when first used, never at open time. The application context keeps the handle from
		// holding an activity.
		db = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static SqliteDBOper create(Context context, boolean debug) {
		return new SqliteDBOper(context, debug);
	}

	/** 表不存在时建表；返回 true */
	public boolean checkTableExist(Class<?> clazz) {
		TableInfo table = TableInfo.get(clazz);
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { table.getTableName() });
		try {
			// A count above zero means the table is there and nothing is created.
			if (cursor.moveToFirst() && cursor.getInt(0) > 0)
				return true;
		} finally {
			cursor.close();
		}
		// Example: table User with id column id and one property name of SQL type TEXT gives
		// "CREATE TABLE IF NOT EXISTS User (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)". The
		// class must have an id.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getTableName())
				.append(" (").append(table.getId().getColumn()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Property property : table.getProperties()) {
			sql.append(", ").append(property.getColumn()).append(' ').append(property.getSqlType());
		}
		exeSql(sql.append(')').toString());
		return true;
	}

	public void save(Object entity) {
		TableInfo table = TableInfo.get(entity.getClass());
		checkTableExist(entity.getClass());
		// The id column is not among the values, so SQLite assigns it; insert returns the new row
		// id, or -1 on error, and that is written back to the entity.
		long id = db.insert(table.getTableName(), null, values(table, entity));
		table.getId().setValue(entity, id);
	}

	public void update(Object entity) {
		TableInfo table = TableInfo.get(entity.getClass());
		checkTableExist(entity.getClass());
		// Matches the row by the entity's id, turned into a string.
		db.update(table.getTableName(), values(table, entity), table.getId().getColumn() + "=?",
				new String[] { String.valueOf(table.getId().getValue(entity)) });
	}

	public void delete(Object entity) {
		TableInfo table = TableInfo.get(entity.getClass());
		checkTableExist(entity.getClass());
		db.delete(table.getTableName(), table.getId().getColumn() + "=?",
				new String[] { String.valueOf(table.getId().getValue(entity)) });
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		checkTableExist(clazz);
		// where is appended verbatim, e.g. "age>3".
		exeSql("DELETE FROM " + TableInfo.get(clazz).getTableName() + " WHERE " + where);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		// "1=1" matches every row while reusing the WHERE form.
		return findAllByWhere(clazz, "1=1");
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		checkTableExist(clazz);
		List<T> list = new ArrayList<T>();
		for (DbModel model : findDbModelListBySQL("SELECT * FROM " + TableInfo.get(clazz).getTableName() + " WHERE " + where)) {
			list.add((T) CursorUtils.dbModel2Entity(model, clazz));
		}
		return list;
	}

	public List<DbModel> findDbModelListBySQL(String sql) {
		debug(sql);
		List<DbModel> list = new ArrayList<DbModel>();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				list.add(CursorUtils.getDbModel(cursor));
			}
		} finally {
			// Closing in finally releases the cursor even when a read fails.
			cursor.close();
		}
		return list;
	}

	public void exeSql(String sql) {
		debug(sql);
		db.execSQL(sql);
	}

	private ContentValues values(TableInfo table, Object entity) {
		ContentValues values = new ContentValues();
		for (Property property : table.getProperties()) {
			Object value = property.getValue(entity);
			// Double and Float are stored as double and every other Number as long, e.g. an int 5
			// becomes 5L; any other non-null value is stored as its toString text.
			if (value == null)
				values.putNull(property.getColumn());
			else if (value instanceof Number)
				values.put(property.getColumn(), value instanceof Double || value instanceof Float
						? ((Number) value).doubleValue() : ((Number) value).longValue());
			else
				values.put(property.getColumn(), value.toString());
		}
		return values;
	}

	private void debug(String sql) {
		if (debug)
			Log.d(TAG, sql);
	}
}
