/*
 * A RelativeLayout that only holds two values for its callers: an open flag, false by default, and
 * a current position that starts at 0, each with a getter and setter. It changes nothing about
 * layout or drawing.
 */
package com.bz.nightclub.view.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 
 * 名称 : LLRelativeLayout.java<br>
 */
public class LLRelativeLayout extends RelativeLayout {

	/** 是否显示 **/
	private boolean open;
    /** 当前位置 **/
	private int dqwz=0;

	public LLRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LLRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LLRelativeLayout(Context context) {
		super(context);
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public int getDqwz() {
		return dqwz;
	}

	public void setDqwz(int dqwz) {
		this.dqwz = dqwz;
	}
	
	
}
