/*
 * Callback that passes a TextView, a View and an int type alongside what and JSON.
 */
package com.bz.nightclub.net.respi;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public interface Resp504I extends RespI{

	public void i504resp(int what,TextView tv,JSONObject json,View view,int type);
}
