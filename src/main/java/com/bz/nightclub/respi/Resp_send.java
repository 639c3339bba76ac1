package com.bz.nightclub.respi;

/**
 * Navigation callback. The receiver decides what the string selects.
 */
public interface Resp_send {
	
	/*
	 * 界面跳转的数据无论什么时候都带一个String 的表示
	 * 那里需要哪个去哪个地方获取
	 */
	public void send(String str); //界面跳转
}
