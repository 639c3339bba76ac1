/*
 * Single callback, i302resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp302I extends RespI{

	public void i302resp(int what,JSONObject json);
}
