/*
 * Single callback, i301resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp301I extends RespI{

	public void i301resp(int what,JSONObject json);
}
