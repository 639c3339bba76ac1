/*
 * Callback that switches the large-image view to the clicked index.
 */
package com.bz.nightclub.respi;

public interface Resp_showImage {
	
	/*
	 * 点击时大图界面的切换事件
	 */
	public void showItem(int index);

}
