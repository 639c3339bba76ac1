/*
 * Requests users for a CID with code 315 and forwards the decoded reply to Resp315I. Afterwards,
 * getUserList reads the stored reply's DATA array into User objects holding id, head and nickname.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.respi.Resp315I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Msg315 extends MsgA {
	/**
	 * cid starts at 311, so marshal sends CID 311 unless setCid was called.
	 */
	private int cid = 311;
	public Msg315(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 315, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		((Resp315I)respi).i315resp(what, jsonresp);
	}
	public void setCid(int cid) {
		this.cid = cid;
	}


	public List<User> getUserList(){
		List<User> list = new ArrayList<User>();
		// Any exception, such as a missing key, ends the loop, and the users added before it are
		// still returned. A failure on DATA itself gives an empty list, and each call builds a new
		// list.
		try {
			JSONArray data = jsonresp.getJSONArray("DATA");
			for (int i = 0; i < data.length(); i++) {
				JSONObject json = data.getJSONObject(i);
				User user = new User();
				user.setUser_id(json.getInt("UID"));
				user.setHead(json.getString("TX"));
				user.setNickname(json.getString("NC"));
				list.add(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("CID", cid);
		return super.encode(jsonreq.toString());
	}

}
