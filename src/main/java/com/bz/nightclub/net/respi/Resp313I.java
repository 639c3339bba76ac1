/*
 * Single callback, i313resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp313I extends RespI {

	public void i313resp(int what,JSONObject json);
}
