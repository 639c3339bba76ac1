/*
 * A Handler that only keeps the Context it is given and adds no message handling of its own.
 */
package com.bz.nightclub.view.cycleViewPager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

/**
 * 名称 : CycleViewPagerHandler.java<br>
 */
@SuppressLint("HandlerLeak")
public class CycleViewPagerHandler extends Handler {
	
	Context context;
	
	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
