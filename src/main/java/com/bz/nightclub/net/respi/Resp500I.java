/*
 * Single callback, i500resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp500I extends RespI{

	public void i500resp(int what,JSONObject json);
}
