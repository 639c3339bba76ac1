/*
 * Single callback, i501resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp501I extends RespI {

	public void i501resp(int what,JSONObject json);
}
