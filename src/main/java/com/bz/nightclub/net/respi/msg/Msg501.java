/*
 * Sends a comment with code 501 on a post id for a user id, then passes the decoded reply to
 * Resp501I. check rejects null or empty text with a prompt, while marshal itself validates
 * nothing.
 */
package com.bz.nightclub.net.respi.msg;

import android.content.Context;

import com.bz.nightclub.net.respi.Resp501I;
import com.bz.nightclub.net.respi.RespI;
import com.bz.nightclub.tools.ShowCenterPop;

import org.json.JSONObject;

public class Msg501 extends MsgA {
	private int uid;
	private int pid;
	private String txt;

	public Msg501(Context context, RespI respi, ShowCenterPop pop) {
		super(context, respi, 501,pop);
	}

	@Override
	public void unmarshal(byte[] resp) {
		bytetojson(resp);
		((Resp501I) respi).i501resp(what, jsonresp);
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public boolean check() {
		if (txt == null || "".equals(txt)) {
			pop.showmessage("请输入评论内容");
			return false;
		}
		return true;
	}

	@Override
	public byte[] marshal() throws Exception {
		jsonreq = new JSONObject();
		jsonreq.put("UID", this.uid);
		jsonreq.put("PID", this.pid);
		// A null txt leaves TXT out of the request; a pid that was never set is sent as 0.
		jsonreq.put("TXT", this.txt);
		return super.encode(jsonreq.toString());
	}
}
