/*
 * Shows the logged-in member's own profile from the cached user: sex, picture wall, info list, id
 * and up to two favourite bars. onCreate fills it from CacheUser. Every onResume, including the
 * first one and each return from the bars or icon screens, sends a Msg204 for the user. A success
 * code reruns init_user, which reads the cache again and rebuilds both lists. The bar row opens
 * ActOftenGoBar, the edit icon opens Act_UpdateIcon, and the copy button puts the id on the
 * clipboard.
 */
package com.bz.nightclub.act.user;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.adapter.User_Icon_Adapter;
import com.bz.nightclub.adapter.User_Info_Adapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp204I;
import com.bz.nightclub.net.respi.msg.Msg204;
import com.bz.nightclub.respi.Resp_showImage;
import com.bz.nightclub.tools.InitPara;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class Act_MineInfo extends BaseUseInfo implements View.OnClickListener,
		Resp204I, Resp_showImage {

	private ImageButton btn_back;
	// recycler holds the horizontal picture wall, and rv_myinfo holds the vertical info list.
	private RecyclerView recycler,rv_myinfo;
	private LinearLayoutManager mLayoutManager;
	private User_Icon_Adapter mAdapter;
	private User_Info_Adapter minfo;
	private User user;
	private TextView tv_userid,tv_often_bar,tv_often_bar1;
	private Button btn_copy_jkl;
	private JSONArray array;
	private RelativeLayout rl_often_bar;

	// Redraws the wall as each thumbnail download finishes.
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAdapter.notifyDataSetChanged();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_info);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		super.initViews();
		btn_back = (ImageButton) findViewById(R.id.btn_back_mine);
		recycler = (RecyclerView) findViewById(R.id.my_recycler_view);
		rv_myinfo = (RecyclerView) findViewById(R.id.rv_myinfo);
		recycler.setHasFixedSize(true);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		btn_copy_jkl = (Button) findViewById(R.id.btn_copy_jkl);
		tv_often_bar = (TextView) findViewById(R.id.tv_often_bar);
		tv_often_bar1 = (TextView) findViewById(R.id.tv_often_bar1);
		rl_often_bar = (RelativeLayout) findViewById(R.id.rl_often_bar);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		btn_back.setOnClickListener(this);
		iv_editoricon.setOnClickListener(this);
		btn_copy_jkl.setOnClickListener(this);
		rl_often_bar.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		init_user();
	}

	// Each call builds fresh layout managers and adapters from whatever the cache holds at that
	// moment, so calling it again after a response replaces the old lists.
	private void init_user() {
		user = CacheUser.getUser(this);
		// With no member cached there is nothing of one to show.
		if (user == null) {
			return;
		}
		showsex(user.getSex());
		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recycler.setLayoutManager(mLayoutManager);
		LinearLayoutManager infoLayoutManager = new LinearLayoutManager(this);
		infoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv_myinfo.setLayoutManager(infoLayoutManager);
		minfo = new User_Info_Adapter(this, user);
		rv_myinfo.setAdapter(minfo);
		try {
			if (user.getIcon_wall() != null) {
				array = new JSONArray(user.getIcon_wall());
				// Only thumbnails (picture name plus "t") are fetched here, and mhandler refreshes
				// the wall as each one arrives.
				for (int i = 0; i < array.length(); i++) {
					DownLoad down = new DownLoad("http://files.example:9650/icon/"
							+ array.getString(i) + "t", mhandler,
							0, InitPara.USER_ICON + array.getString(i) + "t");
					down.start();
				}
				mAdapter = new User_Icon_Adapter(this, array);
				// resp is static, so thumbnail taps reach whichever screen set it last.
				User_Icon_Adapter.resp = this;
				recycler.setAdapter(mAdapter);
				// An empty wall makes getString(0) throw; the catch skips only the background, and
				// the id and bars below are still shown.
				showmine_bg(array.getString(0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_userid.setText(Integer.toString(user.getUser_id()));
		try {
			// Two or more entries show the first two, and one shows only the first. Null or empty
			// shows the placeholder, and text that does not parse is shown raw.
			if (user.getHaunted()!=null&&!"".equals(user.getHaunted())) {
				JSONArray arraybars = new JSONArray(user.getHaunted());
				if (arraybars.length()>1) {
					tv_often_bar.setText(arraybars.getString(0));
					tv_often_bar1.setText(arraybars.getString(1));
					tv_often_bar1.setVisibility(View.VISIBLE);
				}else {
					tv_often_bar.setText(arraybars.getString(0));
					tv_often_bar1.setVisibility(View.GONE);
				}
			}else {
				tv_often_bar.setText("火星");
				tv_often_bar1.setVisibility(View.GONE);
			}
		}catch (JSONException e) {
			tv_often_bar.setText(user.getHaunted());
			tv_often_bar1.setVisibility(View.GONE);
		}
	}

	// Runs after onCreate as well, so the cached data appears first and a successful reply redraws
	// it.
	@Override
	protected void onResume() {
		super.onResume();
		Msg204 msg = new Msg204(this, this, pop);
		msg.setUser(user);
		OpControl opControl = new OpControl(msg);
		opControl.start();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back_mine:
			finish();
			break;
		case R.id.rl_often_bar:
			intent = new Intent(this,ActOftenGoBar.class);
			startActivity(intent);
			break;
		case R.id.iv_editoricon:
			intent = new Intent(this, Act_UpdateIcon.class);
			startActivity(intent);
			break;
		case R.id.btn_copy_jkl:
			((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(tv_userid.getText());
			pop.showmessage("已复制");
			break;
		}
	}

	// Reached through the static resp when a wall thumbnail is tapped; position indexes array.
	@Override
	public void showItem(int position) {
		try {
			showmine_bg(array.getString(position));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Non-zero codes leave the screen as it is.
	@Override
	public void i204resp(int what, JSONObject json) {
		if (what == 0) {
			init_user();
		}
	}
}
