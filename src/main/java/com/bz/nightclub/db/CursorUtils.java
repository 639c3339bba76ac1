/*
 * Turns the current cursor row into a DbModel of column name to string, then fills a new entity
 * from it by matching each TableInfo column name.
 */
package com.bz.nightclub.db;

import android.database.Cursor;

import com.bz.nightclub.db.relational.DbModel;
import com.bz.nightclub.db.relational.Property;
import com.bz.nightclub.db.relational.TableInfo;

/**
 * 查询结果转成 DbModel 或实体（列名 = 字段名）
 */
public class CursorUtils {

	public static DbModel getDbModel(Cursor cursor) {
		DbModel model = new DbModel();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			// SQL NULL becomes null; every other value is read as a string.
			model.set(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
		}
		return model;
	}

	public static Object dbModel2Entity(DbModel model, Class<?> clazz) {
		try {
			// Needs an accessible no-argument constructor.
			Object entity = clazz.newInstance();
			TableInfo table = TableInfo.get(clazz);
			if (table.getId() != null)
				table.getId().setValue(entity, model.get(table.getId().getColumn()));
			for (Property property : table.getProperties()) {
				property.setValue(entity, model.get(property.getColumn()));
			}
			return entity;
		} catch (InstantiationException e) {
			// Reflection failures become an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
