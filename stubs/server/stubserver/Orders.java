/*
 * Part of the replacement request server: coins and coupons, the three kinds of orders (bar seat with
 * drinks, party sign-up, on-site payment), paying, cancelling and refunds. Amounts are in fen, coins
 * are worth 100 fen and coupons their MON in yuan. An order with nothing left to pay is paid at once.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Orders {

	static final int BAR = 1, PARTY = 2, SCENE = 4;
	static final int UNPAID = 0, PAID = 1, CANCELLED = 4, DEPOSIT_PAID = 5, REFUNDING = 7;
	private static final int PAGE_SIZE = 10;

	private final Store store;
	private final Venues venues;
	/** told of every order whose state changed, and of coin and coupon changes (the chat server pushes them) */
	Listener listener;

	interface Listener {
		void orderChanged(JSONObject order) throws Exception;
	}

	Orders(Store store, Venues venues) {
		this.store = store;
		this.venues = venues;
	}

	void register(RequestServer requests) {
		requests.on(207, this::coins);
		requests.on(208, this::coupons);
		requests.on(309, this::drinks);
		requests.on(310, this::barOrder);
		requests.on(311, this::barOrderDetail);
		requests.on(303, this::partyOrder);
		requests.on(307, this::partyOrderDetail);
		requests.on(318, this::sceneOrder);
		requests.on(320, this::sceneOrderDetail);
		requests.on(304, this::payment);
		requests.on(305, this::paymentResult);
		requests.on(306, this::myOrders);
		requests.on(313, this::cancel);
		requests.on(314, this::refund);
	}

	/** 1 unused, 2 expired, 3 used */
	static int couponState(JSONObject coupon) throws Exception {
		if (coupon.getInt("ST") == 3)
			return 3;
		return coupon.getString("ED").compareTo(Store.now().substring(0, 10)) < 0 ? 2 : 1;
	}

	/** 207: coin balance and ledger */
	private JSONObject coins(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject user = store.user(request.getInt("UID"));
			return new JSONObject().put("JB", user.getInt("JB")).put("DATA", user.getJSONArray("ledger"));
		}
	}

	/** 208: the member's coupons in one state */
	private JSONObject coupons(JSONObject request) throws Exception {
		JSONArray data = new JSONArray();
		synchronized (store) {
			for (JSONObject coupon : Store.list(store.user(request.getInt("UID")).getJSONArray("coupons")))
				if (couponState(coupon) == request.getInt("TYPE"))
					data.put(new JSONObject(coupon.toString()).put("ST", couponState(coupon)));
		}
		return new JSONObject().put("DATA", data);
	}

	private static void ledger(JSONObject user, int coins, String remark) throws Exception {
		user.put("JB", user.getInt("JB") + coins);
		user.getJSONArray("ledger").put(new JSONObject().put("TI", Store.now()).put("JB", String.valueOf(Math.abs(coins)))
				.put("AS", coins < 0 ? "-" : "+").put("RM", remark));
	}

	/** Spends the coins and the coupon on a new order and works out what is left to pay. */
	private JSONObject newOrder(JSONObject user, int type, int total, JSONObject request) throws Exception {
		int coins = request.optInt("SYJB");
		if (coins < 0 || coins > user.getInt("JB"))
			throw new Refusal(301, "勾币不足");
		JSONObject order = new JSONObject().put("OID", String.valueOf(System.currentTimeMillis() % 100000000L * 100 + store.nextId() % 100))
				.put("OTY", type).put("UID", user.getInt("UID")).put("SMY", total).put("SYJB", coins).put("SYJQ", 0)
				.put("OTI", Store.now());
		int pay = total;
		String cn = request.optString("SYJQ", "");
		if (!cn.isEmpty()) {
			JSONObject coupon = null;
			for (JSONObject c : Store.list(user.getJSONArray("coupons")))
				if (c.getString("CN").equals(cn) && couponState(c) == 1)
					coupon = c;
			if (coupon == null)
				throw new Refusal(302, "勾券不可用");
			if (total < Integer.parseInt(coupon.getString("MINM")) * 100)
				throw new Refusal(303, "未达到勾券使用条件");
			coupon.put("ST", 3);
			order.put("CN", cn).put("SYJQ", Integer.parseInt(coupon.getString("MON")));
			pay -= order.getInt("SYJQ") * 100;
		}
		pay = Math.max(0, pay - coins * 100);
		if (coins > 0)
			ledger(user, -coins, "订单" + order.getString("OID"));
		order.put("PMY", pay).put("ST", UNPAID);
		store.orders.add(order);
		return order;
	}

	private void paid(JSONObject order) throws Exception {
		order.put("ST", order.optInt("PTW") > 0 ? DEPOSIT_PAID : PAID).put("PTI", Store.now());
		if (order.getInt("OTY") == PARTY) {
			JSONObject party = store.find("parties", "AID", order.getString("AID"));
			if (party.optJSONArray("signed") == null)
				party.put("signed", new JSONArray());
			party.getJSONArray("signed").put(order.getInt("UID"));
		}
		if (listener != null)
			listener.orderChanged(order);
	}

	private JSONObject created(JSONObject order) throws Exception {
		if (order.getInt("PMY") == 0)
			paid(order);
		return new JSONObject().put("OID", order.getString("OID")).put("PMY", order.getInt("PMY"));
	}

	private static JSONObject seat(JSONObject bar, int sid) throws Exception {
		for (JSONObject seat : Store.list(bar.getJSONArray("seats")))
			if (seat.getInt("BDID") == sid)
				return seat;
		throw new Refusal(404, "座位不存在");
	}

	/** 309: the drinks of a bar for a seat, with the member's balances and the seat's minimum spend */
	private JSONObject drinks(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject bar = store.find("bars", "BID", request.getInt("BID"));
			JSONObject seat = seat(bar, request.getInt("SID"));
			int uid = request.optInt("UID");
			JSONObject user = uid == 0 ? null : store.user(uid);
			JSONArray data = new JSONArray();
			for (JSONObject drink : Store.list(bar.getJSONArray("drinks")))
				data.put(new JSONObject().put("WID", drink.getInt("WID")).put("WMX", drink.getInt("WMX")).put("WMY", drink.getInt("WMY"))
						.put("WNA", drink.getString("WNA")).put("OWMY", drink.getInt("OWMY")).put("GB", String.valueOf(drink.getInt("GB")))
						.put("WIMG", drink.getString("WIMG")));
			return new JSONObject().put("DATA", data).put("JB", user == null ? 0 : user.getInt("JB"))
					.put("JQ", user == null ? 0 : Accounts.usableCoupons(user)).put("PRA", String.valueOf(bar.getInt("PRA") / 100.0))
					.put("DIS", String.valueOf(bar.getDouble("DIS"))).put("MPR", bar.getInt("MPR") * 100).put("SEXP", seat.getString("SEXP"))
					.put("MMY", seat.getInt("LOWCON")).put("BIMG", Venues.PICTURES + "/bar/img/" + bar.getString("BIMG"));
		}
	}

	/** 310: a seat with drinks; the total comes from the stored prices and must reach the seat's minimum spend; takes one of the seat's places */
	private JSONObject barOrder(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject user = store.user(request.getInt("UID"));
			JSONObject bar = store.find("bars", "BID", request.getInt("BID"));
			JSONObject seat = seat(bar, request.getInt("SID"));
			JSONArray wanted = request.getJSONArray("WLS"), wls = new JSONArray();
			int total = 0;
			for (JSONObject item : Store.list(wanted)) {
				JSONObject drink = null;
				for (JSONObject d : Store.list(bar.getJSONArray("drinks")))
					if (d.getInt("WID") == item.getInt("WID"))
						drink = d;
				if (drink == null || item.getInt("WCO") < 1 || item.getInt("WCO") > drink.getInt("WMX"))
					throw new Refusal(304, "酒水数量不正确");
				total += drink.getInt("WMY") * item.getInt("WCO");
				wls.put(new JSONObject().put("WID", drink.getInt("WID")).put("WNA", drink.getString("WNA")).put("WCO", item.getInt("WCO")));
			}
			if (total < seat.getInt("LOWCON"))
				throw new Refusal(305, "低消不满足要求");
			if (seat.getInt("FREE") < 1)
				throw new Refusal(312, "座位已订满");
			JSONObject order = newOrder(user, BAR, total, request);
			seat.put("FREE", seat.getInt("FREE") - 1);
			int pay = order.getInt("PMY"), now = pay;
			if (request.optInt("PTY", 1) == 0)
				now = Math.min(pay, Math.max((int) (pay * bar.getInt("PRA") / 100.0), bar.getInt("MPR") * 100));
			order.put("BID", bar.getInt("BID")).put("SID", seat.getInt("BDID")).put("SNA", seat.getString("DECK"))
					.put("BTI", request.getString("BTI")).put("WLS", wls).put("PON", now).put("PTW", pay - now).put("PMY", now);
			return created(order);
		}
	}

	/** 303: a party sign-up; men and women count against the party's places */
	private JSONObject partyOrder(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject user = store.user(request.getInt("UID"));
			JSONObject party = store.find("parties", "AID", request.getString("AID"));
			int men = request.getInt("MRS"), women = request.getInt("WRS");
			if (men < 0 || women < 0 || men + women == 0)
				throw new Refusal(306, "请选择报名人数");
			if (party.optInt("men") + men > party.getInt("MRS") || party.optInt("women") + women > party.getInt("WRS"))
				throw new Refusal(307, "报名人数已满");
			JSONObject order = newOrder(user, PARTY, men * party.getInt("MMO") + women * party.getInt("WMO"), request);
			party.put("men", party.optInt("men") + men).put("women", party.optInt("women") + women);
			order.put("AID", party.getString("AID")).put("MRS", men).put("WRS", women);
			return created(order);
		}
	}

	/** 318: an on-site payment of the amount typed in */
	private JSONObject sceneOrder(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject user = store.user(request.getInt("UID"));
			JSONObject bar = store.find("bars", "BID", request.getInt("BID"));
			if (request.getInt("SMY") <= 0)
				throw new Refusal(308, "请输入金额");
			JSONObject order = newOrder(user, SCENE, request.getInt("SMY"), request);
			order.put("BID", bar.getInt("BID"));
			return created(order);
		}
	}

	private JSONObject common(JSONObject order) throws Exception {
		JSONObject reply = new JSONObject().put("OID", order.getString("OID")).put("ST", order.getInt("ST")).put("SMY", order.getInt("SMY"))
				.put("SYJB", order.getInt("SYJB")).put("SYJQ", order.getInt("SYJQ")).put("OTI", order.getString("OTI"));
		for (String key : new String[] { "PTI", "UTI", "RETT", "RETO", "RENOTE" })
			if (order.has(key))
				reply.put(key, order.get(key));
		return reply;
	}

	/** 311: a bar order */
	private JSONObject barOrderDetail(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject order = store.order(request.getString("OID"), request.getInt("UID"));
			JSONObject bar = store.find("bars", "BID", order.getInt("BID"));
			return common(order).put("BAR", bar.getString("BAR")).put("BID", bar.getInt("BID")).put("SNA", order.getString("SNA"))
					.put("OTY", BAR).put("BTI", order.getString("BTI")).put("WLS", order.getJSONArray("WLS")).put("PON", order.getInt("PON"))
					.put("PTW", order.getInt("PTW")).put("SID", order.getInt("SID")).put("LOGO", bar.getString("BLOGO")).put("WCJ", 0).put("TWO", 0);
		}
	}

	/** 307: a party order */
	private JSONObject partyOrderDetail(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject order = store.order(request.getString("OID"), request.getInt("UID"));
			JSONObject party = store.find("parties", "AID", order.getString("AID"));
			return common(order).put("AID", party.getString("AID")).put("BT", party.getString("BT"))
					.put("BAR", venues.bar(party).getString("BAR")).put("ATI", party.getString("ATI")).put("MRS", order.getInt("MRS"))
					.put("WRS", order.getInt("WRS")).put("PMY", order.getInt("PMY")).put("LOGO", party.getString("LOGO"));
		}
	}

	/** 320: an on-site order */
	private JSONObject sceneOrderDetail(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject order = store.order(request.getString("OID"), request.getInt("UID"));
			JSONObject bar = store.find("bars", "BID", order.getInt("BID"));
			JSONObject reply = common(order).put("BAR", bar.getString("BAR")).put("LOGO", bar.getString("BLOGO"))
					.put("OTIME", order.getString("OTI")).put("PMY", order.getInt("PMY"));
			if (order.has("PTI"))
				reply.put("PTIME", order.getString("PTI"));
			return reply;
		}
	}

	/** 304: what the chosen provider needs to take the payment of an unpaid order */
	private JSONObject payment(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject order = store.order(request.getString("OID"), request.getInt("UID"));
			if (order.getInt("ST") != UNPAID)
				throw new Refusal(309, "订单不需要支付");
			String amount = String.format("%.2f", order.getInt("PMY") / 100.0);
			// For PTP 0 the order string holds only the trade number, subject and total fee, with
			// none of the partner, seller or sign fields that a real Alipay order string carries.
			if (request.getInt("PTP") == 0)
				return new JSONObject().put("INFO", "out_trade_no=\"" + order.getString("OID") + "\"&subject=\"勾勾订单\"&total_fee=\"" + amount + "\"");
			// The app id here is a fixed text, and SIGN is the hex of a Java hash code of the
			// order id and amount, not a signature that WeChat Pay would check.
			return new JSONObject().put("INFO", new JSONObject().put("APPID", "WX_APP_ID_PLACEHOLDER").put("PARTNERID", "1")
					.put("PREPAYID", "wx" + order.getString("OID")).put("NONCESTR", Long.toHexString(System.nanoTime()))
					.put("TIMESTAMP", String.valueOf(System.currentTimeMillis() / 1000)).put("PACKAGE", "Sign=WXPay")
					.put("SIGN", Integer.toHexString((order.getString("OID") + amount).hashCode())));
		}
	}

	/** 305: the provider's result; only its success code (9000) makes the order paid */
	private JSONObject paymentResult(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject order = store.order(request.getString("OID"), request.getInt("UID"));
			if (order.getInt("ST") == UNPAID && "9000".equals(request.optString("CST")))
				paid(order);
			return new JSONObject().put("OST", order.getInt("ST"));
		}
	}

	/** 306: my orders, newest first, a page at a time */
	private JSONObject myOrders(JSONObject request) throws Exception {
		JSONArray data = new JSONArray();
		synchronized (store) {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject order : store.orders)
				if (order.getInt("UID") == request.getInt("UID"))
					mine.add(0, order);
			int page = request.getInt("PAGE");
			for (int i = page * PAGE_SIZE; i < Math.min(mine.size(), (page + 1) * PAGE_SIZE); i++) {
				JSONObject order = mine.get(i), row = new JSONObject().put("OID", order.getString("OID"))
						.put("SMY", order.getInt("SMY")).put("ST", order.getInt("ST")).put("OTY", order.getInt("OTY"));
				if (order.getInt("OTY") == PARTY) {
					JSONObject party = store.find("parties", "AID", order.getString("AID"));
					row.put("BAR", venues.bar(party).getString("BAR")).put("TITLE", party.getString("BT")).put("LOGO", party.getString("LOGO"))
							.put("ATI", party.getString("ATI"));
				} else {
					JSONObject bar = store.find("bars", "BID", order.getInt("BID"));
					row.put("BAR", bar.getString("BAR")).put("LOGO", bar.getString("BLOGO"))
							.put("ATI", order.getInt("OTY") == BAR ? order.getString("BTI") : order.getString("OTI"));
					if (order.has("SNA"))
						row.put("DECK", order.getString("SNA"));
				}
				data.put(row);
			}
		}
		return new JSONObject().put("DATA", data);
	}

	/** 313: cancels an unpaid order; its coins and coupon come back and its seat or party places are freed */
	private JSONObject cancel(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject order = store.order(request.getString("OID"), request.getInt("UID"));
			if (order.getInt("ST") != UNPAID)
				throw new Refusal(310, "订单不能取消");
			JSONObject user = store.user(order.getInt("UID"));
			if (order.getInt("SYJB") > 0)
				ledger(user, order.getInt("SYJB"), "取消订单" + order.getString("OID"));
			for (JSONObject coupon : Store.list(user.getJSONArray("coupons")))
				if (coupon.getString("CN").equals(order.optString("CN")))
					coupon.put("ST", 1);
			if (order.getInt("OTY") == BAR) {
				JSONObject seat = seat(store.find("bars", "BID", order.getInt("BID")), order.getInt("SID"));
				seat.put("FREE", seat.getInt("FREE") + 1);
			}
			if (order.getInt("OTY") == PARTY) {
				JSONObject party = store.find("parties", "AID", order.getString("AID"));
				party.put("men", party.optInt("men") - order.getInt("MRS")).put("women", party.optInt("women") - order.getInt("WRS"));
			}
			order.put("ST", CANCELLED);
			if (listener != null)
				listener.orderChanged(order);
			return null;
		}
	}

	/** 314: a refund request for a paid order, with the reasons */
	private JSONObject refund(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject order = store.order(request.getString("OID"), request.getInt("UID"));
			if ((order.getInt("ST") != PAID && order.getInt("ST") != DEPOSIT_PAID) || order.getInt("OTY") == SCENE)
				throw new Refusal(311, "订单不能退款");
			order.put("ST", REFUNDING).put("RETT", Store.now()).put("RENOTE", request.optString("NOTE"));
			if (listener != null)
				listener.orderChanged(order);
			return null;
		}
	}
}
