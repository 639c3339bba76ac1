/*
 * Loads one order by its "oid" extra and shows it across several views, with a spinning overlay
 * until the first reply. A 311 request fetches the order, and each success fills every view
 * through refreshview. A 313 message is prepared for the same oid and handed to the title view.
 * The 313 reply, payFinish and a resume after WXPayEntryActivity.TYPE turned nonzero each reload
 * the order through msg311. InitPara.INTicketDetils is true only while this screen is resumed, and
 * Back goes to the order list.
 */
package com.bz.nightclub.act.bar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.order.Act_OrderList;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp311I;
import com.bz.nightclub.net.respi.Resp313I;
import com.bz.nightclub.net.respi.msg.Msg311;
import com.bz.nightclub.net.respi.msg.Msg313;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.view.combination.OrderDetailsView;
import com.bz.nightclub.view.combination.OrderInfoView;
import com.bz.nightclub.view.combination.OrderPayView;
import com.bz.nightclub.view.combination.OrderQRcodeView;
import com.bz.nightclub.view.combination.OrderTitleView;
import com.bz.nightclub.view.combination.PayBottomView;
import com.bz.nightclub.view.combination.RefundProcessView;
import com.bz.nightclub.view.combination.TicketDetailsView;
import com.bz.nightclub.view.combination.respi.IPayBack;
import com.bz.nightclub.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Act_Ticket_OrderDetails extends BaseActivity implements
		Resp311I, Resp313I, IPayBack {
	private Msg311 msg311;
	private Msg313 msg313;
	private String oid;
	private Order order;
	private OrderDetailsView odv_ticket;
	private TicketDetailsView tdv_ticket;
	private OrderPayView opv_ticket;
	private OrderInfoView piv_ticket;
	private OrderQRcodeView oqv_ticket;
	private PayBottomView pbv_ticket;
	private OrderTitleView otv_ticket;
	private RefundProcessView rpv_ticket;
	private RelativeLayout rl_defult;
	private ImageView iv_defult;
	private ScrollView sv_ticket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ticket_order_details);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance switches to the new oid and reloads it; a cancel is for the new order.
		oid = intent.getStringExtra("oid");
		// msg313 already exists here, since initData created it when the activity was first made.
		msg313.setOid(oid);
		msg311 = new Msg311(this, this, pop);
		msg311.setOid(oid);
		msg311.setUid(CacheUser.getUser_id(this));
		OpControl c = new OpControl(msg311);
		c.start();
	}

	@Override
	protected void initViews() {
		rl_defult = (RelativeLayout) findViewById(R.id.rl_defult);
		iv_defult = (ImageView) findViewById(R.id.iv_defult);
		odv_ticket = (OrderDetailsView) findViewById(R.id.odv_ticket);
		tdv_ticket = (TicketDetailsView) findViewById(R.id.tdv_ticket);
		opv_ticket = (OrderPayView) findViewById(R.id.opv_ticket);
		piv_ticket = (OrderInfoView) findViewById(R.id.piv_ticket);
		oqv_ticket = (OrderQRcodeView) findViewById(R.id.oqv_ticket);
		pbv_ticket = (PayBottomView) findViewById(R.id.pbv_ticket);
		otv_ticket = (OrderTitleView) findViewById(R.id.otv_ticket);
		rpv_ticket = (RefundProcessView) findViewById(R.id.rpv_ticket);
		sv_ticket = (ScrollView) findViewById(R.id.sv_ticket);
	}

	@Override
	protected void initEvents() {
		pbv_ticket.setiPayBack(this);
	}

	@Override
	protected void initData() {
		// The loading circle stays visible until the first 311 reply: refreshview or a failure
		// calls unplay.
		play();
		oid = getIntent().getStringExtra("oid");
		msg311 = new Msg311(this, this, pop);
		msg311.setOid(oid);
		msg311.setUid(CacheUser.getUser_id(this));
		OpControl c = new OpControl(msg311);
		c.start();
		// msg313 is only prepared here and not sent. The title view receives it in refreshview.
		msg313 = new Msg313(this, this, pop);
		msg313.setOid(oid);
		msg313.setUid(CacheUser.getUser_id(this));
		pbv_ticket.setActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		InitPara.INTicketDetils = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		InitPara.INTicketDetils = true;
		// TYPE is reset before reloading, so one payment result causes one reload.
		if (WXPayEntryActivity.TYPE != 0) {
			WXPayEntryActivity.TYPE = 0;
			msg311 = new Msg311(this, this, pop);
			msg311.setOid(oid);
			msg311.setUid(CacheUser.getUser_id(this));
			OpControl c = new OpControl(msg311);
			c.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The screen finishes and opens the order list. super.onKeyDown still runs for the same
		// key.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, Act_OrderList.class);
			finish();
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void i311resp(int what, JSONObject json) {
		if (what == 0) {
			order = msg311.getOrder();
			refreshview();
		} else {
			// The reply's message is shown; the overlay goes so the screen can be left.
			unplay();
		}
	}

	protected void refreshview() {
		// Every view receives the same Order, so all of them show one reply's data.
		odv_ticket.setOrder(order);
		odv_ticket.setOrder_detils();
		try {
			// order.getDrink() must be a JSON array string. A parse error leaves the drinks view
			// unset, but the other views are still filled and the overlay still goes.
			tdv_ticket.setDrinks(new JSONArray(order.getDrink()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		opv_ticket.setOrder(order);
		piv_ticket.setOrder(order);
		oqv_ticket.setOrder(order);
		pbv_ticket.setOrder(order);
		rpv_ticket.setOrder(order);
		otv_ticket.setOrder(order, this);
		otv_ticket.setMsg313(msg313);
		unplay();
	}

	private void play() {
		rl_defult.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.drawcircle);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		iv_defult.startAnimation(anim);
	}

	private void unplay() {
		rl_defult.setVisibility(View.GONE);
	}

	@Override
	public void i313resp(int what, JSONObject json) {
		// what is ignored, so any 313 reply reloads the order by reusing msg311 with its current
		// oid and uid.
		OpControl c = new OpControl(msg311);
		c.start();
	}

	@Override
	public void payFinish() {
		// Reloads the order so the views show its state after payment.
		OpControl c = new OpControl(msg311);
		c.start();
	}

	@Override
	public void toPay() {
		// Until an order has loaded there is nothing to pay.
		if (order != null)
			pbv_ticket.chosePayWay(order);
	}

}
