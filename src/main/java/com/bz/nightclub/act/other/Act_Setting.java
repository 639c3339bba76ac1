/*
 * Settings screen with a back button and a vertical RecyclerView whose rows come from
 * User_Setting_Adapter, which is given only this activity. onCreate runs initViews, initEvents and
 * initData in that order, because the later two use the views found in initViews.
 */
package com.bz.nightclub.act.other;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.adapter.User_Setting_Adapter;

public class Act_Setting extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back_setting;
	private RecyclerView rv_mysetting;
	private User_Setting_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		rv_mysetting = (RecyclerView) findViewById(R.id.rv_setting);
		btn_back_setting = (ImageButton) findViewById(R.id.btn_back_setting);
	}

	@Override
	protected void initEvents() {
		btn_back_setting.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The layout manager is set before the adapter, since a RecyclerView lays out no rows
		// without one.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv_mysetting.setLayoutManager(mLayoutManager);
		adapter = new User_Setting_Adapter(Act_Setting.this);
		rv_mysetting.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_setting:
			this.finish();
			break;
		default:
			break;
		}
	}

}
