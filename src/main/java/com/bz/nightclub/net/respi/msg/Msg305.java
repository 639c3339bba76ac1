/*
 * Reports a payment result. marshal sends OID, UID and the CST status string, and unmarshal picks
 * a popup message from that same CST and the reply's OST before calling the Resp305I callback.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.net.respi.Resp305I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

/**
 * 1、常规请求 2、返回支付结果
 */
public class Msg305 extends MsgA {

	private String oid;
	private int uid;
	private String cst;

	public Msg305(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 305, pop);
	}

	@Override
	public void unmarshal(byte[] respbyte) {
		bytetojson(respbyte);
		try {
			// The checks run in this order, so CST "9000" shows the completion message even when
			// OST is not 1. If OST is absent, getInt throws, the catch skips the popup, and the
			// callback still runs.
			if ("9000".equals(cst)) {
				pop.showmessage("支付完成");
			} else if (jsonresp.getInt("OST") == 1) {
				pop.showmessage("支付完成");
			} else if ("6001".equals(cst) || "6000".equals(cst)) {
				pop.showmessage("己取消");
			} else if ("4000".equals(cst)) {
				pop.showmessage("未安装支付宝，请选择其他支付方式");
			} else {
				pop.showmessage("操作完成");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		((Resp305I) respi).i305resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("OID", oid);
		jsonreq.put("UID", uid);
		jsonreq.put("CST", cst);
		return super.encode(jsonreq.toString());
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

}
