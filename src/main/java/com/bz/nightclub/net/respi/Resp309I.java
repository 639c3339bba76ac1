/*
 * Single callback, i309resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp309I extends RespI{

	public void i309resp(int what,JSONObject json);
}
