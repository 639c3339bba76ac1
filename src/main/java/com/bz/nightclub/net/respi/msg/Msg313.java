/*
 * Builds request 313 from a user id and an order id, and on reply converts the bytes to JSON
 * through the base class. It then hands the result code and JSON to the Resp313I callback, so the
 * RespI passed to the constructor must implement that interface.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.net.respi.Resp313I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

public class Msg313 extends MsgA {
	private int uid;
	private String oid;
	public Msg313(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi,313,pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		((Resp313I)respi).i313resp(what, jsonresp);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", this.uid);
		// An oid that was never set leaves OID out of the request, because JSONObject.put with a
		// null value removes the key.
		jsonreq.put("OID", this.oid);
		return super.encode(jsonreq.toString());
	}

}
