/*
 * Builds and caches the column layout of an entity class. The first call for a class reflects over
 * its declared fields, and later calls for the same class return that same object with its Id and
 * Property list.
 */
package com.bz.nightclub.db.relational;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体类的表结构：表名、主键（IdAnn 或名为 id 的字段）和其余各列
 */
public class TableInfo {

	/**
	 * Shared by all callers; because get is synchronized, each class is scanned at most once.
	 */
	private static final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

	private String tableName;
	private Id id;
	private final List<Property> properties = new ArrayList<Property>();

	public static synchronized TableInfo get(Class<?> clazz) {
		TableInfo table = tables.get(clazz);
		if (table == null) {
			table = new TableInfo();
			table.tableName = ReflectClass.getTableName(clazz);
			for (Field field : clazz.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Static, transient, TransientAnn-marked and array fields get no column.
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
						|| field.isAnnotationPresent(TransientAnn.class) || field.getType().isArray())
					continue;
				IdAnn idAnn = field.getAnnotation(IdAnn.class);
				PropertyAnn propertyAnn = field.getAnnotation(PropertyAnn.class);
				// A field with IdAnn always becomes the id and replaces any earlier one. A field
				// named id is used only if no id was set before it; otherwise it becomes an
				// ordinary property.
				if (idAnn != null || (table.id == null && "id".equals(field.getName()))) {
					table.id = new Id();
					// An empty column name in the annotation falls back to the field name.
					table.id.init(field, idAnn != null && idAnn.column().length() > 0 ? idAnn.column() : field.getName());
				} else {
					Property property = new Property();
					property.init(field, propertyAnn != null && propertyAnn.column().length() > 0
							? propertyAnn.column() : field.getName());
					table.properties.add(property);
				}
			}
			tables.put(clazz, table);
		}
		return table;
	}

	public String getTableName() {
		return tableName;
	}

	public Id getId() {
		return id;
	}

	public List<Property> getProperties() {
		return properties;
	}
}
