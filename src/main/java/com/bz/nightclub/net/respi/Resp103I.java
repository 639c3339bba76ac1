/*
 * Callback that Msg103 calls with what and the decoded JSON reply.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp103I extends RespI{

	public void i103resp(int what,JSONObject json);
	
}
