/*
 * Single callback, i319resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp319I extends RespI{

	public void i319resp(int what,JSONObject json);
}
