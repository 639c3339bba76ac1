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

	/** Gives a member back a password. */
	public static void password(String phone, String password) throws Exception {
		Servers.running.store.userByPhone(phone).put("PWD", password);
	}

	/** The verification code the server issued (and logged) for a phone and purpose. */
	public static String code(String phone, int purpose) {
		return Servers.running.store.codes.get(phone + "/" + purpose);
	}
}
