/*
 * Sends the fixed MTP 1 with the text from setMsg, then reports the reply through Resp101I's
 * i101resp.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.net.respi.Resp101I;
import com.bz.nightclub.net.respi.RespI;

import org.json.JSONObject;

public class Msg102 extends MsgA {

	private String msg=null;
	public Msg102(Context context, RespI respi) {
		super(context, respi, 102,null);
	}

	@Override
	public void unmarshal(byte[] resp) {
		super.bytetojson(resp);
		((Resp101I)respi).i101resp(what,jsonresp);
	}
	
	public void setMsg(String mess)
	{
		msg=mess;
	}

	@Override
	public byte[] marshal() throws Exception {
    	jsonreq=new JSONObject();
    	jsonreq.put("MTP", 1);
    	// Unless setMsg was called, msg is null and JSONObject.put leaves MSG out.
    	jsonreq.put("MSG", msg);
		return super.encode(jsonreq.toString());
	}

}
