/*
 * Lists the user's vouchers from a Msg208 request with type 1. A tap opens a confirmation or
 * payment screen with the voucher's number ("CN") and amount ("MONEY"). The COME extra picks the
 * target screen: 0 for the party confirmation, 1 for the ticket confirmation and 2 for the scene
 * payment. The adapter starts with an empty list, and i208resp swaps the loaded list in.
 */
package com.bz.nightclub.act.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.activty.Act_Party_Confirm;
import com.bz.nightclub.act.bar.Act_Ticket_Confirm;
import com.bz.nightclub.act.scene.ActScenePay;
import com.bz.nightclub.adapter.JQ_Adapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.JCoupon;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp208I;
import com.bz.nightclub.net.respi.msg.Msg208;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择代金券
 */
public class Act_Select_JQList extends BaseActivity implements View.OnClickListener,Resp208I,AdapterView.OnItemClickListener{
	private ImageButton btn_back_select_jq_list;
	private ListView lv_select_jq;
	private JQ_Adapter adapter;
	private List<JCoupon> jq;
	private Msg208 msg_unuse;
	/**
	 * initData overwrites this default with getIntExtra's default of 0. A caller that sends no
	 * COME extra therefore gets the party confirmation screen.
	 */
	int come = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_jq_list);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back_select_jq_list = (ImageButton) findViewById(R.id.btn_back_select_jq_list);
		lv_select_jq = (ListView) findViewById(R.id.lv_select_jq);

	}

	@Override
	protected void initEvents() {
		jq = new ArrayList<JCoupon>();
		adapter = new JQ_Adapter(this,jq,1);
		btn_back_select_jq_list.setOnClickListener(this);
		lv_select_jq.setAdapter(adapter);
		lv_select_jq.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {

		msg_unuse = new Msg208(this,this,pop);
		msg_unuse.setUid(CacheUser.getUser_id(this));
		msg_unuse.setType(1);
		
		come = this.getIntent().getIntExtra("COME", 0);
		// The list is fetched once, on create; onResume does not fetch it again.
		OpControl c = new OpControl(msg_unuse);
		c.start();
	}

	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_select_jq_list:
			finish();
			break;
		}

	}

	@Override
	public void i208resp(int what, JSONObject json,int type) {
		// Points the adapter at msg_unuse.list instead of filling jq, so jq stays empty.
		adapter.listItems = msg_unuse.list;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Reading from adapter.listItems keeps the tapped position aligned with the rows on
		// screen.
		JCoupon coupon = adapter.listItems.get(arg2);
		Intent intent = null;
		if(come==0){
			intent = new Intent(this,Act_Party_Confirm.class);
		}else if(come==1){
			intent = new Intent(this,Act_Ticket_Confirm.class);
		}else if(come==2){
			intent = new Intent(this,ActScenePay.class);
		}
		intent.putExtra("CN", coupon.getCnumber());
		intent.putExtra("MONEY", coupon.getMoney());
		// This screen is not finished here, so it stays on the back stack behind the confirmation
		// screen.
		startActivity(intent);
	}

}
