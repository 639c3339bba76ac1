/*
 * Fills a fixed order-details layout from an Order. Each constructor inflates the layout and
 * caches its rows. setOrder then writes the order id and, from the order's state, decides which
 * time rows to show and what to label them. Only two rows change visibility: the first time row
 * (rl_pay) and the second (rl_pay1).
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

public class OrderInfoView extends LinearLayout {
	
	private TextView tv_oid;
	private TextView tv_pay_title;
	private TextView tv_pay;
	private TextView tv_pay1_title;
	private TextView tv_pay1;
	private RelativeLayout rl_pay1;
	private RelativeLayout rl_pay;

	
	public OrderInfoView(Context context) {
		super(context);
		initView(context);
	}
	public OrderInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public OrderInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context) {
		View.inflate(context, R.layout.order_info_view, this);
		tv_oid = (TextView) findViewById(R.id.tv_oid);

		tv_pay_title = (TextView) findViewById(R.id.tv_pay_title);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay1_title = (TextView) findViewById(R.id.tv_pay1_title);
		tv_pay1 = (TextView) findViewById(R.id.tv_pay1);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
		rl_pay1 = (RelativeLayout) findViewById(R.id.rl_pay1);

	}
	
	public void setOrder(Order order){
		tv_oid.setText(order.getOid());
		// An otype of 4 hides both time rows first. States 1, 2, 3, 6, 7 and 8 below set rl_pay
		// visible again, so for an otype-4 order in those states only rl_pay1 stays hidden.
		if (order.getOtype()==4) {
			rl_pay1.setVisibility(View.GONE);
			rl_pay.setVisibility(View.GONE);
		}
		
		// States 0, 4, 5 and 9 show the order time. States 1, 6, 7 and 8 show the payment time.
		// States 2 and 3 also fill a second row with the use time. Any other state leaves the
		// labels as the layout inflated them or as an earlier call left them.
		switch (order.getState()) {
		case 0:
		case 4:
		case 5:
		case 9:
			tv_pay_title.setText("订单时间");
			tv_pay.setText(order.getOrdertime());
			rl_pay1.setVisibility(View.GONE);
			break;
		case 1:
		case 6:
		case 7:
		case 8:
			tv_pay_title.setText("支付时间");
			tv_pay.setText(order.getPaytime());
			rl_pay.setVisibility(View.VISIBLE);
			rl_pay1.setVisibility(View.GONE);
			break;
		// rl_pay1 is never set visible in this method. The second row shows only if it starts
		// visible in the layout and no earlier call hid it.
		case 2:
		case 3:
			tv_pay_title.setText("支付时间");
			tv_pay.setText(order.getPaytime());
			rl_pay.setVisibility(View.VISIBLE);
			tv_pay1_title.setText("使用时间");
			tv_pay1.setText(order.getUsetime());
			break;

		default:
			break;
		}
		
	
	}
	
	
	
	
	
	

}
