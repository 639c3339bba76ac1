/*
 * Loads one post and its comments with code 503. For a reply with result 0, json2Message reads the
 * post's fields into a new Message and the DATA array into a fresh CommentMessage list, then the
 * Resp503I callback runs with getMessage and getList ready.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.CommentMessage;
import com.bz.nightclub.entity.Message;
import com.bz.nightclub.net.respi.Resp503I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Msg503 extends MsgA {
	private int uid, pid;
	private Message message;
	private List<CommentMessage> list;
	private CommentMessage commentmessage;

	public Msg503(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 503,pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		// Other result codes skip parsing, so message and list keep their values from any earlier
		// reply.
		if (what == 0) {
			try {
				json2Message(jsonresp);
			} catch (JSONException e) {
				// On a missing key, message holds the fields read so far. If the failure comes
				// before DATA, list keeps the previous reply's comments; otherwise it holds the
				// comments parsed before the bad entry.
				e.printStackTrace();
			}
		}
		((Resp503I) respi).i503resp(what, jsonresp);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public List<CommentMessage> getList() {
		// Never returns null: before any reply, it creates and keeps an empty list.
		if(list==null){
			list = new ArrayList<CommentMessage>();
		}
		return list;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", uid);
		jsonreq.put("PID", pid);
		// uid and pid are sent as 0 when their setters were not called.
		return super.encode(jsonreq.toString());
	}

	public Message getMessage() {
		return message;
	}

	private void json2Message(JSONObject json) throws JSONException {
		message = new Message();
		message.setFid(json.getInt("FID"));
		message.setFna(json.getString("FNA"));
		message.setFtx(json.getString("FTX"));
		message.setFtxsi(json.getInt("FTXSI"));
		message.setFti(json.getString("FTI"));
		message.setFxb(json.getInt("FXB"));
		message.setFlb(json.getString("FLB"));
		message.setTxt(json.getString("TXT"));
		message.setIsp(json.getInt("ISP"));
		if (json.has("IMG")) {
			message.setImg(json.getString("IMG"));
		}
		message.setTop(json.getString("TOP"));
		message.setPra(json.getInt("PRA"));
		message.setRep(json.getInt("REP"));
		JSONArray data = json.getJSONArray("DATA");
		// Each reply replaces the comment list entirely rather than appending to it.
		list = new ArrayList<CommentMessage>();
		for(int i =0;i<data.length();i++){
			commentmessage = new CommentMessage();
			JSONObject item = data.getJSONObject(i);
			commentmessage.setRid(item.getInt("RID"));
			commentmessage.setRlb(item.getString("RLB"));
			commentmessage.setRna(item.getString("RNA"));
			commentmessage.setRti(item.getString("RTI"));
			commentmessage.setRtx(item.getString("RTX"));
			commentmessage.setRtxsi(item.getInt("RTXSI"));
			commentmessage.setRtxt(item.getString("RTXT"));
			commentmessage.setRxb(item.getInt("RXB"));
			list.add(commentmessage);
		}
	}
}
