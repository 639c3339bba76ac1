/*
 * One query result row: set stores a value per column name and replaces any earlier value for that
 * name; get returns null for an unknown column.
 */
package com.bz.nightclub.db.relational;

import java.util.HashMap;

/**
 * 查询结果的一行：列名 -> 值
 */
public class DbModel {

	private final HashMap<String, Object> dataMap = new HashMap<String, Object>();

	public Object get(String column) {
		return dataMap.get(column);
	}

	public void set(String column, Object value) {
		dataMap.put(column, value);
	}
}
