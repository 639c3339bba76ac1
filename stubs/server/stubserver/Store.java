/*
 * Part of the replacement servers (stubs/server): the in-memory store behind every reply, loaded at
 * start from the plain data file stubs/seed.json. What the app writes lives here while the servers run.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	final JSONObject seed;
	final List<JSONObject> users = new ArrayList<JSONObject>();
	final List<JSONObject> events = new ArrayList<JSONObject>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	final List<JSONObject> orders = new ArrayList<JSONObject>();
	final List<JSONObject> posts = new ArrayList<JSONObject>();
	private int nextId = 2000;
	/** the verification code issued for "phone/purpose" */
	final Map<String, String> codes = new HashMap<String, String>();

	Store(File seedFile) throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
		JSONArray list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++)
			users.add(list.getJSONObject(i));
	}

	synchronized int nextId() {
		return ++nextId;
	}

	static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	synchronized JSONObject user(int uid) throws Refusal {
		for (JSONObject user : users)
			if (user.optInt("UID") == uid)
				return user;
		throw new Refusal(204, "请重新登录");
	}

	synchronized JSONObject find(String list, String key, Object value) throws Exception {
		for (JSONObject item : list(seed.getJSONArray(list)))
			if (String.valueOf(item.get(key)).equals(String.valueOf(value)))
				return item;
		throw new Refusal(404, "内容不存在");
	}

	synchronized JSONObject order(String oid, int uid) throws Refusal {
		for (JSONObject order : orders)
			if (order.optString("OID").equals(oid) && order.optInt("UID") == uid)
				return order;
		throw new Refusal(404, "订单不存在");
	}

	synchronized JSONObject userByPhone(String phone) {
		for (JSONObject user : users)
			if (user.optString("MOB").equals(phone))
				return user;
		return null;
	}
}
