/*
 * Gives each entity class its table name; for example, com.bz.nightclub.entity.User with no
 * annotation maps to com_bz_nightclub_entity_User.
 */
package com.bz.nightclub.db.relational;

/**
 * 实体类对应的表名：有 TableAnn 时用它的 name，否则用类的全名（'.' 换成 '_'）
 */
public class ReflectClass {

	public static String getTableName(Class<?> clazz) {
		TableAnn table = clazz.getAnnotation(TableAnn.class);
		if (table != null)
			return table.name();
		return clazz.getName().replace('.', '_');
	}
}
