/*
 * Single callback, i503resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp503I extends RespI {

	public void i503resp(int what,JSONObject json);
}
