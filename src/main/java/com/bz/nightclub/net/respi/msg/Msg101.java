/*
 * Sends UID and MSG from the setters and hands the decoded reply to i101resp.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.net.respi.Resp101I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

public class Msg101 extends MsgA {

	private String message=null;
	private int uid=0;
	
	public Msg101(Context context, RespI respi,ShowCenterPop pop) {
		super(context, respi, 101,pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		super.bytetojson(resp);
		((Resp101I)respi).i101resp(what,jsonresp);
	}
	
	public void setMessage(String mes)
	{
		message=mes;
	}
	
	public void setUid(int u)
	{
		uid=u;
	} 
	
	@Override
	public byte[] marshal() throws Exception {
    	jsonreq=new JSONObject();
    	// uid defaults to 0; without setMessage, MSG is null and org.json drops the key.
    	jsonreq.put("UID", uid);
    	jsonreq.put("MSG", message);
		return super.encode(jsonreq.toString());
	}

	

}
