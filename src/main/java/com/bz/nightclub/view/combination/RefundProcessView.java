/*
 * Shows a three-step refund progress panel for an order. initView inflates the layout, hides the
 * whole panel and looks up each step's icon, title and text once. setOrder then picks what shows
 * from the order's state: 7 fills steps one and two and hides step three, 8 fills and shows all
 * three, and any other state hides the panel. Each branch sets step three's visibility itself, so
 * one view can be given order after order.
 */
package com.bz.nightclub.view.combination;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Order;

/**
 * 
 * 名称 : RefundProcessView.java<br>
 * 类型 : View<br>
 * 描述 : 退款进度<br>
 */
public class RefundProcessView extends LinearLayout {
	private TextView tv_refund_time_title1;//申请退款的时间
	private TextView tv_refund_time_title2;//退款等待商家确认
	private TextView tv_refund_time_title3;//退款成功时间
	private TextView tv_refund_step1;
	private TextView tv_refund_step2;
	private TextView tv_refund_step3;
	private ImageView iv_refund_step1;
	private ImageView iv_refund_step2;
	private ImageView iv_refund_step3;

	public RefundProcessView(Context context) {
		super(context);
		initView(context);
	}

	public RefundProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RefundProcessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/** 初始化布局 */
	private void initView(Context context) {
		inflate(context, R.layout.inc_refund_process, this);
		// The panel starts hidden, and only a setOrder call with state 7 or 8 shows it.
		setVisibility(View.GONE);
		
		iv_refund_step1 = (ImageView) findViewById(R.id.iv_refund_step1);
		iv_refund_step2 = (ImageView) findViewById(R.id.iv_refund_step2);
		iv_refund_step3 = (ImageView) findViewById(R.id.iv_refund_step3);
		
		
		tv_refund_time_title1 = (TextView) findViewById(R.id.tv_refund_time_title1);
		tv_refund_time_title2 = (TextView) findViewById(R.id.tv_refund_time_title2);
		tv_refund_time_title3 = (TextView) findViewById(R.id.tv_refund_time_title3);
		
		tv_refund_step1 = (TextView) findViewById(R.id.tv_refund_step1);
		tv_refund_step2 = (TextView) findViewById(R.id.tv_refund_step2);
		tv_refund_step3 = (TextView) findViewById(R.id.tv_refund_step3);
	}

	/** 填充数据 */
	public void setOrder(Order order) {
		if( order.getState() == 7 ){
			setVisibility(View.VISIBLE);
			tv_refund_step1.setText(order.getRett());
			// In both visible states the middle step gets this fixed text; only steps one and
			// three take their text from the order.
			tv_refund_step2.setText("退款审核需要3-5个工作日");
			
			// Step three must be hidden here because the state-8 branch shows it, so a view reused
			// after a state-8 order would otherwise keep showing that step.
			iv_refund_step3.setVisibility(View.GONE);
			tv_refund_time_title3.setVisibility(View.GONE);
			tv_refund_step3.setVisibility(View.GONE);
		} else if(order.getState() == 8){
			//已退款
			setVisibility(View.VISIBLE);
			tv_refund_step1.setText(order.getRett());
			tv_refund_step2.setText("退款审核需要3-5个工作日");
			tv_refund_step3.setText(order.getReto());
			
			iv_refund_step3.setVisibility(View.VISIBLE);
			tv_refund_time_title3.setVisibility(View.VISIBLE);
			tv_refund_step3.setVisibility(View.VISIBLE);
		} else {
			// Another order's refund steps do not stay on show.
			setVisibility(View.GONE);
		}
	}
}
