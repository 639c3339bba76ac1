/*
 * Sends TYPE, IMEI and the setOp value nested under DATA, then passes the reply to i103resp.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.net.respi.Resp103I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.version.Version;

import org.json.JSONObject;

public class Msg103 extends MsgA {

	private int op=0;
	public Msg103(Context context, RespI respi) {
		super(context, respi, 103,null);
	}

	@Override
	public void unmarshal(byte[] resp) {
		super.bytetojson(resp);
		((Resp103I)respi).i103resp(what,jsonresp);
	}
	
	public void setOp(int o)
	{
		op=o;
	}

	@Override
	public byte[] marshal() throws Exception {
    	jsonreq=new JSONObject();
    	// The fields go in an inner object under DATA, not at the top level as in the other
    	// messages here.
    	JSONObject json=new JSONObject();
    	json.put("TYPE", 1);
    	json.put("IMEI",Version.IMEI(context));
    	// op stays 0 unless setOp ran before marshal.
    	json.put("OP", op);
    	jsonreq.put("DATA", json);
		return super.encode(jsonreq.toString());
	}

}
