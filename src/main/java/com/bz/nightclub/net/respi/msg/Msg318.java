/*
 * Sends request 318 built from a bar id, a coupon id, amounts and the SYJB and SYJQ values set by
 * the caller. It forwards the decoded reply and result code to the Resp318I callback.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.net.respi.Resp318I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

public class Msg318 extends MsgA {

	private int bid;// 酒吧的id
	private int rid;// 使用优惠券的ID
	private int pmy;// 实际需要支付金额
	/**
	 * Sent as given under SYJB and SYJQ; because syjq is a String, leaving it unset removes SYJQ
	 * from the request.
	 */
	private int syjb;
	private String syjq;
	private int smy;// 总金额

	public Msg318(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 318, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		((Resp318I) respi).i318resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		// UID is read from CacheUser when marshal runs rather than supplied by the caller; TYPE is
		// always 4.
		jsonreq.put("UID", CacheUser.getUser_id(context));
		jsonreq.put("BID", this.bid);
		jsonreq.put("TYPE", 4);
		jsonreq.put("SYJB", this.syjb);
		jsonreq.put("SYJQ", this.syjq);
		jsonreq.put("SMY", this.smy);
		jsonreq.put("PMY", this.pmy);
		// Each int field left unset is sent as 0, so the key is present rather than missing.
		jsonreq.put("RID", this.rid);
		return super.encode(jsonreq.toString());
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public void setPmy(int pmy) {
		this.pmy = pmy;
	}

	public void setSyjb(int syjb) {
		this.syjb = syjb;
	}

	public void setSyjq(String syjq) {
		this.syjq = syjq;
	}

	public void setSmy(int smy) {
		this.smy = smy;
	}
}
