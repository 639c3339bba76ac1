/*
 * Single callback, i205resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp205I  extends RespI{

	public void i205resp(int what,JSONObject json);
}
