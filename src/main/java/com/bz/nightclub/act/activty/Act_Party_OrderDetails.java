/*
 * Shows one party order. It fetches the order with a 307 request keyed by the "oid" extra and the
 * cached user id, then passes the resulting Order to every sub-view in refreshview(). The 307
 * request is sent again on a new intent, on resume when the pay entry activity has set its TYPE
 * flag, after a 305 reply, after a 313 reply and when payment finishes, so each path redraws from
 * the server's copy. The msg field always holds the latest 307 message, and i313resp and payFinish
 * restart it, so they rely on initData having built it. A separate 313 message is built once and
 * handed to the title view.
 */
package com.bz.nightclub.act.activty;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.order.Act_OrderList;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp305I;
import com.bz.nightclub.net.respi.Resp307I;
import com.bz.nightclub.net.respi.Resp313I;
import com.bz.nightclub.net.respi.msg.Msg307;
import com.bz.nightclub.net.respi.msg.Msg313;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.view.combination.OrderDetailsView;
import com.bz.nightclub.view.combination.OrderInfoView;
import com.bz.nightclub.view.combination.OrderPayView;
import com.bz.nightclub.view.combination.OrderQRcodeView;
import com.bz.nightclub.view.combination.OrderTitleView;
import com.bz.nightclub.view.combination.PartyDetailsView;
import com.bz.nightclub.view.combination.PayBottomView;
import com.bz.nightclub.view.combination.RefundProcessView;
import com.bz.nightclub.view.combination.respi.IPayBack;
import com.bz.nightclub.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

/******************************************************************************** 
 * 派对订单详情页面 
 ********************************************************************************/

public class Act_Party_OrderDetails extends BaseActivity implements View.OnClickListener, Resp307I,Resp305I,Resp313I,IPayBack
{
	private OrderDetailsView odv_party;//订单主体详情
	private PartyDetailsView pdv_party;//派对详情
	private OrderInfoView piv_party;//订单信息
	private OrderPayView opv_party;//付款信息
	private OrderQRcodeView oqv_party;//二维码信息
	private PayBottomView pbv_party;////支付底部
	private RefundProcessView rpv_party;//退款流程
	private OrderTitleView otv_party;//订单底部按钮
	private String oid;//订单id
	/**
	 * Replaced by each fresh 307 request; i307resp reads the entity from whichever message is
	 * current at reply time.
	 */
	private Msg307 msg;
	private Msg313 msg313;
	/**
	 * The last order loaded, shared by refreshview and toPay.
	 */
	private Order order;
	private RelativeLayout rl_defult;//默认
	private ImageView iv_defult;//动画图片
	
	/**
	 * Shows the loading overlay; it stays up until refreshview() or a failed 307 reply hides it.
	 */
	void play()
	{
		rl_defult.setVisibility(View.VISIBLE);
		
		Animation anim= AnimationUtils.loadAnimation(this, R.anim.drawcircle);
		LinearInterpolator lir=new LinearInterpolator();
		anim.setInterpolator(lir);///匀速动画
		iv_defult.startAnimation(anim);
		
	}
	/**
	 * Hides the overlay. It is called from refreshview and from a failed 307 reply.
	 */
	void unplay()
	{
		rl_defult.setVisibility(View.GONE);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_party_order_details);
		// Views must be found before events and data use the fields they fill, so this order
		// matters.
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews()
	{
		rl_defult = (RelativeLayout) findViewById(R.id.rl_defult);
		iv_defult = (ImageView) findViewById(R.id.iv_defult);
		
		odv_party = (OrderDetailsView) findViewById(R.id.odv_party);
		pdv_party = (PartyDetailsView) findViewById(R.id.pdv_party);
		piv_party = (OrderInfoView) findViewById(R.id.piv_party);
		opv_party = (OrderPayView) findViewById(R.id.opv_party);
		oqv_party = (OrderQRcodeView) findViewById(R.id.oqv_party);
		pbv_party = (PayBottomView) findViewById(R.id.pbv_party);
		rpv_party = (RefundProcessView) findViewById(R.id.rpv_party);
		otv_party = (OrderTitleView) findViewById(R.id.otv_party);
	}

	@Override
	protected void initEvents()
	{
		// The bottom pay view reports back through this activity's toPay and payFinish.
		pbv_party.setiPayBack(this);
	}

	/**
	 * The overlay starts before the first 307 request, so it covers the screen until the reply
	 * arrives.
	 */
	@Override
	protected void initData()
	{
		
		play();
		
		//获取传值
		oid = getIntent().getStringExtra("oid");
		
		msg = new Msg307(this, this, pop);
		msg.setOid(oid);
		msg.setUid(CacheUser.getUser_id(this));
		OpControl c = new OpControl(msg);
		// The reply comes back through i307resp, since this activity is passed as the Resp307I
		// callback.
		c.start();
		
		msg313 = new Msg313(this, this, pop);
		msg313.setOid(oid);
		msg313.setUid(CacheUser.getUser_id(this));
		// The 313 message is only prepared here and given to the title view; this activity never
		// sends it itself.
		otv_party.setMsg313(msg313);
		
		pbv_party.setActivity(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		// The activity is reused for another order, so oid is updated in both messages, and the
		// 313 message keeps its instance. The loading overlay is not shown on this path.
		oid = intent.getStringExtra("oid");
		msg313.setOid(oid);
		msg = new Msg307(this, this, pop);
		msg.setOid(oid);
		msg.setUid(CacheUser.getUser_id(this));
		OpControl c = new OpControl(msg);
		c.start();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// INPartyDetils stays true only while this screen is in the foreground.
		InitPara.INPartyDetils = false;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		InitPara.INPartyDetils = true;
		
		// A non-zero TYPE marks a pay result. It is reset to 0 first so that one result triggers
		// one reload.
		if (WXPayEntryActivity.TYPE != 0)
		{
			WXPayEntryActivity.TYPE = 0;
			//单独更新该订单
			msg = new Msg307(this, this, pop);
			msg.setOid(oid);
			msg.setUid(CacheUser.getUser_id(this));
			OpControl c = new OpControl(msg);
			c.start();
			
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this screen and opens the order list, and the event still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, Act_OrderList.class);
			this.finish();
			startActivity(intent);
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		// No view ids are handled, so clicks do nothing.
		switch (v.getId())
		{
			
			default:
				break;
		}
	}

	@Override
	public void i307resp(int what, JSONObject json) {//MID:307

		// Only what == 0 replaces the order. On any other value the old order stays and the
		// overlay goes, so the screen can be left.
		if (what == 0)
		{
			order = msg.getEntity();
			refreshview();
		}
		else
		{
			unplay();
		}
	}
	
	protected void refreshview()
	{
		odv_party.setOrder(order);
		// setOrder_detils runs after setOrder, so it can draw from the order just set. The title
		// view also gets this activity.
		odv_party.setOrder_detils();
		pdv_party.setOrder(order);
		piv_party.setOrder(order);
		opv_party.setOrder(order);
		oqv_party.setOrder(order);
		pbv_party.setOrder(order);
		rpv_party.setOrder(order);
		otv_party.setOrder(order,this);
		
		unplay();
	}

	@Override
	public void i305resp(int what, JSONObject json)//MID:305
	{
		// The order is reloaded whatever the value of what, and then the base dialog is closed if
		// it is showing.
		msg = new Msg307(this, this, pop);
		msg.setOid(oid);
		msg.setUid(CacheUser.getUser_id(this));
		OpControl c = new OpControl(msg);
		c.start();
		
		if (dialog != null)
		{
			if (dialog.isShowing())
			{
				dialog.cancel();
			}
		}
	}

	@Override
	public void i313resp(int what, JSONObject json)
	{
		
		// Reuses the existing 307 message rather than building a new one, so msg must already
		// exist from initData.
		OpControl c = new OpControl(msg);
		c.start();
	}

	@Override
	public void payFinish()//支付完成
	{
		 // Same reuse of msg as in i313resp, so the paid order is fetched again.
		 OpControl c = new OpControl(msg);
		 c.start();
	}

	@Override
	public void toPay()
	{
		// order is null until the first successful 307 response, and then there is nothing to pay.
		if (order != null)
			pbv_party.chosePayWay(order);
	}
}
