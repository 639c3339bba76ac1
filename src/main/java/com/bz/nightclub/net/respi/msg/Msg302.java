/*
 * Loads one party's details with message 302: setEntity must supply a Party, whose AID marshal()
 * sends with the cached user's UID. When what is 0, json2Act writes the reply into that same Party
 * and into a new CalMoney before the Resp302I listener is called.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.net.respi.Resp302I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONException;
import org.json.JSONObject;

public class Msg302 extends MsgA {

	private CalMoney calMoney;
	private Party entity;

	public Msg302(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 302, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		if (what == 0) {
			try {
				json2Act(jsonresp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		((Resp302I) respi).i302resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("AID", entity.getAid());
		jsonreq.put("UID", CacheUser.getUser_id(context));
		return super.encode(jsonreq.toString());
	}

	public CalMoney getCalMoney() {
		return calMoney;
	}

	public Party getEntity() {
		return entity;
	}

	public void setEntity(Party entity) {
		this.entity = entity;
	}

	private void json2Act(JSONObject json) throws JSONException {

		// A new CalMoney is made for each reply; if a field is missing, the exception is printed
		// and both objects stay partly filled.
		calMoney = new CalMoney();

		entity.setIss(json.getInt("ISS"));
		entity.setSt(json.getInt("ST"));
		entity.setAti(json.getString("ATI"));
		entity.setMmo(json.getInt("MMO"));
		entity.setWmo(json.getInt("WMO"));
		entity.setMrs(json.getInt("MRS"));
		entity.setWrs(json.getInt("WRS"));
		entity.setJb(json.getInt("JB"));
		entity.setJq(json.getInt("JQ"));

		entity.setDis(json.getDouble("DIS"));
		entity.setImg(json.getString("IMG"));
		entity.setBar(json.getString("BAR"));
		entity.setAddress(json.getString("ADDRESS"));
		entity.setCost(json.getString("COST"));
		entity.setLogo(json.getString("LOGO"));
		entity.setBt(json.getString("BT"));
		// SIGNLIST is stored as its JSON text.
		entity.setSignlist(json.getJSONArray("SIGNLIST").toString());

		entity.setSignup(json.getString("SIGNUP"));
		entity.setJwd(json.getString("JWD"));
		
		// JB and JQ go into both the Party and the CalMoney totals; DIS is read as a string and
		// parsed to a float, e.g. "1.5" gives 1.5f, and the back type is fixed at 1.
		calMoney.setTotleJB(json.getInt("JB"));
		calMoney.setTotleJQ(json.getInt("JQ"));
		calMoney.setDis(Float.parseFloat(json.getString("DIS")));
		calMoney.setBackType(1);
	}
}
