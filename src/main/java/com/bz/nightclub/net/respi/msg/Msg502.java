/*
 * Loads pages of messages with code 502 for the cached user and a type. Each reply with result 0
 * is parsed into Message objects in a shared list before the Resp502I callback runs. The caller
 * moves through pages with next_page, or resets with refresh_page, before each send, and getList
 * returns everything loaded so far.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Message;
import com.bz.nightclub.net.respi.Resp502I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Msg502 extends MsgA {
	private int uid;
	private int type;
	private int page;
	private Message message;
	private List<Message> list;

	public Msg502(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 502,pop);
		// The user id is read once here, so a later change of the cached user is not seen by this
		// instance.
		uid = CacheUser.getUser_id(context);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		// Only a reply whose what is 0 is parsed; any other code leaves the list unchanged and
		// still reaches the callback.
		if (what == 0) {
			try {
				json2Message(jsonresp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		((Resp502I) respi).i502resp(what, jsonresp);
	}

	public List<Message> getList() {
		if(list==null){
			// Created lazily so callers never get null, even before any reply.
			list = new ArrayList<Message>();
		}
		return list;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", uid);
		jsonreq.put("TYPE", type);
		jsonreq.put("PAGE", page);
		return super.encode(jsonreq.toString());
	}

	public void next_page() {
		// The guard keeps page from wrapping to a negative value at Integer.MAX_VALUE.
		if(page<Integer.MAX_VALUE)page++;
	}
	public void refresh_page() {
		page = 0;
		// Clearing here empties getList right away, before the page-0 reply arrives.
		list = new ArrayList<Message>();
	}
	/**
	 * Appends to list, so successive pages accumulate; page 0 starts it anew, so overlapping
	 * reloads do not repeat it. A bad entry stops the loop, and entries before it stay.
	 */
	private void json2Message(JSONObject json) throws JSONException {
		JSONArray data = json.getJSONArray("DATA");
		if (page == 0)
			list = new ArrayList<Message>();
		for(int i =0;i<data.length();i++){
			message = new Message();
			JSONObject item = data.getJSONObject(i);
			message.setPid(item.getInt("PID"));
			message.setFid(item.getInt("FID"));
			message.setFna(item.getString("FNA"));
			// Every FTX value is stored with a trailing "t", so a value "abc" is kept as "abct".
			message.setFtx(item.getString("FTX") + "t");
			message.setFtxsi(item.getInt("FTXSI"));
			message.setFti(item.getString("FTI"));
			message.setFxb(item.getInt("FXB"));
			message.setFlb(item.getString("FLB"));
			message.setTxt(item.getString("TXT"));
			message.setIsp(item.getInt("ISP"));
			// IMG is optional; without it, the Message keeps its default image.
			if(item.has("IMG")){		
				message.setImg(item.getString("IMG"));
			}			
			message.setTop(item.getString("TOP"));
			message.setPra(item.getInt("PRA"));
			message.setRep(item.getInt("REP"));
			getList().add(message);
		}
	}
}
