/*
 * Single callback, i209resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp209I extends RespI {

	public void i209resp(int what,JSONObject json);
}
