/*
 * Single callback, i317resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp317I extends RespI{

	public void i317resp(int what,JSONObject json);
}
