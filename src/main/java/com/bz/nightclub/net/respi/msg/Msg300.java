/*
 * Sends message 300 with the fixed body DEV = 1 and hands the decoded reply, unparsed, to the
 * Resp300I listener along with its what code.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.net.respi.Resp300I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

public class Msg300 extends MsgA {

	public Msg300(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 300, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		((Resp300I) respi).i300resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("DEV", 1);
		return super.encode(jsonreq.toString());
	}

}
