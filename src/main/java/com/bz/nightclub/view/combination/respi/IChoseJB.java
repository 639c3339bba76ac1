package com.bz.nightclub.view.combination.respi;

/**
 * 名称 : IChoseJB.java<br>
 * 类型 : View<br>
 * 描述 : 酒吧券选择结果的回调<br>
 */
public interface IChoseJB {
	/**选择了酒吧券 **/
	public void useJB();
	/**不使用酒吧券 **/
	public void unUseJB();
	/**选择了酒券**/
	public void useJQ();
}
