/*
 * Fetches one page of the user's orders and collects them across pages. Callers set uid and call
 * refresh_page to start over or next_page to advance. marshal then sends PAGE and UID, and each
 * successful reply appends its orders to the same list, which getList exposes.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.Order;
import com.bz.nightclub.net.respi.Resp306I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单列表
 */
public class Msg306 extends MsgA {

	private List<Order> list;
	private int uid;
	/**
	 * page starts at 0. maxpage at Integer.MAX_VALUE stops next_page from incrementing past it, so
	 * page cannot overflow; for example, page 0 becomes 1 after one next_page.
	 */
	private int page = 0;
	private int maxpage = Integer.MAX_VALUE;

	public Msg306(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 306, pop);
	}

	@Override
	public void unmarshal(byte[] respbyte) {
		bytetojson(respbyte);

		// Orders are parsed only when what is 0 and are appended to list. list must already exist
		// when a response arrives; refresh_page or getList creates it.
		if (what == 0) {
			try {
				json2list(jsonresp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		((Resp306I) respi).i306resp(what, jsonresp);
	}

	/**
	 * 下一页
	 */
	public void next_page() {
		if (page < maxpage)
			page++;
	}

	/**
	 * 刷新
	 */
	public void refresh_page() {
		page = 0;
		// A new list means the next reply starts a fresh set instead of appending to earlier
		// pages.
		list = new ArrayList<Order>();
	}

	/**
	 * 加密
	 */
	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("PAGE", page);
		jsonreq.put("UID", uid);
		return super.encode(jsonreq.toString());
	}

	public List<Order> getList() {
		if (list == null)
			list = new ArrayList<Order>();
		return list;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * 转换成entity
	 * 
	 * @param json
	 * @throws JSONException
	 */
	private void json2list(JSONObject json) throws JSONException {
		// A missing DATA or a missing required field throws. Orders parsed before the failure stay
		// in the list.
		JSONArray ja = json.getJSONArray("DATA");

		for (int i = 0; i < ja.length(); i++) {
			Order entity = new Order();
			JSONObject jsonop = ja.getJSONObject(i);
			entity.setOid(jsonop.getString("OID"));
			entity.setBar(jsonop.getString("BAR"));
			if (jsonop.has("TITLE")) {
				entity.setTitle(jsonop.getString("TITLE"));
			}
			entity.setMoney(jsonop.getInt("SMY"));
			entity.setState(jsonop.getInt("ST"));
			entity.setOtype(jsonop.getInt("OTY"));
			if (jsonop.has("DECK"))
				entity.setSeat(jsonop.getString("DECK"));

			// OTY decides the image folder and where ATI goes: 2 stores an activity time under
			// activities/img, 1 a booking time and 4 an order time under bar/img. Any other type
			// leaves the logo unset and ATI unread.
			if (entity.getOtype() == 2) {
				entity.setLogo("http://www.nightapp.example:9650/activities/img/" + jsonop.getString("LOGO"));
				entity.setActime(jsonop.getString("ATI"));
			} else if (entity.getOtype() == 1) {
				entity.setLogo("http://www.nightapp.example:9650/bar/img/" + jsonop.getString("LOGO"));
				entity.setBooktime(jsonop.getString("ATI"));
			} else if (entity.getOtype() == 4) {
				entity.setLogo("http://www.nightapp.example:9650/bar/img/" + jsonop.getString("LOGO"));
				entity.setOrdertime(jsonop.getString("ATI"));
			}

			list.add(entity);
		}

	}

}
