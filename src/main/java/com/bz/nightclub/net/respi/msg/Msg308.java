/*
 * Fetches a page of bars for the current city. On what 0 it replaces the list with the bars in the
 * reply. Results are not collected across pages: each successful parse starts a new list.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.net.respi.Resp308I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取酒吧列表
 */
public class Msg308 extends MsgA {
	private List<Bar> list;
	private int page = 0;

	public Msg308(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 308, pop);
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

		((Resp308I) respi).i308resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		// 城市id
		if (CacheBase.getMycity(context) == null) {
			jsonreq.put("CID", 0);
		} else {
			jsonreq.put("CID", CacheBase.getMycity(context).getCid());
		}
		jsonreq.put("PAGE", page);
		return super.encode(jsonreq.toString());
	}

	public List<Bar> getList() {
		if (list == null)
			list = new ArrayList<Bar>();
		return list;
	}

	private void json2Bar(JSONObject jsonresp) throws JSONException {
		// The list is swapped in before DATA is read. A reply without DATA therefore leaves
		// getList empty, and a failure part way keeps only the bars parsed so far.
		list = new ArrayList<Bar>();
		JSONArray ja = jsonresp.getJSONArray("DATA");
		for (int i = 0; i < ja.length(); i++) {
			Bar entity = new Bar();
			JSONObject json = ja.getJSONObject(i);
			entity.setName(json.getString("BAR"));
			entity.setId(json.getInt("BID"));
			// BIMG and BLOGO are stored as received, with no server path added in front.
			entity.setImg(json.getString("BIMG"));
			entity.setLogo(json.getString("BLOGO"));
			entity.setDis(json.getDouble("DIS"));
			list.add(entity);
		}
	}

}
