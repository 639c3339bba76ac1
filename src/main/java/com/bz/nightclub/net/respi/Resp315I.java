/*
 * Single callback, i315resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp315I extends RespI{

	public void i315resp(int what,JSONObject json);
}
