/*
 * Single callback, i208resp, that passes an int star along with what and JSON.
 */
package com.bz.nightclub.net.respi;

import org.json.JSONObject;

public interface Resp208I extends RespI{

	public void i208resp(int what,JSONObject json,int star);
}
