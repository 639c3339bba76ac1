/*
 * Single callback, i312resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp312I extends RespI{

	public void i312resp(int what,JSONObject json);
}
