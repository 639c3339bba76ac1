/*
 * Msg100 implements this and passes itself to Msg203 to learn the auto-login result.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp203I  extends RespI{

	public void i203resp(int what,JSONObject json);
}
