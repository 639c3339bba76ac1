/*
 * Callback that Msg201 calls with what and the reply, after any user caching.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp201I extends RespI{

	public void i201resp(int what,JSONObject json);
}
