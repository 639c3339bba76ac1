/*
 * Single callback, i400resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp400I extends RespI{

	public void i400resp(int what,JSONObject json);
}
