/*
 * Single callback, i102resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp102I extends RespI{

	public void i102resp(int what,JSONObject json);
}
