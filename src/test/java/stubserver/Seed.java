package stubserver;

/**
 * Lets a test change a value of the running replacement servers' seed (and put it back).
 */
public class Seed {

	public static Object set(String key, Object value) throws Exception {
		Object old = Servers.running.store.seed.get(key);
		Servers.running.store.seed.put(key, value);
		return old;
	}
}
