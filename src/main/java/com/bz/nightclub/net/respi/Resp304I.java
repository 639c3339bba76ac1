/*
 * Single callback, i304resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp304I extends RespI{

	public void i304resp(int what,JSONObject json);
}
