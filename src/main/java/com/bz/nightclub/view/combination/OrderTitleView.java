/*
 * Title bar for an order screen with a back button and two actions, cancel and refund. setOrder
 * picks which action is visible from the order state. In onClick, cancel starts the request held
 * in msg313, back reopens the order list, and refund opens ActBackMoney with the order. setMsg313
 * and setOrder must be called before the matching buttons are tapped, because onClick uses the
 * stored msg313, activity and order.
 */
package com.bz.nightclub.view.combination;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.order.ActBackMoney;
import com.bz.nightclub.act.order.Act_OrderList;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.msg.Msg313;

public class OrderTitleView extends LinearLayout implements View.OnClickListener{
	
	private TextView tv_back_money;
	private ImageButton btn_back_order;
	private TextView tv_cancel;
	private Activity activity;
	private Order order;
	private Msg313 msg313;

	
	public OrderTitleView(Context context) {
		super(context);
		initView(context);
	}
	public OrderTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public OrderTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context) {
		View.inflate(context, R.layout.inc_order_title, this);
		tv_back_money = (TextView) findViewById(R.id.tv_back_money);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		btn_back_order = (ImageButton) findViewById(R.id.btn_back_order);
		// Both actions start hidden until setOrder decides which one applies.
		tv_cancel.setVisibility(View.GONE);
		tv_back_money.setVisibility(View.GONE);
		
		btn_back_order.setOnClickListener(this);
		tv_back_money.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

	}
	
	public void setMsg313(Msg313 msg313){
		this.msg313 = msg313;
	}
	
	public void setOrder(Order order, Activity activity){
		this.activity = activity;
		this.order = order;
		// State 0 offers cancel. States 1 and 5 offer refund unless otype is 4. States 2 to 4 and
		// 6 to 9 show neither. Any other state keeps what an earlier call set.
		switch (order.getState()) {
		case 0:
			tv_cancel.setVisibility(VISIBLE);
			tv_back_money.setVisibility(GONE);
			break;
		case 1:
		case 5:
			if (order.getOtype()==4) {
				tv_back_money.setVisibility(GONE);
				tv_cancel.setVisibility(GONE);
			}else{
				tv_back_money.setVisibility(VISIBLE);
				tv_cancel.setVisibility(GONE);
			}
			break;
		case 2:
		case 3:
		case 4:	
		case 6:	
		case 7:	
		case 8:
		case 9:	
			tv_back_money.setVisibility(GONE);
			tv_cancel.setVisibility(GONE);
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
	   switch (v.getId()) {
	case R.id.tv_cancel:
		// Uses the Msg313 supplied through setMsg313. A new OpControl is started on every tap.
		OpControl c = new OpControl(msg313);
		c.start();
		break;
	case R.id.btn_back_order:
		// The current activity is finished before the list starts, so it is removed from the back
		// stack. The activity here is the one passed to setOrder.
		Intent intent = new Intent(activity,Act_OrderList.class);
		activity.finish();
		activity.startActivity(intent);
		break;
		
	case R.id.tv_back_money:
		Intent intent1 = new Intent(getContext(),ActBackMoney.class);
		// The order is put into the intent as an extra, so Order must be Parcelable or
		// Serializable for this call to compile.
		intent1.putExtra("ORDER", order);
		getContext().startActivity(intent1);
		break;

	default:
		break;
	}
		
		
	}
	
	
	
	
	
	
	
	
	

}
