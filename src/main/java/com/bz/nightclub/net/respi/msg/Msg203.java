/*
 * Logs in with message 203: marshal() sends MOB, PWD, a fixed MTP of 1 and the app version code as
 * ABB. unmarshal() decodes the reply, runs resp203 to refresh the cached user, then hands the
 * result code and JSON to the Resp203I listener. check() validates the inputs first and reports
 * the first problem in a popup.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.respi.Resp203I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.Check_Date;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.version.Version;

import org.json.JSONException;
import org.json.JSONObject;

public class Msg203 extends MsgA {

	private String mob;
	private String pwd;
	private User user;
	private Context context;

	public Msg203(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 203, pop);
		this.context = context;
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		resp203(jsonresp);
		((Resp203I) respi).i203resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("MOB", mob);
		jsonreq.put("PWD", pwd);
		jsonreq.put("MTP", 1);
		jsonreq.put("ABB", Version.getVerCode(context));
		return super.encode(jsonreq.toString());
	}

	public void resp203(JSONObject jsonresp) {
		if (what == 0) {
			try {
				// Reuses a user given through setUser, otherwise the cached user with this phone
				// number, otherwise a new one; the cache is written even after a JSON field is
				// missing, so a partly filled user can be stored.
				if (user == null) {
					user = CacheUser.getUser_by_phone(context, mob);
					if (user == null) {
						user = new User();
						user.setUser_phonenumber(mob);
					}
				}
				user.setUser_pwd(pwd);
				user.setLogin_state(1);
				user.setNickname(jsonresp.getString("NC"));
				user.setUser_id(jsonresp.getInt("UID"));
				user.setHead(jsonresp.getString("TX"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			CacheUser.setUser(context, user);
		}
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	public boolean check(){
		boolean flag = false;
		if(mob==null || pwd==null){
			pop.showmessage("请输入有效的手机号码和密码");
		}else if(!Check_Date.isMobile(mob)){
			pop.showmessage("请输入有效的手机号码");
		}else{
			switch (Check_Date.istruepwd(pwd)) {
			case -100:
				pop.showmessage("密码中带有空格");
				break;
			case -102:
				pop.showmessage("密码不能少于6个字符");
				break;
			case -101:
				pop.showmessage("密码不能大于16个字符");
				break;
			case 0:
				flag = true;
				break;
			// Any other non-zero code from istruepwd shows no message but still returns false.
			default:
				break;
			}
		}
		return flag;
	}

}
