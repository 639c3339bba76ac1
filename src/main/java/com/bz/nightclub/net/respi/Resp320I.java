/*
 * Single callback, i320resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp320I extends RespI{
	public void i320resp(int what,JSONObject json);
}
