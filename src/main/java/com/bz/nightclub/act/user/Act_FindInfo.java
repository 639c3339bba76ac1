/*
 * Shows another member's profile: nickname, sex, picture wall, up to two favourite bars, id and
 * signature. onCreate builds the views, then init_data sends a Msg206 request built from the FID
 * extra and the logged-in user id. i206resp takes the user parsed by that message, and init fills
 * the screen from it. Tapping a wall thumbnail calls back showItem, which puts that picture behind
 * the profile, and the message button opens a private chat with this member.
 */
package com.bz.nightclub.act.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.chat.Act_Chat_Person;
import com.bz.nightclub.adapter.User_Icon_Adapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.OtherUser;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp206I;
import com.bz.nightclub.net.respi.msg.Msg206;
import com.bz.nightclub.respi.Resp_showImage;
import com.bz.nightclub.tools.InitPara;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "NewApi", "SimpleDateFormat" })
public class Act_FindInfo extends BaseUseInfo implements View.OnClickListener,
		Resp206I, Resp_showImage {

	private Button btn_primessage;
	private ImageButton btn_back;
	private TextView tv_title,tv_context_jnum,tv_context_signature,tv_often_bar,tv_often_bar1;
	private RecyclerView recycler;
	private LinearLayoutManager mLayoutManager;
	private User_Icon_Adapter mAdapter;
	private JSONArray array;
	private OtherUser user = null;
	// Set from the FID extra; it keeps its previous value (0 at first) when an intent carries
	// none, so the request then asks for the same member again.
	private int fid;
	private Msg206 msg;
	// Each finished thumbnail download posts here, so the wall redraws and picks up the newly
	// saved file.
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAdapter.notifyDataSetChanged();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_friendinfo);
		initViews();
		initEvents();
		initData();
		init_data(getIntent());
	}

	@Override
	protected void initViews() {
		super.initViews();
		tv_title = (TextView) findViewById(R.id.tv_friend_name);
		btn_back = (ImageButton) findViewById(R.id.btn_back_friend);
		btn_primessage = (Button) findViewById(R.id.btn_primessage);
		btn_primessage = (Button) findViewById(R.id.btn_primessage);
		recycler = (RecyclerView) findViewById(R.id.friend_recycler_view);
		tv_context_jnum = (TextView) findViewById(R.id.tv_context_jnum);
		tv_context_signature = (TextView) findViewById(R.id.tv_context_signature);
		tv_often_bar =  (TextView) findViewById(R.id.tv_often_bar);
		tv_often_bar1 =  (TextView) findViewById(R.id.tv_often_bar1);
		recycler.setHasFixedSize(true);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		btn_back.setOnClickListener(this);
		btn_primessage.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		tv_title.setText("勾友");
		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recycler.setLayoutManager(mLayoutManager);
		iv_editoricon.setVisibility(View.GONE);
	}
	
	// A new intent delivered to this running screen reloads the profile for its FID, reusing the
	// same views.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		init_data(intent);
	}
	
	private void init_data(Intent intent){
		try {
			if (intent.hasExtra("FID")) {
				fid = intent.getIntExtra("FID", 0);
			}
			// The reply comes back through i206resp, since this screen is passed as the listener.
			msg = new Msg206(this, this, pop);
			msg.setFid(fid);
			msg.setUid(CacheUser.getUser_id(this));
			OpControl opControl = new OpControl(msg);
			opControl.start();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_friend:
			finish();
			break;
		case R.id.btn_primessage:
			try {
				// user stays null until a successful response, so an early tap throws in
				// getNickname and the catch leaves the screen open without starting the chat.
				Intent intent = new Intent(this, Act_Chat_Person.class);
				intent.putExtra("FID", fid);
				intent.putExtra("TITLE", user.getNickname());
				finish();
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	// Called only from i206resp on success, because every line reads user.
	private void init() {
		//好友user 的名字
		tv_title.setText(user.getNickname());
		showsex(user.getSex());
		try {
			array = new JSONArray(user.getIcon_wall());
			for (int i = 0; i < array.length(); i++) {
				// The thumbnail (picture name plus "t") notifies mhandler to refresh the wall; the
				// full-size copy below is fetched with no handler and saved under the same name
				// without the suffix.
				DownLoad down = new DownLoad("http://files.example:9650/icon/"
						+ array.getString(i) + "t", mhandler,
						0, InitPara.USER_ICON + array.getString(i) + "t");
				down.start();
				DownLoad down1 = new DownLoad("http://files.example:9650/icon/"
						+ array.getString(i), null,
						0, InitPara.USER_ICON + array.getString(i));
				down1.start();
			}
			mAdapter = new User_Icon_Adapter(this, array);
			// resp is static, so whichever screen set it last receives the thumbnail taps.
			User_Icon_Adapter.resp = this;
			recycler.setAdapter(mAdapter);
			// The first picture becomes the background; an empty wall keeps the current one.
			if (array.length() > 0)
				showmine_bg(array.getString(0));
			try {
				if (user.getHaunted()!=null&&!"".equals(user.getHaunted())) {
					JSONArray arraybars = new JSONArray(user.getHaunted());
					// Two or more entries show the first two, and one entry shows only the first.
					// An empty "[]" makes getString(0) throw, and the catch then shows the raw
					// text "[]".
					if (arraybars.length()>1) {
						tv_often_bar.setText(arraybars.getString(0));
						tv_often_bar1.setText(arraybars.getString(1));
						tv_often_bar1.setVisibility(View.VISIBLE);
					}else {
						tv_often_bar.setText(arraybars.getString(0));
						tv_often_bar1.setVisibility(View.GONE);
					}
				}else {
					// A null or empty list shows a fixed placeholder text instead of a bar.
					tv_often_bar.setText("火星");
					tv_often_bar1.setVisibility(View.GONE);
				}
			}catch (JSONException e) {
				tv_often_bar.setText(user.getHaunted());
				tv_often_bar1.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_context_jnum.setText(user.getFid());
		tv_context_signature.setText(user.getSignature());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 自定义返回按键相应事件
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void i206resp(int what, JSONObject json) {
		if (what == 0) {
			user = msg.getUser();
			init();
		}
	}

	// position indexes array, the same list the adapter was built from.
	@Override
	public void showItem(int position) {
		try {
			showmine_bg(array.getString(position));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
