/*
 * Sends request 319 with a bar id, a CID and the cached user id read through CacheUser when
 * marshal runs, then passes the decoded reply to Resp319I.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.net.respi.Resp319I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

public class Msg319 extends MsgA {
	private int bid, cid;

	public Msg319(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 319, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		((Resp319I) respi).i319resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", CacheUser.getUser_id(context));
		jsonreq.put("BID", this.bid);
		// bid and cid are sent as 0 if their setters were not called.
		jsonreq.put("CID", this.cid);
		return super.encode(jsonreq.toString());
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}
}
