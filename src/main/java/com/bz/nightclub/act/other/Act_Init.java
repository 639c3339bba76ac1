/*
 * Acts as the full-screen startup screen. It starts location tracking, then sends a Msg100 request
 * carrying the cached user through OpControl. The response comes back through the Resp100I
 * callbacks. These save the city list, offer an optional or forced update through UpdateApp, start
 * DbService after a login, or hand over to Act_Main or the ActFirst intro. Location tracking is
 * stopped when the activity is destroyed.
 */
package com.bz.nightclub.act.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.main.Act_Main;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.location.LocationService;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp100I;
import com.bz.nightclub.net.respi.msg.Msg100;
import com.bz.nightclub.serivce.DbService;
import com.bz.nightclub.tools.file.UpdateApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_Init extends BaseActivity implements Resp100I {
	private LocationService location;
	private Msg100 m100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_init);
	}
	
	@Override
	protected void initEvents() {
		location = new LocationService();
		// Location runs for the life of this screen and is stopped in onDestroy.
		location.start_location(Act_Init.this);
	}

	@Override
	protected void initData() {
		// m100 is kept as a field so the update prompts can pass the same request object to
		// UpdateApp.
		m100 = new Msg100(this, this,pop);
		m100.setUser(CacheUser.getUser(this));
		OpControl c = new OpControl(m100);
		c.start();
	}

	@Override
	public void i100resp(int what, JSONObject json) {

	}


	@Override
	public void save_citylist(JSONArray jsonarray) {
		CacheBase.save_city(this, jsonarray);
		// The device's city may have been named before the list was saved: look it up again.
		if (CacheBase.getCityCode() != null)
			CacheBase.setMycity(this, CacheBase.getCityCode());
	}

	@Override
	public void gomain() {
		Intent intent = new Intent(this,Act_Main.class);
		// Finishing first keeps the startup screen off the back stack in both hand-over paths.
		finish();
		startActivity(intent);
	}

	@Override
	public void gosliding() {
		Intent intent = new Intent(this,ActFirst.class);
		finish();
		startActivity(intent);
	}
	
	@Override
	public void showupdate(String msg) {
		UpdateApp update = new UpdateApp(this, m100);
		// showupdate and mustupdate differ only in which UpdateApp method receives the message
		// text.
		update.update(msg);
	}

	@Override
	public void mustupdate(String msg) {
		UpdateApp update = new UpdateApp(this, m100);
		update.mustupdate(msg);
	}
	
	@Override
	public void login_success() {
		Intent intent = new Intent(this,DbService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		location.stoplocation();
	}
}
