/*
 * Sends request 504 with a user id and a post id. On reply, it passes the result code and JSON to
 * Resp504I together with the TextView, View and list position stored before sending, so the
 * callback can update the row that started the request.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bz.nightclub.net.respi.Resp504I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

public class Msg504 extends MsgA {
	private int uid;
	private int pid;
	/**
	 * These view and position fields are never sent; they are only handed back in unmarshal, and
	 * any left unset reach the callback as null or 0.
	 */
	private TextView tv_zan;
	private View view_zan;
	private int position;

	public Msg504(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 504, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		((Resp504I) respi).i504resp(what, tv_zan, jsonresp, view_zan, position);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setTv_zan(TextView tv_zan) {
		this.tv_zan = tv_zan;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setView_zan(View view_zan) {
		this.view_zan = view_zan;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", this.uid);
		jsonreq.put("PID", this.pid);
		return super.encode(jsonreq.toString());
	}

}
