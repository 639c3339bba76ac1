/*
 * Shows the user's balance and a list of detail rows. initData sends a Msg207 for the cached user
 * id through OpControl and binds the adapter to msg's current list. When i207resp arrives, the
 * list and balance are refreshed from the same Msg207 object.
 */
package com.bz.nightclub.act.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.adapter.JF_Detils_Adapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp207I;
import com.bz.nightclub.net.respi.msg.Msg207;

import org.json.JSONObject;

public class Act_JBList extends BaseActivity implements View.OnClickListener,Resp207I {
	private ImageButton btn_back;
	private ListView lv_jf_detils;
	private TextView tv_jb_balance;
	private JF_Detils_Adapter adapter;
	private Msg207 msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jf_detils);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back_jf);
		lv_jf_detils = (ListView) findViewById(R.id.lv_jf_detils);
		tv_jb_balance = (TextView) findViewById(R.id.tv_jb_balance);
	}

	@Override
	protected void initEvents() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		msg = new Msg207(this, this,pop);
		msg.setUid(CacheUser.getUser_id(this));
		OpControl c = new OpControl(msg);
		c.start();
		// The adapter is built right after the request starts, so it shows whatever list msg holds
		// at that moment, until i207resp replaces it.
		adapter = new JF_Detils_Adapter(this, msg.getList());
		lv_jf_detils.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back_jf:
			finish();
			break;
		}
	}

	/**
	 * Every what value is handled the same way. The adapter's list is swapped for msg's latest
	 * list, and the balance gets a full-width yen sign, so a getJb of 120 reads ￥120.
	 */
	@Override
	public void i207resp(int what, JSONObject json) {
		adapter.listItems = msg.getList();
		adapter.notifyDataSetChanged();
		tv_jb_balance.setText("\uffe5"+msg.getJb());
	}

}
