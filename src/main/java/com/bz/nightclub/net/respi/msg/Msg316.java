/*
 * Fetches one bar's details with code 316. unmarshal first copies the reply's fields into the
 * caller's Bar, then builds the seat list from the JSON text in bar.getSeats(), and only then
 * calls the Resp316I callback, so getBar and getSeats are already filled inside it.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.entity.Seat;
import com.bz.nightclub.net.respi.Resp316I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Bar must be set before sending. marshal reads UID and BID from it, and the reply is written
 * back into that same Bar object.
 */
public class Msg316 extends MsgA {
	private Bar bar;
	/**
	 * Null until the first reply, and replaced with a new list on each one.
	 */
	private List<Seat> seats;

	public Msg316(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 316,pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		json2Bar();
		array2Seats();
		((Resp316I) respi).i316resp(what, jsonresp);
	}

	public Bar getBar() {
		return this.bar;
	}

	public void setBar(Bar bar) {
		this.bar = bar;
	}

	public List<Seat> getSeats() {
		return this.seats;
	}

	private void array2Seats() {
		// Starting from an empty array means a seat string that is missing or cannot be parsed
		// yields an empty seats list, not a null one.
		JSONArray data = new JSONArray();
		try {
			data = new JSONArray(bar.getSeats());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		seats = new ArrayList<Seat>();
		for (int i = 0; i < data.length(); i++) {
			// Each seat is parsed on its own, so an entry missing a key is skipped and the rest
			// are kept.
			try {
				Seat seat = new Seat();
				JSONObject json = data.getJSONObject(i);
				seat.setId(json.getInt("BDID"));
				seat.setDeck(json.getString("DECK"));
				seat.setFree(json.getString("FREE"));
				seat.setPenum(json.getString("PENUM"));
				seat.setLowcon(json.getString("LOWCON"));
				seats.add(seat);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", this.bar.getUid());
		jsonreq.put("BID", this.bar.getId());
		return super.encode(jsonreq.toString());
	}

	private void json2Bar() {
		try {
			bar.setAddress(jsonresp.getString("ADDRESS"));
			bar.setYmd(jsonresp.getString("YMD"));
			bar.setSta(jsonresp.getString("STA"));
			bar.setEnd(jsonresp.getString("END"));
			bar.setSeat(jsonresp.getString("DATA"));
			bar.setJwd(jsonresp.getString("JWD"));
			bar.setImg(jsonresp.getString("BIMG"));
			bar.setName(jsonresp.getString("BAR"));
		} catch (JSONException e) {
			bar.setAddress("未知");
			bar.setYmd("-今天-");
			bar.setSta("20:00");
			bar.setEnd("22:50");
			e.printStackTrace();
		}
	}
}
