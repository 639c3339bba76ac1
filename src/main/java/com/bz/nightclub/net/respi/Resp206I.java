/*
 * Single callback, i206resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp206I extends RespI {

	public void i206resp(int what,JSONObject json);
}
