/*
 * Part of the replacement request server: accounts (verification codes, register, password, log in),
 * profiles, feedback and chat partners' pictures. Pictures the app uploads are kept by the FileServer.
 */
package stubserver;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

/**
 * Handlers for the account requests. Each takes the request JSON and returns the answer data (or
 * null), or throws a Refusal carrying a code and a message; each handler reads and changes the
 * shared Store inside synchronized (store).
 */
class Accounts {

	private final Store store;
	private final FileServer files;
	private final Random random = new Random();

	Accounts(Store store, FileServer files) {
		this.store = store;
		this.files = files;
	}

	/**
	 * Binds each request number to its handler, using the numbers given in the handlers' comments.
	 */
	void register(RequestServer requests) {
		requests.on(200, this::code);
		requests.on(201, this::register);
		requests.on(202, this::resetPassword);
		requests.on(203, this::login);
		requests.on(204, this::profile);
		requests.on(205, this::editProfile);
		requests.on(206, this::publicProfile);
		requests.on(209, this::partners);
		requests.on(101, this::feedback);
	}

	/** 200: a verification code per phone and purpose (TP 1 register, 2 reset); no SMS gateway: it is logged. */
	private JSONObject code(JSONObject request) throws Exception {
		String phone = request.getString("MOB");
		int tp = request.getInt("TP");
		synchronized (store) {
			// A TP other than 1 or 2 passes both checks and still gets a code.
			if (tp == 1 && store.userByPhone(phone) != null)
				throw new Refusal(201, "该手机号已注册");
			if (tp == 2 && store.userByPhone(phone) == null)
				throw new Refusal(202, "该手机号未注册");
			// Pads to six digits, so nextInt 4821 gives "004821"; codes range from 000000 to
			// 999999.
			String code = String.format("%06d", random.nextInt(1000000));
			// The key is phone plus purpose, so a register code cannot be used for a reset, and a
			// new request replaces the earlier code for the same pair.
			store.codes.put(phone + "/" + tp, code);
			// AppRun.code finds this line by its "code for <phone> (TP <tp>): " shape in the
			// copied System.out and keeps the last match.
			System.out.println("[stub sms] code for " + phone + " (TP " + tp + "): " + code);
		}
		return new JSONObject().put("WT", 60);
	}

	/**
	 * Callers hold the store lock. A missing or wrong code is refused and the stored code stays,
	 * so the user can try again. A matching code is removed, so each code works once.
	 */
	private void checkCode(String phone, int tp, String code) throws Refusal {
		if (code == null || !code.equals(store.codes.get(phone + "/" + tp)))
			throw new Refusal(203, "验证码错误");
		store.codes.remove(phone + "/" + tp);
	}

	/** 201: creates the account; the head picture TX is stored as /icon/<uid>-0 and starts the picture wall. */
	private JSONObject register(JSONObject request) throws Exception {
		String phone = request.getString("MOB");
		synchronized (store) {
			if (store.userByPhone(phone) != null)
				throw new Refusal(201, "该手机号已注册");
			// This comes after the duplicate-phone check, so no code is used up for a phone that
			// is already registered.
			checkCode(phone, 1, request.optString("YZM", null));
			int uid = store.nextId();
			JSONArray wall = new JSONArray();
			String head = "";
			// Without TX the head stays "" and the picture wall starts empty; with it, uid 7 gets
			// the head "7-0".
			if (request.has("TX")) {
				head = uid + "-0";
				// The MIME decoder accepts Base64 text that contains line breaks.
				files.files.put("/icon/" + head, Base64.getMimeDecoder().decode(request.getString("TX")));
				wall.put(head);
			}
			// Missing PWD, NC or XB makes getString/getInt throw; LB, SR, INID and OPENID default
			// to "". Coins start at 0, and coupons and ledger start empty.
			JSONObject user = new JSONObject().put("UID", uid).put("MOB", phone).put("PWD", request.getString("PWD"))
					.put("NC", request.getString("NC")).put("XB", request.getInt("XB")).put("LB", request.optString("LB", ""))
					.put("SR", request.optString("SR", ""))
					.put("TX", head).put("PTL", wall).put("GXQM", "").put("PA", "").put("GQZT", "").put("JB", 0)
					.put("coupons", new JSONArray()).put("ledger", new JSONArray())
					.put("INID", request.optString("INID", "")).put("OPENID", request.optString("OPENID", ""));
			store.users.add(user);
			return new JSONObject().put("UID", uid).put("PTL", wall);
		}
	}

	/** 202: a new password with the reset code. */
	private JSONObject resetPassword(JSONObject request) throws Exception {
		String phone = request.getString("MOB");
		synchronized (store) {
			JSONObject user = store.userByPhone(phone);
			if (user == null)
				throw new Refusal(202, "该手机号未注册");
			checkCode(phone, 2, request.optString("YZM", null));
			user.put("PWD", request.getString("PWD"));
			return new JSONObject().put("UID", user.getInt("UID"));
		}
	}

	/** 203: phone and password. */
	private JSONObject login(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject user = store.userByPhone(request.getString("MOB"));
			// An unknown phone and a wrong password give the same refusal, 205.
			if (user == null || !user.getString("PWD").equals(request.getString("PWD")))
				throw new Refusal(205, "手机号或密码错误");
			return new JSONObject().put("UID", user.getInt("UID")).put("NC", user.getString("NC")).put("TX", user.getString("TX"));
		}
	}

	/**
	 * Counts the member's coupons for which Orders.couponState returns 1.
	 */
	static int usableCoupons(JSONObject user) throws Exception {
		int n = 0;
		for (JSONObject coupon : Store.list(user.getJSONArray("coupons")))
			if (Orders.couponState(coupon) == 1)
				n++;
		return n;
	}

	/** 204: my profile, with the coin balance and the number of usable coupons. */
	private JSONObject profile(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject user = store.user(request.getInt("UID"));
			// putOpt leaves SR out when the member has none.
			return publicFields(user).put("NL", age(user.optString("SR"))).put("JB", user.getInt("JB"))
					.put("JQ", usableCoupons(user)).put("GQZT", user.optString("GQZT")).putOpt("SR", user.opt("SR"));
		}
	}

	private static JSONObject publicFields(JSONObject user) throws Exception {
		return new JSONObject().put("NC", user.getString("NC")).put("XB", user.getInt("XB")).put("TX", user.getString("TX"))
				.put("PTL", user.getJSONArray("PTL")).put("LB", user.optString("LB")).put("GXQM", user.optString("GXQM"))
				.put("PA", user.optString("PA"));
	}

	/**
	 * Subtracts only the years, taking the first four characters of SR and ignoring month and day.
	 * An SR shorter than four characters gives 0; a non-numeric start throws
	 * NumberFormatException.
	 */
	private static int age(String birthday) {
		if (birthday == null || birthday.length() < 4)
			return 0;
		return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
	}

	/** 205: stores each field sent; PTL/PTF store, reorder and delete the picture wall (the first is the head picture). */
	private JSONObject editProfile(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject user = store.user(request.getInt("UID"));
			// The stored password must come with every edit, or the request is refused with 204.
			if (!user.getString("PWD").equals(request.optString("PWD")))
				throw new Refusal(204, "请重新登录");
			// Only these five keys are copied; a key that is sent overwrites the stored value,
			// even with "".
			for (String key : new String[] { "NC", "GXQM", "PA", "LB", "SR" })
				if (request.has(key))
					user.put(key, request.getString(key));
			// The picture wall changes only when PTL is sent. New pictures in PTF are stored under
			// their names first, so PTL can refer to them.
			if (request.has("PTL")) {
				JSONObject added = request.optJSONObject("PTF");
				if (added != null)
					for (java.util.Iterator<String> names = added.keys(); names.hasNext();) {
						String name = names.next();
						files.files.put("/icon/" + name, Base64.getMimeDecoder().decode(added.getString(name)));
					}
				JSONArray wall = request.getJSONArray("PTL");
				JSONArray old = user.getJSONArray("PTL");
				// Each old picture missing from the new PTL loses its file. For example, old [5-0,
				// 5-1] and new [5-1] removes /icon/5-0, and 5-1 becomes the head picture.
				for (int i = 0; i < old.length(); i++) {
					boolean kept = false;
					for (int j = 0; j < wall.length(); j++)
						kept |= wall.getString(j).equals(old.getString(i));
					if (!kept)
						files.files.remove("/icon/" + old.getString(i));
				}
				// TX follows the first wall entry, or becomes "" when the wall is empty.
				user.put("PTL", wall).put("TX", wall.length() > 0 ? wall.getString(0) : "");
			}
			return null;
		}
	}

	/** 206: another member's public profile. */
	private JSONObject publicProfile(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject user = store.user(request.getInt("FID"));
			// The answer repeats the member's UID as FID.
			return publicFields(user).put("FID", user.getInt("UID"));
		}
	}

	/** 209: the pictures, sex and label of chat partners, in the order asked. */
	private JSONObject partners(JSONObject request) throws Exception {
		// The answer keeps the order of FIDS, and a repeated id gives a repeated entry.
		JSONArray fids = request.getJSONArray("FIDS");
		JSONArray data = new JSONArray();
		synchronized (store) {
			for (int i = 0; i < fids.length(); i++) {
				JSONObject user = store.user(fids.getInt(i));
				data.put(new JSONObject().put("TX", user.getString("TX")).put("XB", user.getInt("XB")).put("LB", user.optString("LB")));
			}
		}
		return new JSONObject().put("DATA", data);
	}

	/** 101: stores the feedback. */
	private JSONObject feedback(JSONObject request) throws Exception {
		// optString gives "" when MSG is absent, so text that is missing or only whitespace is
		// refused with 101.
		String text = request.optString("MSG").trim();
		if (text.isEmpty())
			throw new Refusal(101, "请输入内容");
		synchronized (store) {
			store.user(request.getInt("UID"));
			// Each feedback entry records the sender, the trimmed text and the time from
			// Store.now.
			store.feedback.add(new JSONObject().put("UID", request.getInt("UID")).put("MSG", text).put("TIME", Store.now()));
		}
		return null;
	}
}
