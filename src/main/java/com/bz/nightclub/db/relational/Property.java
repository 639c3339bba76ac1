/*
 * Maps one entity field to one SQLite column. init binds the field and column name, getSqlType
 * picks the column type from the field's Java type, and getValue and setValue convert between
 * field values and stored values.
 */
package com.bz.nightclub.db.relational;

import java.lang.reflect.Field;

/**
 * 一个字段对应的一列：列名、字段和读写
 */
public class Property {

	private String column;
	private Field field;

	public String getColumn() {
		return column;
	}

	void init(Field field, String column) {
		// Lets getValue and setValue read and write private fields through reflection.
		field.setAccessible(true);
		this.field = field;
		this.column = column;
	}

	/** SQLite 列类型 */
	public String getSqlType() {
		Class<?> type = field.getType();
		if (type == float.class || type == double.class || type == Float.class || type == Double.class)
			return "REAL";
		if (type == String.class)
			return "TEXT";
		// Every other field type, including int, long and boolean, is stored as INTEGER.
		return "INTEGER";
	}

	/** 实体里的值，boolean 存成 0/1 */
	public Object getValue(Object entity) {
		try {
			Object value = field.get(entity);
			if (value instanceof Boolean)
				return ((Boolean) value) ? 1 : 0;
			return value;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 把数据库里的值写回实体 */
	public void setValue(Object entity, Object value) {
		// A null database value leaves the field at its current value.
		if (value == null)
			return;
		Class<?> type = field.getType();
		// Every value is parsed from its text form, so a stored 1 becomes true for a boolean
		// field; a field of any type not listed below is left unchanged.
		String text = value.toString();
		try {
			if (type == int.class || type == Integer.class)
				field.set(entity, Integer.parseInt(text));
			else if (type == long.class || type == Long.class)
				field.set(entity, Long.parseLong(text));
			else if (type == boolean.class || type == Boolean.class)
				field.set(entity, "1".equals(text) || "true".equals(text));
			else if (type == float.class || type == Float.class)
				field.set(entity, Float.parseFloat(text));
			else if (type == double.class || type == Double.class)
				field.set(entity, Double.parseDouble(text));
			else if (type == String.class)
				field.set(entity, text);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
