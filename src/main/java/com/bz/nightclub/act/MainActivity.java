/*
 * Hosts the Tab_Main, Tab_Message and Tab_Mine fragments, handed to FragmentTabAdapter together
 * with the tab_content container and the tabs_rg radio group. Each resume refreshes the adapter's
 * user from CacheUser, so a login or logout on another screen reaches the tabs. The back key needs
 * two presses within three seconds, and the second press calls ManageActivity.finish.
 */
package com.bz.nightclub.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.bz.nightclub.ManageActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.main.Tab_Main;
import com.bz.nightclub.act.main.Tab_Message;
import com.bz.nightclub.act.main.Tab_Mine;
import com.bz.nightclub.act.main.adapter.FragmentTabAdapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.net.respi.Resp302I;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener, Resp302I {

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTabAdapter tabAdapter;
	private RadioGroup rgs;
	public ShowCenterPop pop = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		InitPara.ISANIM=true;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume rather than once. CacheUser can return null, which other
		// screens treat as nobody being logged in.
		tabAdapter.user = CacheUser.getUser(MainActivity.this);
	}

	private void initView() {
		try{

			fragments = new ArrayList<Fragment>();

			fragments.add(new Tab_Main());
			fragments.add(new Tab_Message());
			fragments.add(new Tab_Mine());
		}
		catch(Exception e){
			e.printStackTrace();
		}
		rgs = (RadioGroup)findViewById(R.id.tabs_rg);
		pop = ShowCenterPop.getInstance(MainActivity.this);
		// tabAdapter must exist before onResume writes its user field; onCreate calls initView
		// first, so it does.
		tabAdapter = new FragmentTabAdapter(MainActivity.this, fragments, R.id.tab_content, rgs);
		tabAdapter.setOnRgsExtraCheckedChangedListener(this);
		// fm is static, so any class can reach a fragment manager; it holds the one from the most
		// recently created MainActivity.
		fm = this.getSupportFragmentManager();
	}

	public static FragmentManager fm;

	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
			int index) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
	}





	/**
	 * Both the UI thread and the reset thread below write this flag.
	 */
	private boolean out  = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the first press the code sets out, shows a warning and returns false, so the key
			// is used up and the activity stays. A second press while out is still true calls
			// ManageActivity.finish and then falls through to the default handling.
			if (!out) {
				out = true;
				pop.showmessage("别按了，再按就要离开我了！");
				// 3秒内再按一次返回键才退出
				new Thread(){
					// The wait runs on its own thread so the UI thread is not blocked for the
					// three seconds.
					public void run() {
						super.run();
						try {
							Thread.sleep(3*1000);
							out = false;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
				return false;
			}else{

				ManageActivity.finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void i302resp(int what, JSONObject json) {


	}
}
