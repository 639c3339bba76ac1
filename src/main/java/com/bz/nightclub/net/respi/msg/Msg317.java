/*
 * Requests bars for a CID near a longitude and latitude with code 317. On reply, changeBars turns
 * the DATA array into Bar objects holding id, logo and name, and then the Resp317I callback runs,
 * so getBars is ready inside it.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.net.respi.Resp317I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Msg317 extends MsgA {
	private List<Bar> bars;
	private int cid;
	/**
	 * Both default to the string "0" and are sent as strings, not numbers.
	 */
	private String lon = "0", lat = "0";

	public Msg317(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 317,pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		try {
			changeBars();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Resp317I) respi).i317resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("CID", this.cid);
		jsonreq.put("LON", this.lon);
		jsonreq.put("LAT", this.lat);
		return super.encode(jsonreq.toString());
	}

	/**
	 * Each call replaces bars with a new list built from the current jsonresp.
	 */
	public void changeBars() throws JSONException {
		JSONArray data = jsonresp.getJSONArray("DATA");
		bars = new ArrayList<Bar>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject json = data.getJSONObject(i);
			Bar bar = new Bar();
			bar.setId(json.getInt("BID"));
			bar.setLogo(json.getString("LOGO"));
			bar.setName(json.getString("BAR"));
			bars.add(bar);
		}
	}

	public List<Bar> getBars() {
		return this.bars;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

}
