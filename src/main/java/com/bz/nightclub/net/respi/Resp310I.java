/*
 * Single callback, i310resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp310I extends RespI{

	public void i310resp(int what,JSONObject json);
}
