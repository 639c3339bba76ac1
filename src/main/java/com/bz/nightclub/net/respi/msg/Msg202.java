/*
 * Builds and handles message 202, which sets a new password. The setters collect a phone number,
 * code and password, and check() validates them, showing a popup for the first problem. marshal()
 * encodes MOB, YZM and PWD. unmarshal() decodes the reply, updates the cached user's password when
 * the reply's UID matches, then passes the result code and JSON to the Resp202I listener.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.respi.Resp202I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.Check_Date;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONException;
import org.json.JSONObject;

public class Msg202 extends MsgA {

	private String yzm;
	private String pwd;
	private String phonenumber;

	public Msg202(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 202, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		try {
			// Runs before the listener callback so the listener sees the updated cache; a missing
			// UID throws JSONException, which is only printed, and the callback still fires.
			saveUser();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Resp202I) respi).i202resp(what, jsonresp);
	}

	/**
	 * 如果是本地用户，需要把新密码保存到本地
	 * @throws JSONException 
	 */
	private void saveUser() throws JSONException {
		User user = CacheUser.getUser(context);
		// A null cached user, or one whose id differs from UID, is left unchanged.
		if(user != null && user.getUser_id() == jsonresp.getInt("UID")){
			user.setUser_pwd(pwd);
			CacheUser.setUser(context, user);
		}
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("MOB", phonenumber);
		jsonreq.put("YZM", yzm);
		jsonreq.put("PWD", pwd);
		return super.encode(jsonreq.toString());
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	/**
	 * 验证手机号，密码，验证码
	 */
	public boolean check() {
		boolean flag = false;
		if (phonenumber != null && yzm != null) {
			if (!Check_Date.isMobile(phonenumber)) {
				pop.showmessage("请输入有效手机号！");
			} else if (!Check_Date.istrueyzm(yzm)) {
				pop.showmessage("请输入有效的验证码！");
			}else if(Check_Date.istruepwd(pwd) !=0){
				pop.showmessage("6到16位的有效密码");
			}
			else {
				flag = true;
			}
		} else {
			pop.showmessage("请输入验证码和手机号！");
		}
		return flag;
	}
}
