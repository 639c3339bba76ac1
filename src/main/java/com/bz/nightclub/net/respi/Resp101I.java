/*
 * Reply callback that both Msg101 and Msg102 call with what and the decoded JSON.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp101I extends RespI{

	public void i101resp(int what,JSONObject json);
}
