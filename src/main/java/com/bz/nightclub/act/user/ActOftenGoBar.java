/*
 * Lets the member pick at most two favourite bars from a fixed grid and sends the choice to the
 * server. initData seeds the selection map from the cached user's stored JSON list, and the
 * adapter reads that same map to draw selected cells. Grid taps edit the map, and save rebuilds a
 * JSON array from it, stores it on the user and sends it as the "PA" field of a Msg205 run by
 * OpControl. i205resp closes the progress dialog and leaves the screen only when the result code
 * is 0.
 */
package com.bz.nightclub.act.user;

import CustomProgressDialog.CustomProgressDialog_2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.adapter.OftenGOBarAdapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp205I;
import com.bz.nightclub.net.respi.msg.Msg205;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActOftenGoBar extends BaseActivity implements
		View.OnClickListener,Resp205I,AdapterView.OnItemClickListener {

	/**
	 * Grid order comes from this array, and save walks it in this order, so the stored list
	 * follows this order rather than tap order; e.g. tapping index 4 and then index 1 saves index
	 * 1 first.
	 */
	private String[] barNames = new String[] { "上上酒吧", "REX酒吧", "深度酒吧",
			"MUSE酒吧", "苏荷酒吧", "REX2酒吧" };
	
	private GridView gv_often_go_bar;
	private ImageButton btn_back,btn_save;
	private JSONArray array;
	private Msg205 msg;
	private User user;
	/**
	 * Keys are the selected bar names and values are the marker "select"; only whether a key is
	 * present is ever read.
	 */
	private Map<String, String> map;
	private CustomProgressDialog_2 dialog;
	private OftenGOBarAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_often_gobar);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back_marriage);
		btn_save = (ImageButton) findViewById(R.id.btn_save);
		gv_often_go_bar = (GridView) findViewById(R.id.gv_often_go_bar);
	}

	@Override
	protected void initEvents() {
		btn_save.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		gv_often_go_bar.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		dialog = CustomProgressDialog_2.createDialog(this);
		dialog.setMessage("正在提交，请稍等");
		msg = new Msg205(this, this, pop);
		adapter = new OftenGOBarAdapter(this, barNames);
		gv_often_go_bar.setAdapter(adapter);
		array = new JSONArray();
		user = CacheUser.getUser(this);
		msg.setUser(user);
		map = new HashMap<String, String>();
		array = new JSONArray();
		try {
			if (user.getHaunted()!=null&&!"".equals(user.getHaunted())) {
				JSONArray arraybars = new JSONArray(user.getHaunted());
				for (int i = 0; i < arraybars.length(); i++) {
					// Each stored name becomes a selected key. A name that is not in barNames
					// still counts toward the two-item limit, but it is dropped on the next save,
					// because save only checks barNames.
					map.put(arraybars.getString(i), "select");
				}
				adapter.map = map;
				adapter.notifyDataSetChanged();
			}else {
				map = new HashMap<String, String>();
			}
		}catch (JSONException e) {
			map = new HashMap<String, String>();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_marriage:
			finish();
			break;
		case R.id.btn_save:
			// 每次点击保存先显示dialog
			dialog.show();
			// 判断数据集合中是否存在  然后确定 data集合的内容
			array = new JSONArray();
			for (int i = 0; i < barNames.length; i++) {
				if (map.get(barNames[i]) != null) {
					array.put(barNames[i]);
				}
			}
			// No selection is saved as an empty string rather than "[]", which the empty check in
			// initData treats as nothing selected.
			if (array.length()==0) {
				user.setHaunted("");
			}else {
				user.setHaunted(array.toString());
			}
			try {
				msg.put_info("PA", user.getHaunted());
			} catch (Exception e) {
				e.printStackTrace();
			}
			OpControl opControl = new OpControl(msg);
			opControl.start();
			break;
		}
	}

	/**
	 * The dialog is cancelled for every result. Only code 0 closes the screen; any other code
	 * keeps it open, with the new list already written to user.
	 */
	@Override
	public void i205resp(int what, JSONObject json) {
		if (dialog != null) {
			dialog.cancel();
		}
		if (what == 0) {
			finish();
		}
	}

	/**
	 * A tap on an unselected bar adds it only while fewer than two are chosen. With two already
	 * chosen, a third tap falls to the else branch, whose remove finds no key and leaves the map
	 * unchanged. A tap on a selected bar removes it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		//在点击的位置添加选择的状态
		if (map.get(barNames[position])==null&&map.size()<2) {
			//map 为空所以说明是选中的状态，此时保存到当前的map中
			map.put(barNames[position], "select");
		}else {
			//若map存在保存的信息么移除当前选中的状态
			map.remove(barNames[position]);
		}
		// The adapter is pointed at this map so that the redraw marks exactly the selected names.
		adapter.map = map;
		adapter.notifyDataSetChanged();
	}
}
