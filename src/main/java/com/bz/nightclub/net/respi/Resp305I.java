/*
 * Single callback, i305resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp305I extends RespI{

	public void i305resp(int what,JSONObject json);
}
