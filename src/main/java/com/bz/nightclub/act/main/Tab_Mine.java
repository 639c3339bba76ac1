/*
 * Shows the cached member's nickname, sex icon and rounded avatar on a fragment tab, and turns
 * taps into screen changes. onAttach keeps the activity. onActivityCreated looks up the views,
 * fills them through initData and wires the clicks. onResume fills them again, so the tab follows
 * the cache each time it returns. The avatar is built from BitmapTools.find_head_t, which is
 * handed mhandler1; each message that handler receives repeats the same lookup and redraws the
 * avatar.
 */
package com.bz.nightclub.act.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.order.Act_OrderList;
import com.bz.nightclub.act.other.Act_JBList;
import com.bz.nightclub.act.other.Act_JQList;
import com.bz.nightclub.act.user.Act_MineInfo;
import com.bz.nightclub.adapter.Mine_Item_Adapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.view.LinearList;

import java.io.IOException;

@SuppressLint("HandlerLeak")
public class Tab_Mine extends Fragment implements View.OnClickListener {	
	private RelativeLayout rl_second;
	private LinearList lv_mine_item;
	private TextView tv_nickname;
	private ImageView iv_mineicon,img_sex;
	private LinearLayout btn_ticket,btn_jb,btn_jq;
	/**
	 * The member last read from CacheUser by initData, null when none is cached; mhandler1 also
	 * reads it when rebuilding the avatar.
	 */
	private User user;
	private Activity activity;
	@Override
	public void onAttach(Activity activity) {	
		super.onAttach(activity);
		// Kept because initData, the avatar handler and every click start activities or read the
		// cache through this reference.
		this.activity=activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_mine, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	
		super.onActivityCreated(savedInstanceState);
		rl_second=(RelativeLayout) getView().findViewById(R.id.rl_second);
		lv_mine_item= (LinearList) getView().findViewById(R.id.lv_mine_item);
		tv_nickname=(TextView) getView().findViewById(R.id.tv_nickname);
		iv_mineicon=(ImageView) getView().findViewById(R.id.iv_mineicon);	
		img_sex=(ImageView) getView().findViewById(R.id.img_sex);
		btn_ticket=(LinearLayout) getView().findViewById(R.id.btn_ticket);	
		btn_jb=(LinearLayout) getView().findViewById(R.id.btn_jb);	
		btn_jq=(LinearLayout) getView().findViewById(R.id.btn_jq);	
		// The views must be looked up before initData writes into them. initData runs again in the
		// following onResume, so it has to tolerate repeated calls; each call builds a new
		// adapter.
		initData();	
		initEvents();
		rl_second.setOnClickListener(this);
	}
	@Override
	public void onResume() {	
		super.onResume();
		// initData already catches the avatar's IOException, so any other exception reaching here
		// finishes the whole host activity rather than leaving the tab half-filled.
		try {
			initData();
		} catch (Exception e) {	
			activity.finish();
		}
	}
	/**
	 * Only 2 selects the bg_girl/vi_woman pair; any other value, e.g. 0 or 1, gets the
	 * bg_boy/vi_man pair.
	 */
	protected void showsex(int sex) {
		if (sex==2) {
			img_sex.setBackgroundResource(R.drawable.bg_girl);
			img_sex.setImageResource(R.drawable.vi_woman);
		}else {
			img_sex.setBackgroundResource(R.drawable.bg_boy);
			img_sex.setImageResource(R.drawable.vi_man);
		}
	}
	private void initData() {
		 // Read fresh on every call, so member changes written to the cache show up the next time
		 // the tab resumes.
		 user=CacheUser.getUser(activity);
		 Mine_Item_Adapter adapter = new Mine_Item_Adapter(activity);
		 lv_mine_item.setOnclickListener(this);
		 lv_mine_item.setAdapter(adapter);	
		 // With no member cached there is nothing of one to show.
		 if (user == null) {
			return;
		 }
		 tv_nickname.setText(user.getNickname());
		 showsex(user.getSex());
		 // The rounded bitmap is made from what find_head_t returns at once; mhandler1 is passed
		 // along so messages sent to it rerun this same lookup.
		 try {
				iv_mineicon.setImageBitmap(BitmapTools
						.GetRoundedCornerBitmap(BitmapTools.find_head_t(activity,
								user.getHead(), mhandler1)));
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	/**
	 * Ignores the message's what and rebuilds the avatar from user.getHead(). It passes itself
	 * again, so every later message repeats the lookup-and-redraw cycle.
	 */
	Handler mhandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 try {	
				iv_mineicon.setImageBitmap(BitmapTools.GetRoundedCornerBitmap(BitmapTools.find_head_t(activity, user.getHead(), mhandler1)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
	};
	/**
	 * Only the three buttons are wired here; rl_second is wired in onActivityCreated and the item
	 * list in initData.
	 */
	private void initEvents() {
		 btn_ticket.setOnClickListener(this);	
		 btn_jb.setOnClickListener(this);	
		 btn_jq.setOnClickListener(this);	
	}
	/**
	 * Shared by rl_second, the three buttons and the item list set up in initData. Any other view
	 * id is ignored.
	 */
	@Override
	public void onClick(View v) {	
		Intent intent;
		switch (v.getId()) {	
		case R.id.rl_second:
			intent=new Intent(activity, Act_MineInfo.class);
			activity.startActivity(intent);	
			break;
		case 	R.id.btn_ticket:
			intent=new Intent(activity, Act_OrderList.class);
			activity.startActivity(intent);	
			break;
		case R.id.btn_jb:
			intent=new Intent(activity, Act_JBList.class);
			activity.startActivity(intent);	
			break;	
		case R.id.btn_jq:
			intent=new Intent(activity, Act_JQList.class);
			activity.startActivity(intent);	
			break;	
		}
	}
}
