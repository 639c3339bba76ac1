/*
 * Shows a user's coupons in one ListView under three tabs (unused, used and overdue), each tab
 * having its own JQ_Adapter and its own Msg208 request. onCreate finds the views, then builds the
 * adapters and listeners, then creates and starts all three requests at once. Each reply comes
 * back through i208resp, which adds that request's list size to the matching tab label and, if
 * that tab is on screen, hands the request's list to its adapter. Clicking a tab recolors the
 * headers, copies the matching request's list into that tab's adapter and swaps that adapter into
 * the ListView.
 */
package com.bz.nightclub.act.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.adapter.JQ_Adapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.JCoupon;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp208I;
import com.bz.nightclub.net.respi.msg.Msg208;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Act_JQList extends BaseActivity implements View.OnClickListener,
		Resp208I {

	private ImageButton btn_back;
	private ListView lv_jq;

	private RelativeLayout rl_unuse;
	private RelativeLayout rl_used;
	private RelativeLayout rl_overdue;

	private TextView tv_unuse;
	private TextView tv_used;
	private TextView tv_overdue;

	private View view_unuse;
	private View view_used;
	private View view_overdue;

	private JQ_Adapter adapter_unuse;
	private JQ_Adapter adapter_used;
	private JQ_Adapter adapter_overdue;

	/**
	 * Empty list given to all three adapters at first, so the ListView shows nothing until a reply
	 * or a tab click assigns an adapter's listItems.
	 */
	private List<JCoupon> jq;
	/**
	 * One request per tab; its list is read when its reply arrives and whenever its tab is
	 * clicked.
	 */
	private Msg208 msg_unuse;
	private Msg208 msg_used;
	private Msg208 msg_overdue;

	/**
	 * Tab currently shown: 1 unused, 2 used, 3 overdue. These differ from the request type codes
	 * set in initData.
	 */
	private int click;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jq_list);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back_jq_list);
		lv_jq = (ListView) findViewById(R.id.lv_jq);
		rl_unuse = (RelativeLayout) findViewById(R.id.rl_unuse);
		rl_used = (RelativeLayout) findViewById(R.id.rl_used);
		rl_overdue = (RelativeLayout) findViewById(R.id.rl_overdue);
		tv_unuse = (TextView) findViewById(R.id.tv_unuse);
		tv_used = (TextView) findViewById(R.id.tv_used);
		tv_overdue = (TextView) findViewById(R.id.tv_overdue);
		view_unuse = findViewById(R.id.view_unuse);
		view_used = findViewById(R.id.view_used);
		view_overdue = findViewById(R.id.view_overdue);
	}

	@Override
	protected void initEvents() {
		jq = new ArrayList<JCoupon>();
		adapter_unuse = new JQ_Adapter(Act_JQList.this, jq, 1);
		adapter_used = new JQ_Adapter(Act_JQList.this, jq, 2);
		adapter_overdue = new JQ_Adapter(Act_JQList.this, jq, 3);
		btn_back.setOnClickListener(this);
		// The unused tab is shown first, matching click = 1 in initData.
		lv_jq.setAdapter(adapter_unuse);
		rl_unuse.setOnClickListener(this);
		rl_used.setOnClickListener(this);
		rl_overdue.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Request type codes are 1 unused, 3 used, 2 overdue; i208resp depends on this mapping, so
		// changing a code means changing both its label switch and its refresh check.
		msg_unuse = new Msg208(Act_JQList.this, this, pop);
		msg_unuse.setUid(CacheUser.getUser_id(Act_JQList.this));
		msg_unuse.setType(1);
		msg_used = new Msg208(Act_JQList.this, this, pop);
		msg_used.setUid(CacheUser.getUser_id(Act_JQList.this));
		msg_used.setType(3);
		msg_overdue = new Msg208(Act_JQList.this, this, pop);
		msg_overdue.setUid(CacheUser.getUser_id(Act_JQList.this));
		msg_overdue.setType(2);

		// Labels start without counts; i208resp appends each count as its reply arrives.
		tv_used.setText("已使用");
		tv_overdue.setText("已过期");
		tv_unuse.setText("未使用");
		click = 1;

		// All three requests start here, so each tab's count can fill in before that tab is ever
		// opened.
		OpControl c = new OpControl(msg_unuse);
		c.start();
		OpControl c1 = new OpControl(msg_used);
		c1.start();
		OpControl c2 = new OpControl(msg_overdue);
		c2.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_jq_list:
			finish();
			break;
		case R.id.rl_unuse:
			click_unuse();
			break;
		case R.id.rl_used:
			click_used();
			break;
		case R.id.rl_overdue:
			click_overdue();
			break;
		default:
			break;
		}
	}

	/**
	 * Each click_ method underlines and colors its own tab, resets the other two to white and
	 * title_text, then sets click before rebinding, so a later reply for this tab also refreshes
	 * it.
	 */
	private void click_unuse() {
		view_used.setBackgroundResource(R.color.white);
		tv_used.setTextColor(getResources().getColor(R.color.title_text));
		view_overdue.setBackgroundResource(R.color.white);
		tv_overdue.setTextColor(getResources().getColor(R.color.title_text));
		view_unuse.setBackgroundResource(R.color.tv_click_press_bg);
		tv_unuse.setTextColor(getResources().getColor(R.color.tv_click_press_bg));
		click = 1;
		adapter_unuse.setType(click);
		// Takes the request's list as it stands; if the reply has not arrived yet, i208resp
		// reassigns it when it does, because click now matches.
		adapter_unuse.listItems = msg_unuse.list;
		adapter_unuse.notifyDataSetChanged();
		lv_jq.setAdapter(adapter_unuse);
	}

	private void click_used() {
		view_unuse.setBackgroundResource(R.color.white);
		tv_unuse.setTextColor(getResources().getColor(R.color.title_text));
		view_overdue.setBackgroundResource(R.color.white);
		tv_overdue.setTextColor(getResources().getColor(R.color.title_text));
		view_used.setBackgroundResource(R.color.tv_click_press_bg);
		tv_used.setTextColor(getResources().getColor(R.color.tv_click_press_bg));
		click = 2;
		adapter_used.setType(click);
		adapter_used.listItems = msg_used.list;
		adapter_used.notifyDataSetChanged();
		lv_jq.setAdapter(adapter_used);
	}

	private void click_overdue() {
		view_unuse.setBackgroundResource(R.color.white);
		tv_unuse.setTextColor(getResources().getColor(R.color.title_text));
		view_used.setBackgroundResource(R.color.white);
		tv_used.setTextColor(getResources().getColor(R.color.title_text));
		view_overdue.setBackgroundResource(R.color.tv_click_press_bg);
		tv_overdue
				.setTextColor(getResources().getColor(R.color.tv_click_press_bg));
		click = 3;
		adapter_overdue.setType(click);
		adapter_overdue.listItems = msg_overdue.list;
		adapter_overdue.notifyDataSetChanged();
		lv_jq.setAdapter(adapter_overdue);
	}

	@Override
	public void i208resp(int what, JSONObject json, int type) {
		switch (type) {
		case 1:
			tv_unuse.setText("未使用(" + msg_unuse.list.size() + ")");
			break;
		case 2:
			tv_overdue.setText("已过期(" + msg_overdue.list.size() + ")");
			break;
		case 3:
			tv_used.setText("已使用(" + msg_used.list.size() + ")");
			break;
		default:
			break;
		}

		// The tabs are numbered 1 unused, 2 used, 3 overdue; the request types 1 unused, 3 used,
		// 2 overdue. A reply refreshes its own tab's list when that tab is shown.
		if (type == 1 && click == 1) {
			adapter_unuse.listItems = msg_unuse.list;
			adapter_unuse.notifyDataSetChanged();
		} else if (type == 3 && click == 2) {
			adapter_used.listItems = msg_used.list;
			adapter_used.notifyDataSetChanged();
		} else if (type == 2 && click == 3) {
			adapter_overdue.listItems = msg_overdue.list;
			adapter_overdue.notifyDataSetChanged();
		}

	}

}
