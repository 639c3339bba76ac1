/*
 * Msg100 implements this and passes itself to Msg300 to receive the city list reply.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp300I extends RespI{

	public void i300resp(int what,JSONObject json);
}
