/*
 * Builds the ticket-purchase request for an activity from a Party and a CalMoney, and passes the
 * decoded reply straight to the Resp303I callback without parsing it. setParty and setCalMoney
 * must both be called before marshal, because it reads every field from them. The user id is
 * looked up from the cached user at marshal time, not stored ahead.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.net.respi.Resp303I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

/**
 * 购买活动票
 */
public class Msg303 extends MsgA {
	private Context context;
	private Party party;
	private CalMoney calMoney;

	public Msg303(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 303, pop);
		// Kept so marshal can look up the cached user id.
		this.context = context;
	}

	@Override
	public void unmarshal(byte[] respbyte) {
		bytetojson(respbyte);
		((Resp303I) respi).i303resp(what, jsonresp);
	}

	public void setCalMoney(CalMoney calMoney) {
		this.calMoney = calMoney;

	}

	public void setParty(Party party) {
		this.party = party;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("AID", party.getAid());
		jsonreq.put("UID", CacheUser.getUser_id(context));
		jsonreq.put("FID", party.getFid());
		jsonreq.put("MRS", party.getSignMen());
		jsonreq.put("WRS", party.getSignWomen());
		jsonreq.put("SYJB", calMoney.getUsejbnumber());
		jsonreq.put("SYJQ", calMoney.getjQNumber());
		jsonreq.put("SMY", calMoney.getTotleMoney());
		jsonreq.put("PMY", calMoney.getPaid());
		return super.encode(jsonreq.toString());
	}

}
