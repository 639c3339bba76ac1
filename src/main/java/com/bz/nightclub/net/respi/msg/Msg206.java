/*
 * Loads another user's profile with message 206: marshal() sends UID and FID. unmarshal() builds a
 * fresh OtherUser from the reply whatever its what value, then calls the Resp206I listener.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.OtherUser;
import com.bz.nightclub.net.respi.Resp206I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONException;
import org.json.JSONObject;

public class Msg206 extends MsgA {
	
	private int uid;
	private int fid;
	private OtherUser user;

	public Msg206(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 206, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		try {
			json2user(jsonresp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Resp206I) respi).i206resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", uid);
		jsonreq.put("FID", fid);
		return super.encode(jsonreq.toString());
	}
	
	/**
	 * A missing required field throws after the new OtherUser is assigned, so getUser then returns
	 * a partly filled object; LB, GXQM and PA are only set when present, and FID is read back as a
	 * string.
	 */
	private void json2user(JSONObject json) throws JSONException{
		user = new OtherUser();
		user.setFid(json.getString("FID"));
		user.setNickname(json.getString("NC"));
		user.setSex(json.getInt("XB"));
		user.setHead(json.getString("TX"));
		user.setIcon_wall(json.getString("PTL"));
		if(json.has("LB"))
			user.setLable(json.getString("LB"));
		if(json.has("GXQM"))
			user.setSignature(json.getString("GXQM"));
		if(json.has("PA"))
			user.setHaunted(json.getString("PA"));
	}

	public OtherUser getUser() {
		return user;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

}
