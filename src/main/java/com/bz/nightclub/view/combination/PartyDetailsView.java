/*
 * Shows how many men and women an order is for. Each count has its own row, visible only when the
 * count is above zero. The row text is "X" plus the number, so a count of 3 shows "X3".
 */
package com.bz.nightclub.view.combination;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Order;

public class PartyDetailsView extends LinearLayout {
	
	private TextView tv_men;
	private RelativeLayout rl_women;
	private TextView tv_women;
	private RelativeLayout rl_men;

	
	public PartyDetailsView(Context context) {
		super(context);
		initView(context);
	}
	public PartyDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public PartyDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context) {
		View.inflate(context, R.layout.party_details_view, this);
		tv_men = (TextView) findViewById(R.id.tv_men);
		tv_women = (TextView) findViewById(R.id.tv_women);
		rl_women = (RelativeLayout) findViewById(R.id.rl_women);
		rl_men = (RelativeLayout) findViewById(R.id.rl_men);

	}
	
	public void setOrder(Order order){
		
		// Both rows are hidden first so a reused view does not keep a row from an earlier order. A
		// count of 0 or below leaves its row hidden and its text unchanged.
		rl_men.setVisibility(View.GONE);
		rl_women.setVisibility(View.GONE);
		if (order.getMennumber()>0) {
			rl_men.setVisibility(View.VISIBLE);
			tv_men.setText("X"+order.getMennumber());
		}
		if (order.getWomennumber()>0) {
			rl_women.setVisibility(View.VISIBLE);
			tv_women.setText("X"+order.getWomennumber());
		}
		
	
	}
	
	
	
	
	
	

}
