/*
 * Bottom payment bar for an order: it shows an amount and a pay button set by the order state, and
 * runs the payment exchange. A tap calls IPayBack.toPay. chosePayWay shows a list of two payment
 * ways, and the picked position goes to pay as the payment type in a Msg304 request. i304resp then
 * starts either an Alipay task on a worker thread or a WeChat PayReq. The Alipay result returns
 * through mHandler and the WeChat one through WeiXinBack; both send a Msg305, and its reply, like
 * a failed or cancelled step, ends in IPayBack.payFinish.
 */
package com.bz.nightclub.view.combination;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bz.nightclub.BzApplication;
import com.bz.nightclub.R;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.CalMoney;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp304I;
import com.bz.nightclub.net.respi.Resp305I;
import com.bz.nightclub.net.respi.msg.Msg304;
import com.bz.nightclub.net.respi.msg.Msg305;
import com.bz.nightclub.pay.alipay.PayResult;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.tools.Tools;
import com.bz.nightclub.view.combination.respi.IPayBack;
import com.bz.nightclub.view.dialog.ListDialog;
import com.bz.nightclub.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBottomView extends RelativeLayout implements Resp304I,Resp305I, 
	 View.OnClickListener,AdapterView.OnItemClickListener, DialogInterface.OnCancelListener {
	
	private TextView tvPayInfo;
	private TextView tvBackInfo;
	private Button btn_pay_ticket;
	private Order order;
	private Msg304 msg304;
	private CalMoney calMoney;
	private IPayBack iPayBack;
	private Msg305 msg305;
	private ListDialog list_dialog;
	private Activity activity;
	/**
	 * Holds the request string from the last successful Msg304 reply; the Alipay thread reads it.
	 */
	private String info;
	
	/**
	 * The WeChat API object is taken from BzApplication once, at inflation, and WeixinPay sends
	 * through it.
	 */
	private IWXAPI api;

	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public PayBottomView(Context context) {
		super(context);
		initView(context);
	}
	
	public PayBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public PayBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context) {
		View.inflate(context, R.layout.inc_pay_bottom, this);
		// The WeChat client the application registered.
		api = BzApplication.api;
		//findViewById
		tvPayInfo = (TextView) findViewById(R.id.tvPayInfo);
		tvBackInfo = (TextView) findViewById(R.id.tvBackInfo);
		btn_pay_ticket = (Button) findViewById(R.id.btn_pay_ticket);
		btn_pay_ticket.setOnClickListener(this);
		
	}
	/**
	 * Acts only when WXPayEntryActivity.TYPE is non-zero. It resets TYPE to 0 first, so a repeated
	 * call does not send a second request for the same payment. It then starts a Msg305 for the
	 * stored order and the cached user, which needs setOrder or chosePayWay to have run. The reply
	 * reaches i305resp.
	 */
	public void WeiXinBack(){
		if (WXPayEntryActivity.TYPE!=0) {
			WXPayEntryActivity.TYPE = 0;
			Msg305 msg305 = new Msg305(getContext(), this, ShowCenterPop.getInstance(getContext()));
			msg305.setOid(order.getOid());
			msg305.setUid(CacheUser.getUser_id(getContext()));
			OpControl control = new OpControl(msg305);
			control.start();
		}
		
		
	}
	
	/**
	 * setCalMoney and setOrder switch between two modes. This one shows the reward line and takes
	 * its figures from calMoney; setOrder hides that line and works from the order state.
	 */
	public void setCalMoney(CalMoney calMoney){
		this.calMoney = calMoney;
		tvBackInfo.setVisibility(View.VISIBLE);
		refreshCalMoney();
	}
	
	public void setiPayBack(IPayBack iPayBack) {
		this.iPayBack = iPayBack;
	}
	public void setOrder(Order order){
		this.order = order;
		tvBackInfo.setVisibility(View.GONE);
		refreshOrder();
	}
	private void refreshCalMoney(){

		// Amounts are in hundredths, so a paid value of 1250 is formatted from 12.5.
		tvPayInfo.setText("合计：￥"+Tools.getMoneyIntTOD(calMoney.getPaid()/100F));
		StringBuffer sbb = new StringBuffer("");
		// backType 0 and 1 pick one of two labels. Any other value leaves out the label and shows
		// only the count.
		if (calMoney.getBackType()==0) {
			sbb.append("返勾券：");
		}else if(calMoney.getBackType()==1){
			sbb.append("返勾币：");
		}
		// If dis is above zero, the count is total/100*dis cut to int: total 5000 with dis 2 gives
		// 100. Otherwise, if sdm is above zero, it is total/100/swm*sdm: 5000 with swm 10 and sdm
		// 1 gives 5. With neither, the count is 0.
		if (calMoney.getDis()>0) {
			sbb.append((int)(calMoney.getTotleMoney()/100*calMoney.getDis()));
			sbb.append("个");
		}else if(calMoney.getSdm()>0){
			sbb.append(calMoney.getTotleMoney()/100/calMoney.getSwm()*calMoney.getSdm());
			sbb.append("个");
		}else {
			sbb.append("0个");
		}
		
		
		tvBackInfo.setText(sbb.toString());
	}
	
	
	private void refreshOrder(){
		// States 0, 5, 7 and 8 show the bar with, respectively, a total or deposit, a balance, or
		// a refund amount. States 1, 2, 3, 4, 6 and 9 hide the whole bar. Any other state leaves
		// the bar as it was.
		switch (order.getState()) {
		case 0:
			noPay();
			break;
		case 5:
			balance();
			break;
		case 7:
		case 8:
   			backMoney();
			break;
		case 2:
		case 4:
		case 3:
		case 9:
		case 1:
		case 6:
			setVisibility(View.GONE);

			break;

		default:
			break;
		}
		
	}
	private void noPay(){
		setVisibility(View.VISIBLE);
		if (order.getOtype()==1) {
			// For otype 1, summoney equal to pmon shows the full total and a larger summoney shows
			// pmon as the deposit. A smaller summoney, or an otype other than 1, 2 or 4, keeps the
			// earlier text, but the button is still shown.
			if (order.getSummoney()==order.getPmon()) {
				tvPayInfo.setText("合计：￥"+Tools.getMoneyIntTOD(order.getSummoney()/100F));
			}else if (order.getSummoney()>order.getPmon()) {
				tvPayInfo.setText("定金：￥"+Tools.getMoneyIntTOD(order.getPmon()/100F));
			}
		}else if (order.getOtype()==2) {
			tvPayInfo.setText("合计：￥"+Tools.getMoneyIntTOD(order.getPaymoney()/100F));
		}else if(order.getOtype()==4){
			tvPayInfo.setText("合计：￥"+Tools.getMoneyIntTOD(order.getPaymoney()/100F));
		}
		btn_pay_ticket.setVisibility(View.VISIBLE);
						
	}
	
	public void setEnable(){
		btn_pay_ticket.setEnabled(true);
	}
	public void setDisEnable(){
		btn_pay_ticket.setEnabled(false);
	}
	
	private void balance(){
		setVisibility(View.VISIBLE);
		tvPayInfo.setText("尾款：￥"+Tools.getMoneyIntTOD(order.getPayment()/100F));
		btn_pay_ticket.setVisibility(View.VISIBLE);
				
	}
	private void backMoney(){
		setVisibility(View.VISIBLE);
		tvPayInfo.setText("退款金额：￥"+Tools.getMoneyIntTOD(order.getPaymoney()/100F));
		btn_pay_ticket.setVisibility(View.GONE);
				
	}
	/**
	 * Public alternative to the state switch: shows the refund amount and the usejyuan count and
	 * relabels the button. A click still only calls IPayBack.toPay.
	 */
	public void applyBackMoney(){
		setVisibility(View.VISIBLE);
		tvPayInfo.setText("退款金额：￥"+Tools.getMoneyIntTOD(order.getPaymoney()/100F));
		tvBackInfo.setText("退款勾币："+order.getUsejyuan()+"个");
		btn_pay_ticket.setVisibility(View.VISIBLE);
		tvBackInfo.setVisibility(View.VISIBLE);
		btn_pay_ticket.setText("提交");
				
	}
	/**
	 * type is sent as PTP. When pay is called from onItemClick it is the list position, so 0 is
	 * the first item and 1 the second, which matches the PTP cases in i304resp. The stored order
	 * must already be set.
	 */
	public void pay(int type){
		msg304 = new Msg304(getContext(), this, null);
		msg304.setOid(order.getOid());
		msg304.setPtp(type);
		msg304.setUid(CacheUser.getUser_id(getContext()));
		OpControl control = new OpControl(msg304);
		control.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_ticket:
			// A tap only notifies IPayBack; if none is set, the button does nothing.
			if (iPayBack!=null) {
				iPayBack.toPay();
			}
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Shows a two-item list dialog with this view as its item listener. isClick is reset before
	 * show so onCancel can tell a pick from a dismissal. The order passed in replaces the stored
	 * one and is the one pay uses.
	 */
	public void chosePayWay(Order order) {
		
		//构建dialog 

			String[] mItems = { "支付宝支付", "微信支付"};
			
			ListDialog.Builder builder = new ListDialog.Builder(getContext());
			builder.setTitle("选择支付方式");
			builder.setItems(mItems, this);

			list_dialog = builder.create();
			isClick = false;
			list_dialog.show();
			list_dialog.setOnCancelListener(this);
			this.order = order;
			
		
		
	}
	
	@Override
	public void i304resp(int what, JSONObject json) {
		
		// what 0 is handled as success: INFO is kept for Alipay and PTP chooses the route. Any
		// other what ends the flow through payFinish. A JSONException is only printed, so
		// payFinish is not called in that case.
		if (what == 0) {
			try {
				info = json.getString("INFO");
				// PTP 0 and 1 match dialog positions 0 and 1. Any other value does nothing.
				switch (json.getInt("PTP")) {
					case 0://支付宝
						alipay();
						break;
					case 1:
						WeixinPay(json.getJSONObject("INFO"));
						break;

					default:
						break;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
		}else {
			if (iPayBack!=null) {
				iPayBack.payFinish();
			}
			
		}
      
	}

	/**
	 * Any reply to Msg305, successful or not, ends the payment flow.
	 */
	@Override
	public void i305resp(int what, JSONObject json) {
		if (iPayBack!=null) {
			iPayBack.payFinish();
		}
        		
	}
	/**
	 * Copies the server's signed fields into a PayReq unchanged. A missing key throws
	 * JSONException, which i304resp catches.
	 */
	private void WeixinPay(JSONObject object) throws JSONException {
		
		PayReq req = new PayReq();
		req.appId = object.getString("APPID");
		req.partnerId = object.getString("PARTNERID");
		req.prepayId = object.getString("PREPAYID");
		req.nonceStr = object.getString("NONCESTR");
		req.timeStamp = object.getString("TIMESTAMP");
		req.packageValue = object.getString("PACKAGE");
		req.sign = object.getString("SIGN");
		req.extData = "app data";
		api.sendReq(req);
	}

	
	
	

	
	/**
	 * Runs PayTask.pay on a new thread and posts the result, or a failure, to mHandler, so the
	 * follow-up runs on the handler's thread. PayTask needs the activity set through setActivity.
	 */
	private void alipay(){
		new Thread(){
			public void run() {
				super.run();
				try {
					PayTask alipay = new PayTask(activity);
					String result = alipay.pay(info);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg  = new Message();
					msg.what = 0;
					
					mHandler.sendMessage(msg);
				}
				
				
			};
			
		}.start();
	}


	/**
	 * what 1 carries the raw Alipay result string. Its resultStatus is sent as cst in a Msg305,
	 * and the reply ends in i305resp. what 0 means the pay call threw, and the flow ends at once.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				PayResult payResult = new PayResult((String)msg.obj);
				
				msg305 = new Msg305(getContext(), PayBottomView.this, ShowCenterPop.getInstance(getContext()));
				msg305.setCst(payResult.getResultStatus());
				msg305.setOid(order.getOid());
				msg305.setUid(CacheUser.getUser_id(getContext()));
				OpControl control = new OpControl(msg305);
				control.start();
			}else{
				if (iPayBack!=null) {
					iPayBack.payFinish();
				}
				
			}
			
		}
	};
	/**
	 * Set to true once an item is picked in the current dialog, so the cancel that onItemClick
	 * triggers does not also call payFinish.
	 */
	boolean isClick = false;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		isClick = true;
		if (list_dialog!=null) {
			list_dialog.cancel();
		}
		
		pay(position);
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Only a dismissal without a pick ends the flow here. A pick ends it later, through the
		// Msg304 and Msg305 replies.
		if (!isClick) {
			if (iPayBack!=null) {
				iPayBack.payFinish();
			}
			
		}
		
	}
	
	
	
	
	

}
