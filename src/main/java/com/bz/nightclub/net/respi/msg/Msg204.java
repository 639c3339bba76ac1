/*
 * Fetches a user's profile with message 204: setUser must supply the User before marshal() sends
 * its UID. When the reply's what is 0, analyticaljson copies the profile fields into that same
 * User object before the Resp204I listener is called. download() starts a DownLoad of an icon into
 * InitPara.USER_ICON, but only after isInsideFolder confirms the name resolves inside that folder.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;
import android.os.Handler;

import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.net.respi.Resp204I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.tools.ShowCenterPop;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Msg204 extends MsgA {

	private User user;

	public Msg204(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 204, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		if (what == 0) {
			analyticaljson(jsonresp);
		}
		((Resp204I) respi).i204resp(what, jsonresp);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", user.getUser_id());
		return super.encode(jsonreq.toString());
	}

	private void analyticaljson(JSONObject json) {
		try {
			user.setNickname(json.getString("NC"));
			user.setSex(json.getInt("XB"));
			user.setOld(json.getInt("NL"));
			user.setHead(json.getString("TX"));
			user.setIcon_wall(json.getString("PTL"));
			user.setJb(json.getInt("JB"));
			user.setJq(json.getInt("JQ"));

			// LB falls back to the literal 无 when absent; the optional fields below keep their
			// previous values when absent, and a missing required field stops parsing with earlier
			// fields already set.
			if (json.has("LB")) {
				user.setLable(json.getString("LB"));
			}else{
				user.setLable("无");
			}
			if (json.has("GQZT"))
				user.setMarital_status(json.getString("GQZT"));
			if (json.has("PA"))
				user.setHaunted(json.getString("PA"));
			if (json.has("GXQM"))
				user.setSignature(json.getString("GXQM"));
			if (json.has("SR"))
				user.setBirthday(json.getString("SR"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载图片
	 */
	public void download(String usericon,Handler mhandler) {
		if (usericon == null || !isInsideFolder(InitPara.USER_ICON, usericon)) {
			return;
		}
		DownLoad down = new DownLoad("http://www.server.example:9650/icon/"
				+ usericon, mhandler, 0, InitPara.USER_ICON + usericon);
		down.start();
	}

	private static boolean isInsideFolder(String folder, String name) {
		try {
			// Canonicalizing folder + "_" and taking its parent yields the canonical folder; e.g.
			// folder /a/icon/ gives /a/icon, so name x.png resolves to /a/icon/x.png and passes,
			// while ../x.png resolves to /a/x.png and fails; an IOException also returns false.
			File dir = new File(folder + "_").getCanonicalFile().getParentFile();
			String target = new File(folder + name).getCanonicalPath();
			return dir != null
					&& target.startsWith(dir.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
