/*
 * Uploads profile changes with message 205: put_info or putJson first builds jsonreq, then
 * marshal() adds the user's UID and PWD to it and encodes it. unmarshal() passes the decoded reply
 * straight to the Resp205I listener. findfilename and ChangejsonArray help name and list
 * photo-wall images.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.respi.Resp205I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.tools.Tools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Msg205 extends MsgA {

	public Msg205(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 205, pop);
	}

	private User user;

	private JSONObject picjson;
	private JSONArray picarray;

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		((Resp205I) respi).i205resp(what, jsonresp);
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	@Override
	public byte[] marshal() throws Exception {
		// jsonreq is not created here, so put_info or putJson must run first to build the body
		// these fields are added to.
		jsonreq.put("UID", user.getUser_id());
		jsonreq.put("PWD", user.getUser_pwd());

		return super.encode(jsonreq.toString());
	}

	public void put_info(String key, String value) throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put(key, value);
	}

	public String findfilename(int uid, List<String> imglist)
			throws JSONException {
		String fileid = null;
		String name;
		// Tries suffixes 10 to 25 and returns the first uid-i name not in imglist, or null when
		// all 16 are taken; e.g. uid 7 with 7-10 and 7-11 listed gives 7-12.
		for (int i = 10; i < 26; i++) {
			name = uid + "-" + i;
			if (!imglist.contains(name)) {
				fileid = uid + "-" + i;
				break;
			}
		}

		return fileid;
	}

	public void putJson(List<String> addlist, List<String> list) {
		picjson = new JSONObject();
		picarray = new JSONArray();

		jsonreq = new JSONObject();
		try {
			for (int i = 0; i < addlist.size(); i++) {
				picarray.put(addlist.get(i));
			}
			for (int i = 0; i < list.size(); i++) {
				// PTL lists the added names in order, while PTF maps each name in list to its
				// Base64 content; an exception in either loop is only printed and leaves jsonreq
				// empty.
				picjson.put(list.get(i), Tools.wall2Base64(list.get(i)));
			}

			jsonreq.put("PTL", picarray);
			jsonreq.put("PTF", picjson);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public JSONArray ChangejsonArray(List<String> img_wall_b) {
		JSONArray jsonarray = new JSONArray();
		for (int i = 0; i < img_wall_b.size(); i++) {
			jsonarray.put(img_wall_b.get(i));
		}
		return jsonarray;
	}
}
