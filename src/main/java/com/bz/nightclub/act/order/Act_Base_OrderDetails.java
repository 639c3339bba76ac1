/*
 * Fills an order-detail screen from the order field. refreshview sets the status badge, the
 * struck-through total and the refund message from the order state. refreshticket starts a QR-code
 * download for states 1 to 3 and fills the time and amount lines. The download reports back
 * through mhandler, which shows the saved image in iv_erweima. initViews must run before
 * initEvents and initData, because they use btn_finish and rl_defult.
 */
package com.bz.nightclub.act.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.tools.Tools;
import com.bz.nightclub.view.dialog.ListDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shared base for order detail screens. tv_order_id_center, tv_pay_money and tv_retainage are not
 * looked up in initViews, so they must be assigned before refreshticket runs, and order must be
 * set before either refresh method is called.
 */
public class Act_Base_OrderDetails extends BaseActivity implements
		View.OnClickListener {
	ImageView iv_erweima;
	TextView tv_order_time_title, tv_order_time, tv_pay_time_title,
			tv_pay_time, tv_show_backmessage, tv_sotype, tv_sotate;
	String info;
	TextView tv_total_money, tv_backmoney, tv_deduction, tv_order_id_center,
			tv_pay_money, tv_retainage;
	int paytype = 1;
	Button btn_finish;
	IWXAPI api;
	RelativeLayout rl_defult;
	ImageView iv_defult;
	String oid;
	ListDialog list_dialog;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * handleMessage runs there. It ignores the message contents and reads order only when the
	 * message arrives, so order must still hold the order whose QR code was downloaded. The image
	 * path, InitPara.QR_IMG plus the order id, must match the path refreshticket gives DownLoad.
	 */
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 二维码下载完成后显示本地图片
			iv_erweima.setBackgroundDrawable(BitmapTools.getLocalBitmap(Act_Base_OrderDetails.this, InitPara.QR_IMG
					+ order.getOid()));
		};
	};
	/**
	 * Read by refreshview, refreshticket and mhandler; all of them dereference it without a null
	 * check.
	 */
	Order order;
	protected void initViews() {
		tv_sotype = (TextView) findViewById(R.id.tv_sotype);
		tv_sotate = (TextView) findViewById(R.id.tv_sotate);
		iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
		tv_order_time_title = (TextView) findViewById(R.id.tv_order_time_title);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_pay_time_title = (TextView) findViewById(R.id.tv_pay_time_title);
		tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
		tv_show_backmessage = (TextView) findViewById(R.id.tv_show_backmessage);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);

		tv_backmoney = (TextView) findViewById(R.id.tv_backmoney);
		tv_deduction = (TextView) findViewById(R.id.tv_deduction);
		btn_finish = (Button) findViewById(R.id.btn_pay_ticket);
		rl_defult = (RelativeLayout) findViewById(R.id.rl_defult);
		iv_defult = (ImageView) findViewById(R.id.iv_defult);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
	}

	/**
	 * Shows the loading overlay and spins iv_defult with the drawcircle animation; the
	 * LinearInterpolator keeps the rotation at a constant speed. initData calls this, and the
	 * overlay stays visible until unplay is called.
	 */
	void play() {
		rl_defult.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.drawcircle);
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		iv_defult.startAnimation(animation);
	}

	void unplay() {
		rl_defult.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* 监听返回键 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes this screen and opens a fresh order list. The event still goes
			// on to super.onKeyDown, so the default back handling also runs on an activity that is
			// already finishing.
			Intent intent = new Intent(Act_Base_OrderDetails.this,
					Act_OrderList.class);
			finish();
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initEvents() {
		btn_finish.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		 play();
	}
	
	/**
	 * The first switch only hides the QR image, for states 0 and 5. Every other state, including
	 * 3, leaves its visibility as the layout set it.
	 */
	protected void refreshview() {
		tv_show_backmessage.setText(order.getBackmoney());
		switch (order.getState()) {
		case 0: 
		case 5:  
			iv_erweima.setVisibility(View.GONE);
			break;
		case 3:
			break;
		}
		// getSummoney is in cents and is divided by 100 before formatting: for example, 12850
		// becomes 128.5. The total is then drawn struck through.
		tv_total_money.setText("总金额:" + Tools.getMoneyIntTOD((order.getSummoney() / 100.0f)) + "元");
		tv_total_money.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		// States 4 and 6 share one label, and state 5 reuses the state-0 background. A state
		// outside 0 to 6 leaves tv_sotate unchanged.
		switch (order.getState()) {
		case 0:
			tv_sotate.setText("未支付");
			tv_sotate.setBackgroundResource(R.drawable.bg_order_state0);
			break;
		case 1:
			tv_sotate.setText("未使用");
			tv_sotate.setBackgroundResource(R.drawable.bg_order_state1);
			break;
		case 2:
			tv_sotate.setText("己使用");
			tv_sotate.setBackgroundResource(R.drawable.bg_order_state2);
			break;
		case 3:
			tv_sotate.setText("己返现");
			tv_sotate.setBackgroundResource(R.drawable.bg_order_state3);
			break;
		case 4:
		case 6:
			tv_sotate.setText("过期");
			tv_sotate.setBackgroundResource(R.drawable.bg_order_state4);
			break;
		case 5:
			tv_sotate.setText("待付尾款");
			tv_sotate.setBackgroundResource(R.drawable.bg_order_state0);
			break;
		}
	}
	
	public void refreshticket() {
		tv_sotype.setText("订");
		tv_sotype.setBackgroundResource(R.drawable.bg_order);
		DownLoad down;
		switch (order.getState()) {
		// States 1, 2 and 3 each start a new DownLoad thread for the QR image, which saves the
		// image under InitPara.QR_IMG plus the order id and then notifies mhandler. States 2 and 3
		// show the use time, and state 1 shows the pay time.
		case 3:
		case 2:
			down = new DownLoad("http://qr.example:9650/qr/" + order.getOid(), mhandler, 1,
					InitPara.QR_IMG + order.getOid());
			down.start();
			tv_order_id_center.setText("订单号:"+order.getOid());
			tv_pay_time_title.setText("使用时间");
			tv_pay_time.setText(order.getUsetime());
			break;
		case 1:
			down = new DownLoad("http://qr.example:9650/qr/" + order.getOid(), mhandler, 1,
					InitPara.QR_IMG + order.getOid());
			down.start();
			tv_order_id_center.setText("订单号:"+order.getOid());
			tv_pay_time_title.setText("支付时间");
			tv_pay_time.setText(order.getPaytime());
			break;
		// These states start no download and leave tv_order_id_center unset. They show only the
		// order time.
		case 0:
		case 5:
		case 4:
		case 6:
			tv_pay_time_title.setText("订单时间");
			tv_pay_time.setText(order.getOrdertime());
			break;
		}
		// A payment of zero means no balance is due, so the amount line shows pmon alone.
		// Otherwise state 0 shows the deposit (pmon) with the balance in brackets, and state 5
		// swaps the two. For example, pmon 5000 and payment 15000 give 50 and 150 before
		// formatting. Other states write no amount text.
		if (order.getState() == 0) {
			if (order.getPayment() == 0) {
				tv_pay_money.setText("支付金额:"
						+ (Tools.getMoneyIntTOD(order.getPmon() / (100.00f)))
						+ "元");
			} else {
				tv_pay_money.setText("定金:"
						+ (Tools.getMoneyIntTOD(order.getPmon() / (100.00f)))
						+ "元");
				tv_retainage.setText("(尾款"
						+ (Tools.getMoneyIntTOD(order.getPayment() / (100.00f)))
						+ "元)");
			}
		} else if (order.getState() == 5) {
			if (order.getPayment() == 0) {
				tv_pay_money.setText("支付金额:"
						+ (Tools.getMoneyIntTOD(order.getPmon() / (100.00f)))
						+ "元");
			} else {
				tv_pay_money.setText("尾款:"
						+ (Tools.getMoneyIntTOD(order.getPayment() / (100.00f)))
						+ "元");
				tv_retainage.setText("(定金"
						+ (Tools.getMoneyIntTOD(order.getPmon() / (100.00f)))
						+ "元)");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
