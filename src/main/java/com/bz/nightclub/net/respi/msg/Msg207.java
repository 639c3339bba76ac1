/*
 * Fetches a coin record with message 207: marshal() sends UID, and unmarshal() parses the reply's
 * JB balance and DATA entries into Jyuan objects before calling the Resp207I listener; getList
 * never returns null.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.Jyuan;
import com.bz.nightclub.net.respi.Resp207I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Msg207 extends MsgA {

	private int uid, jb;
	private List<Jyuan> list;

	public Msg207(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 207, pop);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		try {
			json2Jyuan(jsonresp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Resp207I) respi).i207resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", uid);
		return super.encode(jsonreq.toString());
	}

	public int getJb() {
		return jb;
	}

	public List<Jyuan> getList() {
		if (list == null)
			list = new ArrayList<Jyuan>();
		return list;
	}

	private void json2Jyuan(JSONObject json) throws JSONException {

		// DATA is read first, so if it is missing, list and jb keep their previous values; if JB
		// is missing, list has already been replaced with an empty one.
		JSONArray array = json.getJSONArray("DATA");

		list = new ArrayList<Jyuan>();
		jb = json.getInt("JB");
		for (int i = 0; i < array.length(); i++) {
			JSONObject opjson = array.getJSONObject(i);
			Jyuan yuan = new Jyuan();
			yuan.setTime(opjson.getString("TI"));
			// The entry's JB amount is kept as a string.
			yuan.setYuan(opjson.getString("JB"));
			yuan.setOperation(opjson.getString("AS"));
			yuan.setMark(opjson.getString("RM"));
			list.add(yuan);
		}
	}

}
