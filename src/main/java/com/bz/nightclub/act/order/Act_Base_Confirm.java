/*
 * A base for order confirmation screens. It reads coin, coupon, total and rate figures from the
 * launching intent into a CalMoney, passes that to a ChoseJBView and holds the coupon and coin
 * amounts in use. cjv_confirm must be assigned before initData runs, because initData calls it and
 * this class never sets it. initShowmoney and the IChoseJB and IPayBack callbacks do nothing here.
 */
package com.bz.nightclub.act.order;

import CustomProgressDialog.CustomProgressDialog_2;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.view.combination.ChoseJBView;
import com.bz.nightclub.view.combination.PayBottomView;
import com.bz.nightclub.view.combination.respi.IChoseJB;
import com.bz.nightclub.view.combination.respi.IPayBack;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/*
 * 确认订单的基类
 */
public class Act_Base_Confirm extends BaseActivity implements View.OnClickListener,
		IChoseJB, IPayBack {

	public Order order;
	CustomProgressDialog_2 dialog;

	public ChoseJBView cjv_confirm;
	public CalMoney calMoney;
	public PayBottomView payBottomView;

	// 个页部分的控件
	TextView tv_total_money, tv_backmoney, tv_deduction, tv_retainage,tv_deduction_jb;
	Button btn_finish;
	
	String info;
	int jb, jq;
	IWXAPI api;
	/**
	 * Sent as the "COME" extra when the coupon list is opened.
	 */
	int come;
	/**
	 * Set from the "MONEY" extra when the coupon list returns through onNewIntent.
	 */
	int usejqnumber = 0;
	int usejbnumber = 0;
	/**
	 * Starts at 1, the same value initData gives calMoney.setPayType.
	 */
	int paytype = 1;

	@Override
	protected void initViews() {
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		tv_backmoney = (TextView) findViewById(R.id.tv_backmoney);
		tv_deduction = (TextView) findViewById(R.id.tv_deduction);
		btn_finish = (Button) findViewById(R.id.btn_pay_ticket);
		tv_deduction_jb = (TextView) findViewById(R.id.tv_deduction_jb);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
	}

	@Override
	protected void initEvents() {

		btn_finish.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		dialog = CustomProgressDialog_2.createDialog(this);
		dialog.setMessage("正在提交，请稍等");

		calMoney = new CalMoney();
		// All figures are read only when a "JB" extra is present; without it CalMoney keeps its
		// defaults and setPayType is not called. A missing "JQ" or other extra reads as 0.
		if (getIntent().hasExtra("JB")) {
			calMoney.setTotleJB(getIntent().getIntExtra("JB", 0));
			calMoney.setTotleJQ(getIntent().getIntExtra("JQ", 0));
			calMoney.setTotleMoney(getIntent().getIntExtra("TOTLE", 0));
			calMoney.setPra(getIntent().getFloatExtra("PRA", 0f));
			calMoney.setMpr(getIntent().getIntExtra("MPR", 0));
			calMoney.setPayType(1);
		}

		cjv_confirm.setChoseJB(this);
		cjv_confirm.setJB(calMoney);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A returning intent carrying "CN" delivers the coupon amount as text. For example, "20"
		// sets usejqnumber to 20; text that is not an integer throws NumberFormatException.
		if (intent.hasExtra("CN")) {
			String money = intent.getStringExtra("MONEY");
			usejqnumber = Integer.parseInt(money);
			initShowmoney();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The coupon row opens Act_Select_JQList. initEvents registers a click listener only on
		// btn_finish.
		case R.id.rl_usejq:
			Intent intent = new Intent(Act_Base_Confirm.this,Act_Select_JQList.class);
			intent.putExtra("COME", come);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	void usejb() {
		initShowmoney();
		// When no coins are needed, the user is told and unusejb runs, which only recomputes the
		// display again.
		if (usejbnumber == 0) {
			pop.showmessage("您不需要使用勾币");
			unusejb();
		}
	}

	void unusejb() {
		initShowmoney();
	}

	void initShowmoney() {

	}

	@Override
	public void useJB() {
	}

	@Override
	public void unUseJB() {
	}

	@Override
	public void useJQ() {
	}

	@Override
	public void payFinish() {
	}

	@Override
	public void toPay() {

	}

}
