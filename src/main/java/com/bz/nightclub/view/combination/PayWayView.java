/*
 * Two-option selector between full payment and deposit. Tapping a row, or calling use_full or
 * use_deposit directly, gives the chosen option the pressed image and the other the normal one,
 * then tells the IPayWayView listener which was chosen. The images are the only record of the
 * choice. Without a listener, a selection only changes the images.
 */
package com.bz.nightclub.view.combination;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bz.nightclub.R;
import com.bz.nightclub.view.combination.respi.IPayWayView;

public class PayWayView extends LinearLayout implements View.OnClickListener {
	private RelativeLayout rl_use_full;
	private RelativeLayout rl_use_deposit;
	private ImageView iv_use_full;
	private ImageView iv_use_deposit;
	
	
	private IPayWayView iPayWayView;

	public PayWayView(Context context) {
		super(context);
		initView(context);
	}

	public PayWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PayWayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.view_pay_way, this);
		rl_use_full = (RelativeLayout) findViewById(R.id.rl_use_full);
		rl_use_deposit = (RelativeLayout) findViewById(R.id.rl_use_deposit);
		iv_use_full = (ImageView) findViewById(R.id.iv_use_full);
		iv_use_deposit = (ImageView) findViewById(R.id.iv_use_deposit);
		rl_use_full.setOnClickListener(this);
		rl_use_deposit.setOnClickListener(this);

	}
	
	/**
	 * May be set at any time, but selections made before it is set are not replayed to it.
	 */
	public void setiPayWayView(IPayWayView iPayWayView){
		this.iPayWayView = iPayWayView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_use_full:
			use_full();
			break;
		case R.id.rl_use_deposit:
			use_deposit();

			break;

		default:
			break;
		}

	}
	 /**
	  * Also callable directly, for example to preselect deposit. It notifies the listener the same
	  * way a tap does.
	  */
	 public void use_deposit(){
		iv_use_full.setImageResource(R.drawable.btn_confirm_normal);
		iv_use_deposit.setImageResource(R.drawable.btn_confirm_press);
		if (iPayWayView!=null) {
			iPayWayView.iuse_deposit();
		}
	 }
	 public void use_full(){
		iv_use_full.setImageResource(R.drawable.btn_confirm_press);
		iv_use_deposit.setImageResource(R.drawable.btn_confirm_normal);
		if (iPayWayView!=null) {
			iPayWayView.iuse_full();
		}
	 }
	 
	 
	 
	    
	

}
