/*
 * Fetches coupons with message 208: setUid and setType fill the request, and marshal() sends UID
 * and TYPE. unmarshal() rebuilds the public list of JCoupon objects from DATA, then passes type
 * back to the Resp208I listener alongside the result code and JSON.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.JCoupon;
import com.bz.nightclub.net.respi.Resp208I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Msg208 extends MsgA {

	private int uid;
	private int type;

	/**
	 * Starts empty so readers never see null; it is replaced, not appended to, on each parsed
	 * reply.
	 */
	public List<JCoupon> list = new ArrayList<JCoupon>();

	public Msg208(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 208, pop);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		try {
			json2JCoupon(jsonresp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Resp208I) respi).i208resp(what, jsonresp,type);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", uid);
		jsonreq.put("TYPE", type);
		return super.encode(jsonreq.toString());
	}

	private void json2JCoupon(JSONObject json) throws JSONException {
		JSONArray array = json.getJSONArray("DATA");
		// The list is swapped only after DATA is found; a bad entry stops the loop and leaves the
		// entries parsed before it.
		list = new ArrayList<JCoupon>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject opjson = array.getJSONObject(i);
			JCoupon jcoupon = new JCoupon();

			jcoupon.setCnumber(opjson.getString("CN"));
			jcoupon.setEnddate(opjson.getString("ED"));
			jcoupon.setMinmoney(opjson.getString("MINM"));
			jcoupon.setMoney(opjson.getString("MON"));
			jcoupon.setInfo(opjson.getString("INF"));
			jcoupon.setState(opjson.getInt("ST"));

			list.add(jcoupon);
		}

	}

}
