/*
 * Compound view showing one order as a row: type badge, title, time, a position line, amount,
 * status text, cash-back badge and logo. setOrder fills the labels by order type, with branches
 * for types 1, 2 and 4, and by status code. It then loads the logo through the Universal Image
 * Loader singleton. setOrder_detils hides the amount and shows the position line. Labels for types
 * without a branch keep whatever text they had before.
 */
package com.bz.nightclub.view.combination;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.tools.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderDetailsView extends LinearLayout{

	private TextView tv_otype, tv_state, tv_back_now, tv_title, tv_time,
			tv_position, tv_money;
	private ImageView iv_icon;
	
	public OrderDetailsView(Context context) {
		super(context);
		initView(context);
	}

	public OrderDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OrderDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.order_details_view, this);
		tv_otype = (TextView) findViewById(R.id.tv_otype);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_back_now = (TextView) findViewById(R.id.tv_back_now);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_money = (TextView) findViewById(R.id.tv_money);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
	}
	
	public void setOrder_detils(){
		tv_money.setVisibility(View.GONE);
		tv_position.setVisibility(View.VISIBLE);
	}

	/**
	 * The type checks are separate ifs, not else-ifs, but only one can match a given type. The
	 * else below pairs only with the type-4 check.
	 */
	public void setOrder(Order order) {
		if (order.getOtype() == 1) {
			tv_otype.setText("订座");
			tv_otype.setBackgroundResource(R.drawable.bg_order);
			tv_title.setText(order.getBar());
			tv_time.setText("预约时间：" + order.getBooktime());
			tv_position.setText("座位：" + order.getSeat());
			// Amounts are stored in hundredths: a getMoney() of 2550 reaches Tools.getMoneyIntTOD
			// as 25.5f.
			tv_money.setText("金额：￥"
					+ Tools.getMoneyIntTOD(order.getMoney() / 100f));
		}
		if (order.getOtype() == 2) {
			tv_otype.setText("活动");
			tv_otype.setBackgroundResource(R.drawable.bg_ju);
			tv_title.setText(order.getTitle());
			tv_time.setText("活动时间：" + order.getActime());
			tv_position.setText("酒吧：" + order.getBar());
			tv_money.setText("金额：￥"
					+ Tools.getMoneyIntTOD(order.getMoney() / 100f));
		}
		// Type 4 writes the paid amount into the position line but then hides it. Every other type
		// makes that line visible again, so a reused view does not keep a hidden line from an
		// earlier type-4 order.
		if (order.getOtype() == 4) {
			tv_otype.setText("到付");
			tv_otype.setBackgroundResource(R.drawable.bg_df);
			tv_title.setText(order.getBar());
			tv_time.setText("订单时间：" + order.getOrdertime());

			tv_position.setText("实付款：￥"
					+ Tools.getMoneyIntTOD(order.getPaymoney() / 100f));
			tv_position.setVisibility(View.GONE);
			tv_money.setText("金额：￥"
					+ Tools.getMoneyIntTOD(order.getMoney() / 100f));
		} else {
			tv_position.setVisibility(View.VISIBLE);
		}
		// Only state 3 shows the cash-back badge; every other state hides it, which also resets a
		// reused view.
		if(order.getState() == 3){
			tv_back_now.setVisibility(View.VISIBLE);
			tv_back_now.setText("已返现");
			tv_back_now.setBackgroundResource(R.drawable.bg_yfx);
		}else{
			tv_back_now.setVisibility(View.GONE);
		}
		// Several codes share a label: 0 and 5 show unpaid, 2 and 3 consumed, and 4, 6 and 9
		// cancelled. Any other code leaves the previous text and color in place.
		switch (order.getState()) {
		case 0:
		case 5:
			tv_state.setText("未支付");
			tv_state.setTextColor(Color.rgb(233, 90, 90));
			break;
		case 1:
			tv_state.setText("待消费");
			tv_state.setTextColor(Color.rgb(120, 191, 104));
			break;
		case 2:
			tv_state.setText("已消费");
			tv_state.setTextColor(Color.rgb(236, 143, 177));
			break;
		case 3:
			tv_state.setText("已消费");
			tv_state.setTextColor(Color.rgb(236, 143, 177));
			break;
		case 4:
		case 6:
		case 9:
			tv_state.setText("已取消");
			tv_state.setTextColor(Color.rgb(153, 153, 153));
			break;
		case 7:
			tv_state.setText("退款中");
			tv_state.setTextColor(Color.rgb(166, 79, 240));
			break;
		case 8:
			tv_state.setText("已退款");
			tv_state.setTextColor(Color.rgb(166, 79, 240));
			break;
		default:

			break;
		}
		// The image loader fetches the logo asynchronously, so the request is made last, after all
		// text is set.
		ImageLoader.getInstance().displayImage(order.getLogo(), iv_icon);
		
	}
}
