/*
 * Requests the detail of one bar booking order by UID and OID. On what 0 it builds a fresh Order
 * and a Bar holding the bar's name and id, which getOrder and getBar return after the Resp311I
 * callback. Both stay null until the first successful parse.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.net.respi.Resp311I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class Msg311 extends MsgA {
	private String oid;
	private int uid;
	private Order order;
	private Bar bar;

	public Msg311(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 311, pop);
	}

	@Override
	public void unmarshal(byte[] respbyte) {
		bytetojson(respbyte);
		if (what == 0) {
			try {
				json2order(jsonresp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		((Resp311I) respi).i311resp(what, jsonresp);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public Order getOrder() {
		return order;
	}

	public Bar getBar() {
		return bar;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", uid);
		jsonreq.put("OID", oid);
		return super.encode(jsonreq.toString());
	}

	private void json2order(JSONObject json) throws JSONException {
		order = new Order();
		// Both objects are replaced before parsing, so a missing required field leaves partly
		// filled objects.
		bar = new Bar();
		bar.setName(json.getString("BAR"));
		bar.setId(json.getInt("BID"));
		
		order.setOid(json.getString("OID"));
		order.setBar(json.getString("BAR"));
		
		order.setSeat(json.getString("SNA"));
		order.setOtype(json.getInt("OTY"));
		order.setBooktime(json.getString("BTI"));
		if (json.has("OTI"))
			order.setOrdertime(json.getString("OTI"));
		if (json.has("PTI"))
			order.setPaytime(json.getString("PTI"));
		if (json.has("UTI"))
			order.setUsetime(json.getString("UTI"));
		order.setDrink(json.getString("WLS"));
		order.setSummoney(json.getInt("SMY"));
		// PON fills both pmon and paymoney with the same value.
		order.setPmon(json.getInt("PON"));
		order.setPaymoney(json.getInt("PON"));
		order.setPayment(json.getInt("PTW"));
		order.setUsejyuan(json.getInt("SYJB"));
		order.setUsejcoupon(json.getInt("SYJQ"));
		order.setState(json.getInt("ST"));
		
		// BID is read again here as a string for the order, while the bar above reads it as an
		// int.
		order.setBid(json.getString("BID"));
		order.setSid(json.getInt("SID"));
		order.setLogo("http://www.nightapp.example:9650/bar/img/" + json.getString("LOGO"));
		
		// RETT, RETO, RENOTE, WCJ and TWO are optional, like OTI, PTI and UTI. When one is absent,
		// its setter is simply not called.
		if (json.has("RETT")) {
			order.setRett(json.getString("RETT"));
		}
		if (json.has("RETO")) {
			order.setReto(json.getString("RETO"));
		}
		if (json.has("RENOTE")) {
			order.setRenote(json.getString("RENOTE"));
		}
		if (json.has("WCJ")) {
			order.setIsavedrink(json.getInt("WCJ"));
		}
		if (json.has("TWO")) {
			order.setTwo(json.getInt("TWO"));
		}
	}

}
