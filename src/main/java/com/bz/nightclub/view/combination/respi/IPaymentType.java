package com.bz.nightclub.view.combination.respi;

/**
 * 
 * 名称 : IPaymentType.java<br>
 * 描述 : 支付方式回调<br>
 */
public interface IPaymentType {
	/**选择定金支付**/
	public void pay_deposit();
	/**选择全款支付**/
	public void pay_full();
}
