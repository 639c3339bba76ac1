/*
 * Hosts the app's three main tabs (Tab_Main, Tab_Message, Tab_Mine) in a FragmentTabAdapter driven
 * by the tabs_rg radio group, and registers itself with ManageActivity. Its support
 * FragmentManager is published through the static fm field, which Tab_Message uses for its own
 * pager. Back needs two presses within 3 seconds before ManageActivity.finish() runs. When a 302
 * callback arrives with what equal to 0 and msg set, the entity in msg is forwarded to
 * Act_Party_Reg.
 */
package com.bz.nightclub.act.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.bz.nightclub.ManageActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.activty.Act_Party_Reg;
import com.bz.nightclub.act.main.adapter.FragmentTabAdapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.net.respi.Resp302I;
import com.bz.nightclub.net.respi.msg.Msg302;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Act_Main extends FragmentActivity implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener, Resp302I {
	private RadioGroup rgs;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTabAdapter tabAdapter;
	public ShowCenterPop pop = null;
	public static FragmentManager fm;
	private Msg302 msg;
	private int fid;
	private String fna;
	private boolean out = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		InitPara.ISANIM = true;
		initView();

		ManageActivity.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the cached user on every resume, so a login or logout done in another activity
		// is visible to the tab adapter on return.
		tabAdapter.user = CacheUser.getUser(this);
	}

	private void initView() {
		try {
			fragments = new ArrayList<Fragment>();
			fragments.add(new Tab_Main());
			fragments.add(new Tab_Message());
			fragments.add(new Tab_Mine());
		} catch (Exception e) {
			e.printStackTrace();
		}
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		pop = ShowCenterPop.getInstance(this);
		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
		tabAdapter.setOnRgsExtraCheckedChangedListener(this);
		// Tab_Message reads this static field when it builds its pager adapter, so it must be
		// assigned before that fragment's view setup runs.
		fm = getSupportFragmentManager();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press sets out, shows a message and returns without calling super, so the
			// default back handling does not run for this press.
			if (!out) {
				out = true;
				pop.showmessage("别按了，再按就要离开我了！");
				new Thread() {
					public void run() {
						super.run();
						try {
							Thread.sleep(3000);
							// After 3000 ms the flag clears, and the next back press counts as a
							// first press again.
							out = false;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
				return false;
			} else {
				// A second press inside the window finishes the activities held by ManageActivity,
				// then still falls through to super.onKeyDown.
				ManageActivity.finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {

	}

	@Override
	public void i302resp(int what, JSONObject json) {

		// The extras go out under the keys act_entity, FID and FNA, taken from msg, fid and fna.
		if (what == 0 && msg != null) {
			Intent intent = new Intent(this, Act_Party_Reg.class);
			intent.putExtra("act_entity", msg.getEntity());
			intent.putExtra("FID", fid);
			intent.putExtra("FNA", fna);
			this.startActivity(intent);
		}
	}
}
