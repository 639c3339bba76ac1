/*
 * Confirms a drink order. It shows the chosen drinks, time and seat, and builds a Ticket with each
 * drink's WID and count. Switching between full and deposit payment, toggling coins or returning
 * with a voucher each changes the shared calMoney. Each then calls initShowmoney and pushes the
 * result to both the coin view and the pay bar, so the two stay in step. toPay shows the dialog
 * and sends a 310 request with calMoney and the ticket. i310resp then opens the order details or
 * hands the new order to the pay bar, whose payFinish opens them.
 */
package com.bz.nightclub.act.bar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.order.Act_Select_JQList;
import com.bz.nightclub.adapter.Select_Drink_Adapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.Drink;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.entity.Ticket;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp310I;
import com.bz.nightclub.net.respi.msg.Msg310;
import com.bz.nightclub.view.LinearList;
import com.bz.nightclub.view.combination.ChoseJBView;
import com.bz.nightclub.view.combination.PayBottomView;
import com.bz.nightclub.view.combination.PayWayView;
import com.bz.nightclub.view.combination.StepView;
import com.bz.nightclub.view.combination.respi.IChoseJB;
import com.bz.nightclub.view.combination.respi.IPayBack;
import com.bz.nightclub.view.combination.respi.IPayWayView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Act_Ticket_Confirm extends BaseActivity implements Resp310I,
		View.OnClickListener, IPayWayView, IPayBack, IChoseJB {
	private ImageButton btn_back;
	private Msg310 msg310;
	private StepView mStepView;
	private List<Drink> list;
	private TextView tv_ordertime, tv_orderexplain;
	private CalMoney calMoney;
	private Select_Drink_Adapter adapter;
	private LinearList lv_confirm;
	private Ticket ticket;
	private Bar bar;
	private PayWayView pwv_ticket;
	private ChoseJBView cjv_confirm;
	private PayBottomView pbv_ticket_confirm;
	/**
	 * Set only by a successful 310 reply. payFinish reads its oid.
	 */
	private Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ticket_confirm);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back_ticket_confirm);
		lv_confirm = (LinearList) findViewById(R.id.lv_confirm);
		tv_ordertime = (TextView) findViewById(R.id.tv_time_ticket_confirm);
		tv_orderexplain = (TextView) findViewById(R.id.tv_orderexplain_confirm);
		mStepView = (StepView) findViewById(R.id.stepView);
		cjv_confirm = (ChoseJBView) findViewById(R.id.cjv_confirm);
		pbv_ticket_confirm = (PayBottomView) findViewById(R.id.pbv_ticket_confirm);
		pwv_ticket = (PayWayView) findViewById(R.id.pwv_ticket);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles a return that carries "CN". MONEY must be a numeric string, or Integer.parseInt
		// throws NumberFormatException. calMoney must already be set by initData.
		if (intent.hasExtra("CN")) {
			String money = intent.getStringExtra("MONEY");
			calMoney.setUsejqnumber(Integer.parseInt(money));
			calMoney.setjQNumber(intent.getStringExtra("CN"));
			// Recomputes the shown amount after the voucher count and number change. Without it
			// the views would show the old figures.
			calMoney.initShowmoney();
			cjv_confirm.setJB(calMoney);
			pbv_ticket_confirm.setCalMoney(calMoney);
		}
	}

	@Override
	protected void initEvents() {
		btn_back.setOnClickListener(this);
		pbv_ticket_confirm.setiPayBack(this);
		pwv_ticket.setiPayWayView(this);
		cjv_confirm.setChoseJB(this);
	}

	@Override
	protected void initData() {
		msg310 = new Msg310(this, this, pop);
		bar = (Bar) getIntent().getExtras().get("BAR");
		calMoney = (CalMoney) getIntent().getExtras().get("CALMONEY");
		pwv_ticket.use_full();
		// Unchecked cast. The list must be present, because the loop below calls size on it.
		list = (List<Drink>) getIntent().getSerializableExtra("Drink");
		tv_ordertime.setText("时间： " + bar.getBookTime());
		tv_orderexplain.setText("卡台：" + getIntent().getStringExtra("SEXP"));
		pbv_ticket_confirm.setCalMoney(calMoney);
		cjv_confirm.setJB(calMoney);
		ticket = new Ticket();
		ticket.setBarid(bar.getId());
		ticket.setUid(CacheUser.getUser_id(this));
		ticket.setSid(bar.getSid());
		ticket.setType(1);
		ticket.setBuytime(bar.getBookTime());
		// Each drink becomes one object such as {"WID":7,"WCO":2} for two of drink 7. If put
		// throws, the error is printed and the object is still added, possibly without those keys.
		JSONArray drink = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject object = new JSONObject();
			try {
				object.put("WID", list.get(i).getWid());
				object.put("WCO", list.get(i).getNumber());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			drink.put(object);
		}
		ticket.setDrink(drink);
		adapter = new Select_Drink_Adapter(this, list);
		lv_confirm.setAdapter(adapter);
		mStepView.settext();
		mStepView.stepview3();
		pbv_ticket_confirm.setActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_ticket_confirm:
			finish();
			break;
		// These two cases run the same actions as the iuse_full and iuse_deposit callbacks.
		case R.id.rl_use_full:
			iuse_full();
			break;
		case R.id.rl_use_deposit:
			iuse_deposit();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate.
		pbv_ticket_confirm.WeiXinBack();
	}

	@Override
	public void i310resp(int what, JSONObject json) {
		// On success, a PMY of 0 goes straight to the order details without offering a pay method.
		// Otherwise the payment chooser opens with the new order id. The dialog opened in toPay
		// closes on every reply.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (what == 0) {
			try {
				order = new Order();
				order.setOid(json.getString("OID"));
				if (json.getInt("PMY") == 0) {
					Intent intent = new Intent(this,
							Act_Ticket_OrderDetails.class);
					intent.putExtra("oid", order.getOid());
					startActivity(intent);
				} else {
					pbv_ticket_confirm.chosePayWay(order);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void iuse_full() {
		// Each of the four switches below changes one field. It then recomputes and pushes the
		// same calMoney to both views, so a new switch must follow the same three calls.
		calMoney.setPayType(1);
		calMoney.initShowmoney();
		cjv_confirm.setJB(calMoney);
		pbv_ticket_confirm.setCalMoney(calMoney);
	}

	@Override
	public void iuse_deposit() {
		calMoney.setPayType(0);
		calMoney.initShowmoney();
		cjv_confirm.setJB(calMoney);
		pbv_ticket_confirm.setCalMoney(calMoney);
	}

	@Override
	public void payFinish() {
		Intent intent = new Intent(this, Act_Ticket_OrderDetails.class);
		intent.putExtra("oid", order.getOid());
		startActivity(intent);
	}

	@Override
	public void toPay() {
		// The dialog shown here is closed in i310resp.
		dialog.show();
		// calMoney and ticket are set on the message at send time, so any switch made before toPay
		// is included.
		msg310.setCalMoney(calMoney);
		msg310.setEntity(ticket);
		OpControl c = new OpControl(msg310);
		c.start();
	}

	@Override
	public void useJB() {
		calMoney.setUsejb(1);
		calMoney.initShowmoney();
		cjv_confirm.setJB(calMoney);
		pbv_ticket_confirm.setCalMoney(calMoney);
	}

	@Override
	public void unUseJB() {
		calMoney.setUsejb(0);
		calMoney.initShowmoney();
		cjv_confirm.setJB(calMoney);
		pbv_ticket_confirm.setCalMoney(calMoney);
	}

	@Override
	public void useJQ() {
		// COME 1 tells the voucher list who opened it. onNewIntent reads a returned "CN" and
		// "MONEY".
		Intent intent = new Intent(this, Act_Select_JQList.class);
		intent.putExtra("COME", 1);
		startActivity(intent);
	}
}
