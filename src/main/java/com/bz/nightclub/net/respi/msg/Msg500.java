/*
 * Posts content with code 500. The caller sets the user id, text, image and topic; check validates
 * them and shows a prompt through pop when they fail; marshal sends them; and the reply goes to
 * Resp500I.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.net.respi.Resp500I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

public class Msg500 extends MsgA {
	private int uid;
	private String txt = "", img, top;

	public Msg500(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 500, pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		((Resp500I) respi).i500resp(what, jsonresp);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setTop(String top) {
		// The topic is wrapped in # marks, so an empty topic becomes "##", which check rejects,
		// while a null topic becomes "#null#".
		this.top = "#" + top + "#";
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", this.uid);
		jsonreq.put("TXT", this.txt);
		jsonreq.put("IMG", this.img);
		jsonreq.put("TOP", this.top);
		return super.encode(jsonreq.toString());
	}

	public boolean check() {
		if ("##".equals(top)) {
			pop.showmessage("请输入标题");
			return false;
		} else if ("".equals(txt) && img == null) {
			pop.showmessage("请输入内容");
			return false;
		}
		return true;
	}
}
