/*
 * Shows one order, named by the "oid" intent extra, and lets the user pay for it or act on its
 * status. Each load sends a Msg320 request through OpControl, and its answer comes back in
 * i320resp. On success i320resp stores the order and pushes it into every child view through
 * refreshview. Another load starts after payFinish, after a return from WeChat flagged by
 * WXPayEntryActivity.TYPE in onResume, after a new intent, and after a 313 answer. The 313 message
 * is built once with the oid and the cached user id and handed to the title view, so oid, msg320
 * and msg313 must stay in step.
 */
package com.bz.nightclub.act.scene;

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
import com.bz.nightclub.net.respi.Resp313I;
import com.bz.nightclub.net.respi.Resp320I;
import com.bz.nightclub.net.respi.msg.Msg313;
import com.bz.nightclub.net.respi.msg.Msg320;
import com.bz.nightclub.view.combination.OrderDetailsView;
import com.bz.nightclub.view.combination.OrderInfoView;
import com.bz.nightclub.view.combination.OrderPayView;
import com.bz.nightclub.view.combination.OrderQRcodeView;
import com.bz.nightclub.view.combination.OrderTitleView;
import com.bz.nightclub.view.combination.PayBottomView;
import com.bz.nightclub.view.combination.respi.IPayBack;
import com.bz.nightclub.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

public class ActSceneOrder extends BaseActivity implements View.OnClickListener, Resp320I, IPayBack, Resp313I {

	private OrderTitleView otv_scene;
	private RelativeLayout rl_defult;
	private ImageView iv_defult;
	private OrderDetailsView odv_scene;
	
	private OrderInfoView piv_scene;
	private OrderPayView opv_scene;
	private PayBottomView pbv_scene;
	private OrderQRcodeView oqv_scene;
	
	/**
	 * Null until the first successful 320 answer; refreshview and toPay read it.
	 */
	private Order order;
	/**
	 * Taken from the "oid" extra in initData and replaced in onNewIntent; each 320 and 313 request
	 * carries it.
	 */
	private String oid;
	
	/**
	 * A fresh instance is built for each load except the one i313resp starts; i320resp reads the
	 * order from whichever instance the field holds.
	 */
	private Msg320 msg320;
	private Msg313 msg313;
	
	/**
	 * Shows the loading overlay and spins its icon. The linear interpolator keeps the spin at a
	 * constant speed. The overlay stays up until refreshview, or a failed answer, calls unplay.
	 */
	void play() {
		rl_defult.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.drawcircle);  
        LinearInterpolator lir = new LinearInterpolator();  
        anim.setInterpolator(lir);  
        iv_defult.startAnimation(anim);  
	}
	
	void unplay() {
		rl_defult.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scene_order);
		initViews();
        initEvents();
        initData();
	}

	@Override
	protected void initViews() {
		rl_defult = (RelativeLayout) findViewById(R.id.rl_defult);
		iv_defult = (ImageView) findViewById(R.id.iv_defult);
		odv_scene = (OrderDetailsView) findViewById(R.id.odv_scene);
		piv_scene = (OrderInfoView) findViewById(R.id.piv_scene);
		opv_scene = (OrderPayView) findViewById(R.id.opv_scene);
		pbv_scene = (PayBottomView) findViewById(R.id.pbv_scene);
		otv_scene = (OrderTitleView) findViewById(R.id.otv_scene);
		oqv_scene = (OrderQRcodeView) findViewById(R.id.oqv_scene);
	}

	@Override
	protected void initEvents() {
		pbv_scene.setiPayBack(this);
	}

	@Override
	protected void initData() {
		// The overlay covers the screen until the first 320 answer.
		play();
		oid = this.getIntent().getStringExtra("oid");
		// Passing this twice makes the activity both the context and the Resp320I callback; pop
		// comes from BaseActivity.
		msg320 = new Msg320(this, this, pop);
		msg320.setOid(oid);
		OpControl c = new OpControl(msg320);
		c.start();
		
		// Built only here; onNewIntent updates its oid alone, so the user id stays the one read at
		// first open.
		msg313 = new Msg313(this, this, pop);
		msg313.setOid(oid);
		msg313.setUid(CacheUser.getUser_id(this));
		// The title view holds this message; its answer returns to i313resp, which reloads the
		// order.
		otv_scene.setMsg313(msg313);
		pbv_scene.setActivity(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces oid so that later reloads from onResume and payFinish fetch the new order, and a
		// cancel is for it.
		oid = intent.getStringExtra("oid");
		msg313.setOid(oid);
		msg320 = new Msg320(this, this, pop);
		msg320.setOid(oid);
		OpControl c = new OpControl(msg320);
		c.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// reload the order after returning from a WeChat payment
		if(WXPayEntryActivity.TYPE != 0)
        {
        	// TYPE is a static flag shared with WXPayEntryActivity; clearing it before the request
        	// makes each return reload only once.
        	WXPayEntryActivity.TYPE = 0;
        	msg320 = new Msg320(this, this, pop);
    		msg320.setOid(oid);
    		OpControl c = new OpControl(msg320);
    		c.start();
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

	/**
	 * Needs order non-null, which holds because only a successful i320resp calls it. Every child
	 * view gets the same Order object, and the overlay is hidden last.
	 */
	protected void refreshview() {
		/*
		 * 向订单详情视图中填值
		 */
		odv_scene.setOrder(order);
		odv_scene.setOrder_detils();
		/*
		 * 向支付信息视图中填值
		 */
		piv_scene.setOrder(order);
		/*
		 * 向优惠信息视图中填值
		 */
		opv_scene.setOrder(order);
		/*
		 * 向底部信息视图中填值
		 */
		pbv_scene.setOrder(order);
		/*
		 * 向订单状态视图传值
		 */
		otv_scene.setOrder(order, this);
		/*
		 * 向二维码视图传值
		 */
		oqv_scene.setOrder(order);
		unplay();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always leads to the order list: this screen finishes, the list is started anew,
			// and the key event still goes on to the base handler.
			Intent intent = new Intent(this, Act_OrderList.class);
			this.finish();
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void i320resp(int what, JSONObject json) {
		// Any other value leaves the old order; the overlay goes so the screen can be left.
		if(what == 0) {
			order = msg320.getOrder();
			refreshview();
		} else {
			unplay();
		}
	}

	@Override
	public void payFinish() {
		// Reloads the same oid so the views show the state after payment; no overlay is shown for
		// this load.
		msg320 = new Msg320(this, this, pop);
		msg320.setOid(oid);
		OpControl c = new OpControl(msg320);
		c.start();
	}

	@Override
	public void toPay() {
		// Until an order has loaded there is nothing to pay.
		if (order != null)
			pbv_scene.chosePayWay(order);
	}

	@Override
	public void i313resp(int what, JSONObject json) {
		// Any 313 answer, success or not, reloads through the current msg320, which already holds
		// the current oid.
		OpControl c = new OpControl(msg320);
		c.start();
	}

}
