package com.bz.nightclub.view.combination.respi;

/**
 * 
 * 名称 : IPayBack.java<br>
 * 描述 : 去支付的回调方法<br>
 */
public interface IPayBack {
	/**去支付**/
	public void toPay();
	/**付款完成**/
	public void payFinish();
}
