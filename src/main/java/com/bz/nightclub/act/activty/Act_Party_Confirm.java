/*
 * Order confirmation and payment for a party sign-up. It shows the party's time, place and sign-up
 * counts for men and women from the PARTY extra. The user can turn the JB option on or off, or
 * pick a JQ in Act_Select_JQList; each change recomputes CalMoney and pushes it to both views.
 * toPay sends Msg303 to create the order, and i303resp either opens the order details at once or
 * hands the order to the pay view. Alipay results arrive in mHandler and are reported with Msg305,
 * whose reply also opens the order details.
 */
package com.bz.nightclub.act.activty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.order.Act_Select_JQList;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp303I;
import com.bz.nightclub.net.respi.Resp305I;
import com.bz.nightclub.net.respi.msg.Msg303;
import com.bz.nightclub.net.respi.msg.Msg305;
import com.bz.nightclub.pay.alipay.PayResult;
import com.bz.nightclub.view.combination.ChoseJBView;
import com.bz.nightclub.view.combination.PayBottomView;
import com.bz.nightclub.view.combination.respi.IChoseJB;
import com.bz.nightclub.view.combination.respi.IPayBack;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 先填写个人信息 然后确认支付 [确认信息]
 *
 */
@SuppressLint("HandlerLeak")
public class Act_Party_Confirm extends BaseActivity implements Resp303I,
		Resp305I, View.OnClickListener,IChoseJB,IPayBack {
	private TextView tv_party_time;
	private TextView tv_party_base;
	private TextView tv_men;
	private TextView tv_women;

	public ChoseJBView cjv_confirm;

	public PayBottomView pbv_party_confirm;

	private ImageButton btn_back_reg_confirm;

	/**
	 * Shared by cjv_confirm and pbv_party_confirm. Every change is followed by initShowmoney and
	 * both setters, so the two views always show the same totals.
	 */
	private CalMoney calMoney;

	private Msg303 msg303;

	private Party party;

	private Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_registration_confirm);

		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		tv_party_time = (TextView)findViewById(R.id.tv_party_time);
		tv_party_base = (TextView)findViewById(R.id.tv_party_base);

		cjv_confirm = (ChoseJBView)findViewById(R.id.cjv_confirm);

		pbv_party_confirm = (PayBottomView)findViewById(R.id.pbv_party_confirm);

		btn_back_reg_confirm = (ImageButton)findViewById(R.id.btn_back_reg_confirm);

		tv_men =(TextView)findViewById(R.id.tv_men);
		tv_women =(TextView)findViewById(R.id.tv_women);

	}

	@Override
	protected void initEvents() {
		btn_back_reg_confirm.setOnClickListener(this);
		cjv_confirm.setChoseJB(this);
		pbv_party_confirm.setiPayBack(this);
	}

	@Override
	protected void initData() {
		msg303 = new Msg303(Act_Party_Confirm.this, Act_Party_Confirm.this,pop);
		party = (Party) getIntent().getExtras().get("PARTY");
		calMoney = (CalMoney) getIntent().getExtras().get("CALMONEY");
		tv_party_time.setText("时间："+party.getAti());
		tv_party_base.setText("地点："+party.getBar());

		tv_men.setText("x"+party.getSignMen());
		tv_women.setText("x"+party.getSignWomen());

		pbv_party_confirm.setCalMoney(calMoney);
		pbv_party_confirm.setActivity(Act_Party_Confirm.this);
		cjv_confirm.setJB(calMoney);

	}

	@Override
	protected void onResume() {
		super.onResume();
		pbv_party_confirm.WeiXinBack();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent that carries CN is handled. MONEY becomes the JQ amount in use and CN the
		// JQ number, then the totals are recomputed and both views refreshed. A MONEY that is
		// missing or not an integer makes parseInt throw.
		if(intent.hasExtra("CN")){
			String money=intent.getStringExtra("MONEY");
			calMoney.setUsejqnumber(Integer.parseInt(money));
			calMoney.setjQNumber(intent.getStringExtra("CN"));
			calMoney.initShowmoney();
			cjv_confirm.setJB(calMoney);
			pbv_party_confirm.setCalMoney(calMoney);
		}
		       
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_reg_confirm:
			finish();
			break;

		}
	}

	 /**
	  * what 1 carries the raw Alipay result string in obj. Its status, the order id and the user
	  * id are sent with Msg305. order has to be set by then; that holds because payment only
	  * starts from i303resp, after order is built.
	  */
	 private Handler mHandler=new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	        	super.handleMessage(msg);
	
	            switch (msg.what) {
	                case 1: 
	                    /**alipay*/
	                	PayResult payResult = new PayResult((String) msg.obj);
	                	Msg305 msg305 = new Msg305(Act_Party_Confirm.this, Act_Party_Confirm.this, pop);
	                	msg305.setCst(payResult.getResultStatus());
						msg305.setOid(order.getOid());
						msg305.setUid(CacheUser.getUser_id(
								Act_Party_Confirm.this));
	                	OpControl control=new OpControl(msg305);
	                	control.start();
	                    break;
	            }
	        }
	    };

	@Override
	public void i303resp(int what, JSONObject json) {
		// what 0 means the order was created; the dialog closes on every reply.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (what == 0) {
			try {
				order = new Order();
				// A missing OID throws JSONException, which is only printed; order then exists
				// with no id, and the screen does not move on.
				order.setOid(json.getString("OID"));

				// When PMY is 0 there is no payment step and the details screen opens directly;
				// any other value lets the user choose a payment way for this order.
				if (json.getInt("PMY")== 0) {
					Intent intent = new Intent(Act_Party_Confirm.this,
							Act_Party_OrderDetails.class);
					intent.putExtra("oid", order.getOid());
					startActivity(intent);
				}else{
					pbv_party_confirm.chosePayWay(order);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void i305resp(int what, JSONObject json) {
		// The details screen opens whatever the reply says, success or failure.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		Intent intent = new Intent(Act_Party_Confirm.this,
				Act_Party_OrderDetails.class);
		intent.putExtra("oid", order.getOid());
		startActivity(intent);

	}

	@Override
	public void useJB() {
		// useJB and unUseJB differ only in the flag they set, 1 or 0. Each one recomputes the
		// totals and refreshes both views in the same order.
		calMoney.setUsejb(1);
		calMoney.initShowmoney();
		cjv_confirm.setJB(calMoney);
		pbv_party_confirm.setCalMoney(calMoney);

	}

	@Override
	public void unUseJB() {
		calMoney.setUsejb(0);
		calMoney.initShowmoney();
		cjv_confirm.setJB(calMoney);
		pbv_party_confirm.setCalMoney(calMoney);

	}

	@Override
	public void useJQ() {
		Intent in = new Intent(Act_Party_Confirm.this,
				Act_Select_JQList.class);
		// COME is 0 here. This screen takes a chosen JQ as an intent carrying CN and MONEY,
		// handled in onNewIntent.
		in.putExtra("COME", 0);
		startActivity(in);

	}

	@Override
	public void payFinish() {
		// The pay view calls this when payment ends; order was set in i303resp before the pay view
		// got it.
		Intent intent = new Intent(Act_Party_Confirm.this,
				Act_Party_OrderDetails.class);
		intent.putExtra("oid", order.getOid());
		startActivity(intent);

	}

	@Override
	public void toPay() {

		// The dialog stays up until i303resp cancels it. party and calMoney are set on the request
		// just before it is sent, so it carries any JB or JQ choice made so far.
		dialog.show();
		msg303.setParty(party);
		msg303.setCalMoney(calMoney);

		OpControl control = new OpControl(msg303);
		control.start();
		
	}
}
