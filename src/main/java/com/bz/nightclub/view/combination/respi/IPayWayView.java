package com.bz.nightclub.view.combination.respi;

/**
 * 
 * 名称 : IPayWayView.java<br>
 * 描述 : 支付方式选择结果回调<br>
 */
public interface IPayWayView {
	/**选择全款支付**/
	public void iuse_full();
	/**选择定金支付**/
	public void iuse_deposit();
}
