/*
 * Pages through parties with message 301: marshal() sends the cached city's CID and the current
 * PAGE. When what is 0, unmarshal() appends each DATA entry as a Party to list, then calls the
 * Resp301I listener. next_page and refresh_page move the cursor, and getList exposes the
 * accumulated results.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.net.respi.Resp301I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Msg301 extends MsgA {

	private int page = 0;

	private List<Party> list;

	/**
	 * Never reassigned here, so next_page keeps incrementing up to Integer.MAX_VALUE.
	 */
	private int maxpage=Integer.MAX_VALUE;

	public Msg301(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 301, pop);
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
		((Resp301I) respi).i301resp(what, jsonresp);
	}

	/**
	 * 下一页
	 */
	public void next_page() {
		if (page < maxpage) {
			page++;
		}
	}

	/**
	 * 重新刷新
	 */
	public void refresh_page() {
		// Resets to page 0 and a fresh list so the next reply starts the results over.
		page = 0;
		list = new ArrayList<Party>();
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		// With no cached city the request sends CID 0.
		if (CacheBase.getMycity(context) == null) {
			jsonreq.put("CID", 0);
		} else {
			jsonreq.put("CID", CacheBase.getMycity(context).getCid());
		}
		jsonreq.put("PAGE", page);
		return super.encode(jsonreq.toString());
	}

	public List<Party> getList() {
		if (list == null)
			list = new ArrayList<Party>();
		return list;
	}

	private void json2Act(JSONObject jsonresp) throws JSONException {
		JSONArray array = jsonresp.getJSONArray("DATA");
		// Entries are appended, never cleared here, so list must already exist via getList or
		// refresh_page; a bad entry stops parsing after the earlier ones are added.
		for (int i = 0; i < array.length(); i++) {
			Party entity = new Party();
			JSONObject json = array.getJSONObject(i);
			entity.setAid(json.getString("AID"));
			entity.setBt(json.getString("BT"));
			entity.setAti(json.getString("ATI"));
			entity.setBar(json.getString("BAR"));
			entity.setSt(json.getInt("ST"));
			entity.setCost(json.getString("COST"));
			entity.setImg(json.getString("IMG"));
			entity.setDis(json.getDouble("DIS"));
			entity.setLogo(json.getString("LOGO"));
			list.add(entity);
		}
	}
}
