/*
 * Single callback, i316resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp316I extends RespI{

	public void i316resp(int what,JSONObject json);
}
