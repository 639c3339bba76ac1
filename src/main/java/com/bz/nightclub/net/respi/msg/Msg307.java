/*
 * Requests the detail of one activity order by OID and UID. On what 0 it turns the reply into an
 * Order plus a Party for the same activity, exposed through getEntity and getActivty. Both getters
 * return null until a reply has parsed, and each parse replaces the previous objects.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.Order;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.net.respi.Resp307I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动票据
 */
public class Msg307 extends MsgA {
	private String oid;
	private int uid;
	private Order entity;
	private Party activty;

	public Msg307(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 307, pop);
	}

	@Override
	public void unmarshal(byte[] respbyte) {
		bytetojson(respbyte);

		if (what == 0) {
			try {
				json2Order(jsonresp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		((Resp307I) respi).i307resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("OID", oid);
		jsonreq.put("UID", uid);
		return super.encode(jsonreq.toString());
	}

	public Order getEntity() {
		return entity;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public Party getActivty() {
		return activty;
	}

	private void json2Order(JSONObject json) throws JSONException {
		// Both objects are replaced before any field is read, so a JSONException part way leaves
		// partly filled objects for the getters.
		entity = new Order();
		activty = new Party();
		activty.setAid(json.getString("AID"));
		activty.setBt(json.getString("BT"));
		activty.setBar(json.getString("BAR"));
		entity.setOid(json.getString("OID"));
		// The BT field serves as both the party's and the order's title.
		entity.setTitle(json.getString("BT"));
		entity.setAid(json.getString("AID"));
		entity.setBar(json.getString("BAR"));
		entity.setActime(json.getString("ATI"));
		if (json.has("RETT")) {
			entity.setRett(json.getString("RETT"));
		}
		if (json.has("OTI")) {
			entity.setOrdertime(json.getString("OTI"));
		}
		if (json.has("PTI")) {
			entity.setPaytime(json.getString("PTI"));
		}
		if (json.has("UTI")) {
			entity.setUsetime(json.getString("UTI"));
		}
		// MRS, WRS, SMY, PMY, SYJB and SYJQ are required integers, while RETT, OTI, PTI and UTI
		// above are optional.
		entity.setMennumber(json.getInt("MRS"));
		entity.setWomennumber(json.getInt("WRS"));

		entity.setSummoney(json.getInt("SMY"));
		entity.setPaymoney(json.getInt("PMY"));
		entity.setUsejyuan(json.getInt("SYJB"));
		entity.setUsejcoupon(json.getInt("SYJQ"));
		entity.setLogo("http://www.nightapp.example:9650/activities/img/" + json.getString("LOGO"));
		entity.setActime(json.getString("ATI"));
		entity.setState(json.getInt("ST"));
		// OTY is not read. Every order parsed here is marked type 2, which matches the activities
		// image path used above.
		entity.setOtype(2);
	}
}
