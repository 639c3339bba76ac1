/*
 * Single callback, i502resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp502I extends RespI{

	public void i502resp(int what,JSONObject json);
}
