/*
 * Single callback, i307resp, that gives implementers what and a JSON object.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp307I extends RespI{

	public void i307resp(int what,JSONObject json);
}
