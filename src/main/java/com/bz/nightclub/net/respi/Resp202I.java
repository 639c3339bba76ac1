/*
 * Single callback, i202resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp202I extends RespI{

	public void i202resp(int what,JSONObject json);
}
