/*
 * Single callback, i207resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp207I extends RespI{

	public void i207resp(int what,JSONObject json);
}
