/*
 * Loads the drink menu for a bar. marshal sends UID, BID, SID and TYPE, which is 1 unless setType
 * changes it. On what 0 the reply fills a new CalMoney with the pricing values, sets the SEXP, MMY
 * and BIMG fields, and builds a fresh drink list. Before a successful parse, getCalMoney, getSexp
 * and getBimg return null and getMmy returns 0.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.Drink;
import com.bz.nightclub.net.respi.Resp309I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入酒吧后获取酒水列表
 */
public class Msg309 extends MsgA {
	private List<Drink> list;
	private int uid;
	private int bid;
	private int sid;
	private int type = 1;
	private CalMoney calMoney;
	private String sexp;
	private int mmy;
	private String bimg;

	public Msg309(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 309, pop);
	}

	@Override
	public void unmarshal(byte[] respbyte) {
		bytetojson(respbyte);

		if (what == 0) {
			try {
				json2Bar(jsonresp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		((Resp309I) respi).i309resp(what, jsonresp);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public String getSexp() {
		return sexp;
	}

	public int getMmy() {
		return mmy;
	}

	public String getBimg() {
		return bimg;
	}

	public CalMoney getCalMoney() {
		return calMoney;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", uid);
		jsonreq.put("BID", bid);
		jsonreq.put("SID", sid);
		jsonreq.put("TYPE", type);
		return super.encode(jsonreq.toString());
	}

	public List<Drink> getList() {
		if (list == null)
			list = new ArrayList<Drink>();
		return list;
	}

	private void json2Bar(JSONObject jsonresp) throws JSONException {
		// DATA is fetched first. A reply without it therefore throws before calMoney, sexp, mmy or
		// bimg are touched, and the previous values remain.
		JSONArray ja = jsonresp.getJSONArray("DATA");
		calMoney = new CalMoney();
		calMoney.setTotleJB(jsonresp.getInt("JB"));
		calMoney.setTotleJQ(jsonresp.getInt("JQ"));
		// PRA and DIS arrive as strings and are parsed to float; for example, "0.8" becomes 0.8f.
		// A non-numeric value raises NumberFormatException, which the JSONException catch in
		// unmarshal does not handle.
		calMoney.setPra(Float.parseFloat(jsonresp.getString("PRA")));
		calMoney.setDis(Float.parseFloat(jsonresp.getString("DIS")));
		calMoney.setMpr(jsonresp.getInt("MPR"));
		sexp = jsonresp.getString("SEXP");
		mmy = jsonresp.getInt("MMY");
		bimg = jsonresp.getString("BIMG");
		list = new ArrayList<Drink>();
		for (int i = 0; i < ja.length(); i++) {
			Drink entity = new Drink();
			JSONObject json = ja.getJSONObject(i);
			entity.setWid(json.getInt("WID"));
			entity.setWmax(json.getInt("WMX"));
			entity.setWmoney(json.getInt("WMY"));
			entity.setWname(json.getString("WNA"));
			// Every drink starts with a selected count of 0.
			entity.setNumber(0);
			entity.setOwmy(json.getInt("OWMY"));
			entity.setBack_money(json.getString("GB"));
			if (json.has("WIMG")) {
				entity.setImg("http://www.nightapp.example:9650/wine/img/" + json.getString("WIMG"));
			} else {
				// Without WIMG, the image URL is only the folder path.
				entity.setImg("http://www.nightapp.example:9650/wine/img/");
			}
			list.add(entity);
		}

	}

}
