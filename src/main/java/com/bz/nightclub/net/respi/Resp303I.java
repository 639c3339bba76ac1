/*
 * Single callback, i303resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp303I extends RespI {

	public void i303resp(int what,JSONObject json);
}
