/*
 * A refund-request screen for the Order passed in the "ORDER" extra. The order is shown in
 * OrderDetailsView, and PayBottomView is switched to refund mode with this activity as its
 * callback. When the user confirms, toPay checks that a reason was picked in BackMoneyView, then
 * sends Msg314 with the user id, order id and reason. The reply opens the order's detail screen
 * chosen by order type.
 */
package com.bz.nightclub.act.order;

import android.content.Intent;
import android.os.Bundle;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.activty.Act_Party_OrderDetails;
import com.bz.nightclub.act.bar.Act_Ticket_OrderDetails;
import com.bz.nightclub.act.scene.ActSceneOrder;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp314I;
import com.bz.nightclub.net.respi.msg.Msg314;
import com.bz.nightclub.view.combination.BackMoneyView;
import com.bz.nightclub.view.combination.OrderDetailsView;
import com.bz.nightclub.view.combination.PayBottomView;
import com.bz.nightclub.view.combination.respi.IPayBack;

import org.json.JSONObject;

public class ActBackMoney extends BaseActivity implements Resp314I,IPayBack{

	private OrderDetailsView odv_back_money;
	private PayBottomView pbv_back_money;
	private BackMoneyView bmv_back_money;
	
	private Order order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_back_money);
		
		this.initViews();
		this.initEvents();
		this.initData();
	}
	
	@Override
	protected void initViews() {
		odv_back_money = (OrderDetailsView) this.findViewById(R.id.odv_back_money);
		pbv_back_money = (PayBottomView) this.findViewById(R.id.pbv_back_money);
		bmv_back_money = (BackMoneyView) this.findViewById(R.id.bmv_back_money);
	}
	
	@Override
	protected void initEvents() {
		pbv_back_money.setiPayBack(this);
	}
	
	@Override
	protected void initData() {
		// The launching intent must carry an Order under "ORDER"; every later step reads this
		// field.
		order = (Order) this.getIntent().getExtras().get("ORDER");
		
		odv_back_money.setOrder(order);
		odv_back_money.setOrder_detils();
		
		pbv_back_money.setOrder(order);
		pbv_back_money.applyBackMoney();
	}

	@Override
	public void i314resp(int what, JSONObject json) {
		Intent intent = null;
		
		// otype 1 and 3 open the ticket details (as in Act_OrderList) and 2 opens the party
		// details. Any other value goes to ActSceneOrder. The response code is not examined.
		if (order.getOtype() == 1 || order.getOtype() == 3) {// 票类
			intent = new Intent(ActBackMoney.this,Act_Ticket_OrderDetails.class);
		} else if (order.getOtype() == 2) {// 派对
			intent = new Intent(ActBackMoney.this,Act_Party_OrderDetails.class);
		} else {// 包房
			intent = new Intent(ActBackMoney.this,ActSceneOrder.class);
		}
		
		// The detail screen receives only the order id, not the Order object.
		intent.putExtra("oid", order.getOid());
		this.startActivity(intent);
	}

	@Override
	public void toPay() {
		// An empty note means no reason was chosen: a prompt is shown and no request is sent.
		if ("".equals(bmv_back_money.getNote())) {
			pop.showmessage("请选择一个原因");
		} else {
			Msg314 msg314 = new Msg314(this, this, pop);
			msg314.setUid(CacheUser.getUser_id(this));
			msg314.setOid(order.getOid());
			msg314.setNote(bmv_back_money.getNote());

			OpControl c = new OpControl(msg314);
			c.start();
		}
	}

	@Override
	public void payFinish() {
		
	}
	
}
