/*
 * Single callback, i308resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp308I extends RespI{

	public void i308resp(int what,JSONObject json);
}
