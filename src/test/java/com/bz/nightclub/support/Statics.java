package com.bz.nightclub.support;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps one class loader for many tests: the app's process-wide caches (the database
 * handle, the cached user, city and port) are cleared before each test, as a new process would have them.
 */
public class Statics {

	public static void reset() {
		clear("com.bz.nightclub.db.DbUntil", "db", "dbuntil");
		clear("com.bz.nightclub.db.CacheUser", "user");
		clear("com.bz.nightclub.db.CacheBase", "list_city", "mycity", "cp", "uri");
	}

	private static void clear(String className, String... names) {
		try {
			Class<?> c = Class.forName(className);
			for (String name : names) {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				if (Modifier.isStatic(f.getModifiers()))
					f.set(null, f.getType() == int.class ? (Object) 0 : null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
