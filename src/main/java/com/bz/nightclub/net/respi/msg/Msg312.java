/*
 * Loads the carousel entries for the current city. marshal sends CID, or 0 when no city is cached,
 * and unmarshal rebuilds the carousel list from DATA before calling the Resp312I callback.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.entity.Carousel;
import com.bz.nightclub.net.respi.Resp312I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取焦点list
 */
public class Msg312 extends MsgA {

	private List<Carousel> carousels;

	public Msg312(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 312, pop);
	}

	@Override
	public void unmarshal(byte[] respbyte) {
		bytetojson(respbyte);
		try {
			// Unlike the other lists, this parse runs whatever the value of what. getCarousels
			// therefore holds an empty list after any reply without DATA and is null only before
			// the first reply.
			setCarousels();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Resp312I) respi).i312resp(what, jsonresp);
	}

	private void setCarousels() throws JSONException {
		carousels = new ArrayList<Carousel>();
		if (jsonresp.has("DATA")) {
			JSONArray ja = jsonresp.getJSONArray("DATA");
			for (int i = 0; i < ja.length(); i++) {
				Carousel carousel = new Carousel();
				JSONObject json = ja.getJSONObject(i);
				carousel.setType(json.getInt("TYPE"));
				carousel.setId(json.getString("ID"));
				// TYPE and ID are stored as given. Only IMG gets the carousel image path added in
				// front.
				carousel.setImg("http://www.nightapp.example:9650/carousel/img/" + json.getString("IMG"));
				carousels.add(carousel);
			}
		}
	}

	public List<Carousel> getCarousels() {
		return carousels;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		if (CacheBase.getMycity(context) == null) {

			jsonreq.put("CID", 0);
		} else {
			jsonreq.put("CID", CacheBase.getMycity(context).getCid());
		}

		return super.encode(jsonreq.toString());
	}

}
