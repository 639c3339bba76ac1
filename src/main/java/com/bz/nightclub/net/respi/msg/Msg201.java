/*
 * Sends the user's profile, avatar and password. On a successful reply it stores PTL and UID into
 * that user and caches it with CacheUser before calling i201resp. setUser must come before marshal
 * or unmarshal, since both dereference user, and check validates the fields before sending.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.respi.Resp201I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.Check_Date;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Msg201 extends MsgA {

	private User user;

	public Msg201(Context context, RespI respi,ShowCenterPop pop) {
		super(context, respi, 201,pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		super.bytetojson(resp);
		
		try {
			if(what==0)
			{
				user.setIcon_wall(jsonresp.getString("PTL"));
				user.setUser_id(jsonresp.getInt("UID"));
				CacheUser.setUser(context, user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		((Resp201I)respi).i201resp(what,jsonresp);
	}
	
	public void setUser(User mUser)
	{
		user=mUser;
	}
	
	public User getUser()
	{
		return user;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq=new JSONObject();
    	jsonreq.put("MOB",user.getUser_phonenumber());
    	jsonreq.put("NC", user.getNickname());
    	// The avatar is read from the file at InitPara.USER_ICON plus the user's head name and
    	// sent as Base64.
    	jsonreq.put("TX", Tools.icon2Base64(InitPara.USER_ICON+user.getHead()));
    	jsonreq.put("XB", user.getSex());
    	jsonreq.put("SR", user.getBirthday());
    	jsonreq.put("LB", user.getLable());
    	jsonreq.put("YZM", user.getVer_code());
    	jsonreq.put("PWD", user.getUser_pwd());
    	
    	jsonreq.put("INID", user.getUnionid());
    	jsonreq.put("OPENID", user.getOpenid());
		return super.encode(jsonreq.toString());
	}
	
	public boolean check()
	{
		// The rules run in order and only the first failure is shown, while a null user fails
		// silently. Example: a 21-character nickname is rejected but 20 passes, and a 5-character
		// password is rejected.
		if(user!=null)
		{
			if(user.getNickname().length()>20)
			{
				pop.showmessage("昵称不能超过20字");
			}else if(user.getNickname().length()<1)
			{
				pop.showmessage("昵称应该超过1个字");
			}else if(!Check_Date.isBirthday(user.getBirthday()))
			{
				pop.showmessage("生日格式不正确");
			}  else if(user.getUser_pwd().length()<6){
				pop.showmessage("密码最少6位");
			}else
			{
				return true;
			}
		}
		return false;
	}

}
