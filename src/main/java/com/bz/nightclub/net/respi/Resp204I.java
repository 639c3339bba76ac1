/*
 * Single callback, i204resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp204I extends RespI {

	public void i204resp(int what,JSONObject json);
}
