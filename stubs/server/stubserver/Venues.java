/*
 * Part of the replacement request server: what the home page shows (parties, bars, carousel by city),
 * a bar with its seats, a party with its sign-up list, and the bars near the member.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Venues {

	static final String PICTURES = "http://www.nightapp.example:9650";
	private static final int PAGE_SIZE = 10;

	private final Store store;

	Venues(Store store) {
		this.store = store;
	}

	void register(RequestServer requests) {
		requests.on(301, this::parties);
		requests.on(302, this::party);
		requests.on(308, this::bars);
		requests.on(312, this::carousel);
		requests.on(316, this::barDetail);
		requests.on(317, this::nearby);
		requests.on(319, this::barBalances);
	}

	private List<JSONObject> ofCity(String list, int cid) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject item : Store.list(store.seed.getJSONArray(list)))
			if (cid == 0 || item.getInt("CID") == cid)
				found.add(item);
		return found;
	}

	/** 301: the city's parties, a page at a time. */
	private JSONObject parties(JSONObject request) throws Exception {
		List<JSONObject> all = ofCity("parties", request.getInt("CID"));
		JSONArray data = new JSONArray();
		int page = request.getInt("PAGE");
		for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
			JSONObject party = all.get(i);
			data.put(new JSONObject().put("AID", party.getString("AID")).put("BT", party.getString("BT"))
					.put("ATI", party.getString("ATI")).put("BAR", bar(party).getString("BAR")).put("ST", party.getInt("ST"))
					.put("COST", party.getString("COST")).put("IMG", party.getString("IMG")).put("DIS", party.getDouble("DIS"))
					.put("LOGO", party.getString("LOGO")));
		}
		return new JSONObject().put("DATA", data);
	}

	JSONObject bar(JSONObject party) throws Exception {
		return store.find("bars", "BID", party.getInt("BID"));
	}

	/** 302: a party, the member's coins and usable coupons, and who signed up. */
	private JSONObject party(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject party = store.find("parties", "AID", request.getString("AID"));
			JSONObject bar = bar(party);
			JSONArray signed = party.optJSONArray("signed");
			JSONArray list = new JSONArray();
			for (int i = 0; signed != null && i < signed.length(); i++) {
				JSONObject user = store.user(signed.getInt(i));
				list.put(new JSONObject().put("UID", user.getInt("UID")).put("TX", user.getString("TX")).put("NC", user.getString("NC")));
			}
			int uid = request.optInt("UID");
			JSONObject user = uid == 0 ? null : store.user(uid);
			return new JSONObject().put("ISS", party.getInt("ISS")).put("ST", party.getInt("ST")).put("ATI", party.getString("ATI"))
					.put("MMO", party.getInt("MMO")).put("WMO", party.getInt("WMO")).put("MRS", party.getInt("MRS") - party.optInt("men"))
					.put("WRS", party.getInt("WRS") - party.optInt("women")).put("JB", user == null ? 0 : user.getInt("JB"))
					.put("JQ", user == null ? 0 : Accounts.usableCoupons(user)).put("DIS", party.getDouble("DIS"))
					.put("IMG", party.getString("IMG")).put("BAR", bar.getString("BAR")).put("ADDRESS", bar.getString("ADDRESS"))
					.put("COST", party.getString("COST")).put("LOGO", party.getString("LOGO")).put("BT", party.getString("BT"))
					.put("SIGNLIST", list).put("SIGNUP", list.length() + "人已报名").put("JWD", bar.getString("JWD"));
		}
	}

	/** 308: the city's bars. */
	private JSONObject bars(JSONObject request) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject bar : ofCity("bars", request.getInt("CID")))
			data.put(new JSONObject().put("BAR", bar.getString("BAR")).put("BID", bar.getInt("BID")).put("BIMG", bar.getString("BIMG"))
					.put("BLOGO", bar.getString("BLOGO")).put("DIS", bar.getDouble("DIS")));
		return new JSONObject().put("DATA", data);
	}

	/** 312: the city's carousel. */
	private JSONObject carousel(JSONObject request) throws Exception {
		JSONArray data = new JSONArray();
		for (JSONObject item : ofCity("carousel", request.getInt("CID")))
			data.put(new JSONObject().put("TYPE", item.getInt("TYPE")).put("ID", item.getString("ID")).put("IMG", item.getString("IMG")));
		return new JSONObject().put("DATA", data);
	}

	/** 316: a bar with its seats, today's date and its opening hours. */
	private JSONObject barDetail(JSONObject request) throws Exception {
		JSONObject bar = store.find("bars", "BID", request.getInt("BID"));
		JSONArray seats = new JSONArray();
		synchronized (store) {
			for (JSONObject seat : Store.list(bar.getJSONArray("seats")))
				seats.put(new JSONObject().put("BDID", seat.getInt("BDID")).put("DECK", seat.getString("DECK"))
						.put("FREE", "剩" + seat.getInt("FREE") + "个").put("PENUM", seat.getString("PENUM") + "人")
						.put("LOWCON", "低消" + seat.getInt("LOWCON") / 100 + "元"));
		}
		return new JSONObject().put("ADDRESS", bar.getString("ADDRESS")).put("YMD", Store.now().substring(0, 10))
				.put("STA", bar.getString("STA")).put("END", bar.getString("END")).put("DATA", seats).put("JWD", bar.getString("JWD"))
				.put("BIMG", PICTURES + "/bar/img/" + bar.getString("BIMG")).put("BAR", bar.getString("BAR"));
	}

	/** 317: the city's bars, nearest first. */
	private JSONObject nearby(JSONObject request) throws Exception {
		final double lat = Double.parseDouble(request.optString("LAT", "0")), lon = Double.parseDouble(request.optString("LON", "0"));
		List<JSONObject> bars = ofCity("bars", request.optInt("CID"));
		Collections.sort(bars, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(a, lat, lon), distance(b, lat, lon));
			}
		});
		JSONArray data = new JSONArray();
		for (JSONObject bar : bars)
			data.put(new JSONObject().put("BID", bar.getInt("BID")).put("LOGO", bar.getString("BLOGO")).put("BAR", bar.getString("BAR")));
		return new JSONObject().put("DATA", data);
	}

	private static double distance(JSONObject bar, double lat, double lon) {
		String[] jwd = bar.optString("JWD").split(",");
		double dLat = Double.parseDouble(jwd[0]) - lat, dLon = Double.parseDouble(jwd[1]) - lon;
		return dLat * dLat + dLon * dLon;
	}

	/** 319: the member's coins and usable coupons, and the bar's coin-back rule (SDM coins every SWM yuan). */
	private JSONObject barBalances(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject user = store.user(request.getInt("UID"));
			JSONObject bar = store.find("bars", "BID", request.getInt("BID"));
			return new JSONObject().put("JQ", Accounts.usableCoupons(user)).put("JB", user.getInt("JB")).put("SDM", bar.getInt("SDM"))
					.put("SWM", bar.getInt("SWM")).put("DIS", "满" + bar.getInt("SWM") + "返" + bar.getInt("SDM") + "勾劵");
		}
	}
}
