/*
 * Shows an order's amount due and its payment lines. setOrder formats the amount and hands the
 * whole order to a Pay_List_Adapter, which fills the custom LinearList.
 */
package com.bz.nightclub.view.combination;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.tools.Tools;
import com.bz.nightclub.adapter.Pay_List_Adapter;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.view.LinearList;

public class OrderPayView extends LinearLayout {
	
	private TextView tv_need_pay_money;
	private LinearList lv_pay_money;

	
	public OrderPayView(Context context) {
		super(context);
		initView(context);
	}
	public OrderPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public OrderPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context) {
		View.inflate(context, R.layout.order_pay_view, this);
		tv_need_pay_money = (TextView) findViewById(R.id.tv_need_pay_money);
		lv_pay_money = (LinearList) findViewById(R.id.lv_pay_money);

	}
	
	public void setOrder(Order order){
		// getMoney is in hundredths, so dividing by 100f turns 1250 into 12.5 before formatting.
		// The escape at the start puts a currency sign in front of the amount.
		tv_need_pay_money.setText("\uffe5"+Tools.getMoneyIntTOD(order.getMoney()/100f));
		// A new adapter is built from the order on every call.
		lv_pay_money.setAdapter(new Pay_List_Adapter(getContext(), order));
	
	}
	
	
	
	
	
	

}
