/*
 * Single callback, i314resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp314I extends RespI{

	public void i314resp(int what,JSONObject json);
}
