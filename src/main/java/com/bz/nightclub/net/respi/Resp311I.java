/*
 * Single callback, i311resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp311I extends RespI{

	public void i311resp(int what,JSONObject json);
}
