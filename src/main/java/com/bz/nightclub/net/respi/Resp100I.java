/*
 * Callbacks Msg100 calls at startup: update prompts, login success, city list saving, and which
 * first screen to open.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Resp100I extends RespI{

	public void mustupdate(String message);
	public void showupdate(String message);
	public void gomain();
	public void gosliding();
	public void login_success();
	public void save_citylist(JSONArray array);
	public void i100resp(int what,JSONObject json);
}
