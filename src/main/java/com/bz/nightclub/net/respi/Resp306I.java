/*
 * Single callback, i306resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp306I extends RespI {

	public void i306resp(int what,JSONObject json);
}
