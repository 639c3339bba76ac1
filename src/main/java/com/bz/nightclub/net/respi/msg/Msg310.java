package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.Ticket;
import com.bz.nightclub.net.respi.Resp310I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

/**
 * 提交购买排台
 */
public class Msg310 extends MsgA {
	private Ticket entity;
	private CalMoney calMoney;

	public Msg310(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 310, pop);
	}

	@Override
	public void unmarshal(byte[] respbyte) {
		bytetojson(respbyte);
		((Resp310I) respi).i310resp(what, jsonresp);
	}

	public void setEntity(Ticket entity) {
		this.entity = entity;
	}

	public void setCalMoney(CalMoney calMoney) {
		this.calMoney = calMoney;
	}

	/**
	 * setEntity and setCalMoney must both be called first. UID comes from the ticket, not the
	 * cached user. SYJB is the number of coins used, as in Msg303; PTY and PTW are taken from calMoney.
	 */
	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("BID", entity.getBarid());
		jsonreq.put("UID", entity.getUid());
		jsonreq.put("SID", entity.getSid());
		jsonreq.put("TYPE", entity.getType());
		jsonreq.put("PTY", calMoney.getPayType());
		jsonreq.put("BTI", entity.getBuytime());
		jsonreq.put("WLS", entity.getDrink());
		jsonreq.put("SYJB", calMoney.getUsejbnumber());
		jsonreq.put("SYJQ", calMoney.getjQNumber());
		jsonreq.put("SMY", calMoney.getTotleMoney());
		jsonreq.put("PON", calMoney.getPaid());
		jsonreq.put("PTW", calMoney.getPwt());
		return super.encode(jsonreq.toString());
	}

}
