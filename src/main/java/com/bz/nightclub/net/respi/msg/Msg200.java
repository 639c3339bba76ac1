/*
 * Sends a phone number with IMEI, MTP and TP, then passes the decoded reply to i200resp. check
 * validates the number first and shows a prompt through pop when it fails.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.net.respi.Resp200I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.Check_Date;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.version.Version;

import org.json.JSONObject;

public class Msg200 extends MsgA {

	private String phonenumber; 
	/**
	 * TP is 1 unless setType changes it.
	 */
	private int type=1;
	private ShowCenterPop pop;

	public Msg200(Context context, RespI respi,ShowCenterPop pop) {
		super(context, respi, 200,pop);
		this.pop=pop;
	}

	@Override
	public void unmarshal(byte[] resp) {
		super.bytetojson(resp);
		((Resp200I)respi).i200resp(what,jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq=new JSONObject();
    	jsonreq.put("MOB",phonenumber);
    	jsonreq.put("IMEI", Version.IMEI(context));
    	jsonreq.put("MTP", 1);
    	jsonreq.put("TP", type);
		return super.encode(jsonreq.toString());
	}
	
	
	public void setType(int t)
	{
		type=t;
	}
	
	public void setPhonenumber(String pn)
	{
		phonenumber=pn;
	}
	
	public boolean check()
	{
		// A null or empty number gets the enter-number prompt, and a non-empty one that fails
		// Check_Date.isMobile gets the invalid-number prompt; only a passing number returns true.
		if(phonenumber!=null&&!"".equals(phonenumber))
		{
			if(Check_Date.isMobile(phonenumber))
			{
				return true;
			}else
			{
				pop.showmessage("请输入有效的手机号");
			}
		}else
		{
			pop.showmessage("请输入手机号");
		}
		return false;
	}
	

}
