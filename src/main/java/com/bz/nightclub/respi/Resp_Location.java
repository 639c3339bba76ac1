/*
 * Callback that asks its implementer to stop location updates.
 */
package com.bz.nightclub.respi;

public interface Resp_Location {
	
	public void stoplocation(); //停止定位

	
}
