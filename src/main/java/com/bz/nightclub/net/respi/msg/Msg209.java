/*
 * Requests data for chat partners with message 209: setList gathers the fid of each ChatMsgEntity
 * into fids, and marshal() sends them with UID. unmarshal() stores the reply's DATA array for
 * getFidinfo before calling the Resp209I listener.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.entity.ChatMsgEntity;
import com.bz.nightclub.net.respi.Resp209I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Msg209 extends MsgA {

	private int uid;
	public JSONArray fids;
	private JSONArray fidinfo;

	public Msg209(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 209, pop);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setList(List<ChatMsgEntity> list) {
		// A null or empty list yields an empty array; setList must run before marshal so fids is
		// set.
		fids = new JSONArray();

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				fids.put(list.get(i).getFid());
			}
		}

	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		try {
			json2JCoupon(jsonresp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Resp209I) respi).i209resp(what, jsonresp);
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", uid);

		jsonreq.put("FIDS", fids);
		return super.encode(jsonreq.toString());
	}

	public JSONArray getFidinfo() {
		return fidinfo;
	}

	private void json2JCoupon(JSONObject json) throws JSONException {
		// The raw DATA array is kept as is; if it is missing, fidinfo keeps its previous value.
		fidinfo = json.getJSONArray("DATA");

	}
}
