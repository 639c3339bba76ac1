/*
 * Single callback, i318resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp318I extends RespI{

	public void i318resp(int what,JSONObject json);
}
