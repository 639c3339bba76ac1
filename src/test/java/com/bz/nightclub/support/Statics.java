package com.bz.nightclub.support;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps one class loader for many tests: the app's process-wide caches (the database
 * handle, the cached user, city and port, the chat connection) are cleared before each test, as a
 * new process would have them.
 */
public class Statics {

	public static void reset() {
		stop("com.bz.nightclub.serivce.WebSocketSendHeart", "websocket", "stopWebSocket");
		stop("com.bz.nightclub.serivce.OpenWebSocket", "websocket", "closeconnect");
		clear("com.bz.nightclub.db.DbUtil", "db", "dbutil");
		clear("com.bz.nightclub.db.CacheUser", "user");
		clear("com.bz.nightclub.db.CacheBase", "list_city", "mycity", "cp", "uri");
		clear("com.bz.nightclub.tools.InitPara", "INCHAT", "INROOM", "INTicketDetils", "INPartyDetils", "ISREFRESH");
	}

	/** Stops a running singleton the way the app does, and forgets it. */
	private static void stop(String className, String field, String stop) {
		try {
			Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			Object running = f.get(null);
			if (running != null)
				running.getClass().getMethod(stop).invoke(running);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void clear(String className, String... names) {
		try {
			Class<?> c = Class.forName(className);
			for (String name : names) {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				if (Modifier.isStatic(f.getModifiers()))
					f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? (Object) false : null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
