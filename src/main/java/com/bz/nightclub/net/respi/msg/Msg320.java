/*
 * Fetches one order with code 320 by order id and the cached user id. On reply, json2order builds
 * an Order before the Resp320I callback runs, so getOrder is usable inside it, and each reply
 * replaces the previous Order.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.net.respi.Resp320I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONException;
import org.json.JSONObject;

public class Msg320 extends MsgA {
	private String oid;
	private Order order;

	public Msg320(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 320, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		try {
			json2order();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Resp320I) respi).i320resp(what, jsonresp);
	}

	public Order getOrder() {
		return order;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", CacheUser.getUser_id(context));
		jsonreq.put("OID", oid);
		return super.encode(jsonreq.toString());
	}

	private void json2order() throws JSONException {
		order = new Order();
		order.setOid(jsonresp.getString("OID"));
		order.setBar(jsonresp.getString("BAR"));
		// The reply's LOGO value is appended to a fixed image base address to form the full logo
		// URL.
		order.setLogo("http://img.example:9650/bar/img/" + jsonresp.getString("LOGO"));// 酒吧的logo
		order.setOrdertime(jsonresp.getString("OTIME"));
		order.setSummoney(jsonresp.getInt("SMY"));
		order.setPaymoney(jsonresp.getInt("PMY"));
		// the amount to pay, shown as 实付款
		order.setPmon(jsonresp.getInt("PMY"));
		order.setUsejyuan(jsonresp.getInt("SYJB"));
		// getInt also accepts a numeric string here, so SYJQ may arrive either as a number or as
		// digits in a string.
		order.setUsejcoupon(jsonresp.getInt("SYJQ"));
		order.setState(jsonresp.getInt("ST"));
		// The order type is fixed at 4, the same value Msg318 sends as TYPE, rather than read from
		// the reply.
		order.setOtype(4);
		// PTIME is optional; without it, paytime keeps the Order's default.
		if (jsonresp.has("PTIME")) {
			order.setPaytime(jsonresp.getString("PTIME"));
		}
	}
}
