/*
 * Callback that Msg200 calls with what and the decoded JSON reply.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp200I extends RespI{

	public void i200resp(int what,JSONObject json);
}
