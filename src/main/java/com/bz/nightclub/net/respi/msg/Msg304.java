/*
 * Sends an order-check request built from the oid, uid and ptp set beforehand, and passes the
 * decoded reply to the Resp304I callback.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.net.respi.Resp304I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验订单 酒吧活动 啤酒
 **/
public class Msg304 extends MsgA {

	private String oid;
	private int uid;
	private int ptp;

	public Msg304(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 304, pop);
	}

	@Override
	public void unmarshal(byte[] respbyte) {
		bytetojson(respbyte);
		try {
			// Copies the requested PTP into the reply so the callback can tell which kind of order
			// was checked. If the put fails, the trace is printed and the callback still runs.
			jsonresp.put("PTP", ptp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Resp304I) respi).i304resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("OID", oid);
		jsonreq.put("UID", uid);
		jsonreq.put("PTP", ptp);
		return super.encode(jsonreq.toString());
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setPtp(int ptp) {
		this.ptp = ptp;
	}
}
