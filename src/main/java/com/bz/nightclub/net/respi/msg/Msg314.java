/*
 * Sends request 314 with a user id, an order id and a note, and routes the decoded reply and its
 * result code to a Resp314I callback. If the RespI given to the constructor does not implement
 * that interface, unmarshal throws ClassCastException.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.net.respi.Resp314I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

public class Msg314 extends MsgA {
	private int uid;
	private String oid,note;
	public Msg314(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 314, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		((Resp314I)respi).i314resp(what, jsonresp);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", this.uid);
		jsonreq.put("OID", this.oid);
		// An unset note or oid is null, and put then omits that key from the request.
		jsonreq.put("NOTE", this.note);
		return super.encode(jsonreq.toString());
	}

}
