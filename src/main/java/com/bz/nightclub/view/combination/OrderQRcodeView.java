/*
 * Shows an order's QR image only while its state is 1. setOrder stores the order and starts a
 * DownLoad that saves the image to a local path keyed by the order id. DownLoad reports back
 * through mhandler, which loads the saved file into the ImageView. In any other state the whole
 * view is GONE and nothing is fetched.
 */
package com.bz.nightclub.view.combination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.InitPara;

public class OrderQRcodeView extends LinearLayout {
	
	private ImageView iv_erweima;
	private Context context;
	private Order order;

	public OrderQRcodeView(Context context) {
		super(context);
		initView(context);
	}
	public OrderQRcodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public OrderQRcodeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context) {
		this.context = context;
		View.inflate(context, R.layout.inc_details_order_info, this);
		iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
	}
	
	public void setOrder(Order order){
		// The order is stored before the download starts because mhandler reads order.getOid() to
		// find the saved file. A second setOrder before the download ends would make the handler
		// look for the newer order's file.
		this.order = order;
		if (order.getState()==1) {
			setVisibility(View.VISIBLE);
			DownLoad down = new DownLoad("http://qr-host.example:9650/qr/"+order.getOid(), mhandler,1,InitPara.QR_IMG+order.getOid());
			down.start();
		}else {
			setVisibility(View.GONE);
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message contents are ignored. Any message is taken as the cue that the file at
			// QR_IMG plus the order id is ready to load.
			iv_erweima.setBackgroundDrawable(BitmapTools.getLocalBitmap(context, InitPara.QR_IMG+order.getOid()));
		}
	};
	
	
	
	
	
	
	

}
