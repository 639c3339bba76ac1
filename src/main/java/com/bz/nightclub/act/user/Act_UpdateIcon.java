/*
 * Lets the user reorder, add and delete pictures on their picture wall, then submit the result.
 * initData fills list from the cached user's JSON wall, and new pictures come back through
 * onNewIntent into both list and addlist. DragGridView drives deletion: addDel appends a "tmp"
 * slot at the end, onChange marks the picture dropped on that slot in from, and removeDel deletes
 * it and drops the slot. Saving sends list and addlist through Msg205 on an OpControl, and
 * i205resp closes the screen when what is 0.
 */
package com.bz.nightclub.act.user;

import CustomProgressDialog.CustomProgressDialog_2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.picture.Act_SelectPicture;
import com.bz.nightclub.adapter.Image_Adapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp205I;
import com.bz.nightclub.net.respi.msg.Msg205;
import com.bz.nightclub.view.mylist.DragGridView;
import com.bz.nightclub.view.mylist.DragGridView.OnChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改头像头墙
 * 
 */
public class Act_UpdateIcon extends BaseActivity implements OnClickListener, OnChangeListener, Resp205I {

	private ImageButton btn_back;
	private RelativeLayout ibtn_addpic;
	private ImageButton btn_save_icon;
	private DragGridView dragGridView;
	private Image_Adapter adapter;
	/**
	 * list holds the wall in display order, plus a trailing "tmp" entry between addDel and
	 * removeDel; addlist holds only names added on this screen.
	 */
	private List<String> list, addlist;
	private JSONArray array;
	/**
	 * Index of the picture dropped on the delete slot, or -1 when none is marked; removeDel
	 * deletes only when it is not -1.
	 */
	private int from = -1;
	private Msg205 msg;
	private CustomProgressDialog_2 dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_info_update_icon);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back_update_icon);
		dragGridView = (DragGridView) findViewById(R.id.dragGridView);
		ibtn_addpic = (RelativeLayout) findViewById(R.id.ibtn_addpic);
		btn_save_icon = (ImageButton) findViewById(R.id.btn_save_icon);
	}

	@Override
	protected void initEvents() {
		btn_back.setOnClickListener(this);
		ibtn_addpic.setOnClickListener(this);
		btn_save_icon.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		User user = CacheUser.getUser(this);
		msg = new Msg205(this, this, pop);
		addlist = new ArrayList<String>();
		dialog = CustomProgressDialog_2.createDialog(this);
		dialog.setMessage("正在提交，请稍等");
		try {
			// A wall that is not valid JSON is only logged, which leaves list and adapter null for
			// the rest of the screen.
			array = new JSONArray(user.getIcon_wall());
			list = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
			adapter = new Image_Adapter(list, this);
			dragGridView.setAdapter(adapter);
			dragGridView.setOnChangeListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only a result carrying both "OK" and "save_tmp" adds a picture; the name is appended to
		// the end of the wall and to addlist.
		if (intent.hasExtra("OK")) {
			if (intent.hasExtra("save_tmp")) {
				list.add(intent.getStringExtra("save_tmp"));
				addlist.add(intent.getStringExtra("save_tmp"));
				adapter.imglist = list;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_update_icon:
			finish();
			break;
		case R.id.btn_save_icon:
			dialog.show();
			msg.putJson(list, addlist);
			msg.setUser(CacheUser.getUser(this));
			OpControl c = new OpControl(msg);
			c.start();
			break;
		case R.id.ibtn_addpic:
			// The cap counts every entry in list, so 8 pictures allow one more and 9 show the
			// limit message instead.
			if (list.size() < 9) {
				Intent intent = new Intent(this, Act_SelectPicture.class);
				try {
					// findfilename builds the name the picker saves under; the same name comes
					// back as "save_tmp" in onNewIntent.
					intent.putExtra("save_tmp", msg.findfilename(CacheUser.getUser_id(this), list));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra("OP", Act_SelectPicture.WALL);
				startActivity(intent);
			} else {
				pop.showmessage("最多上传9张照片");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onChange(int dragPosition, int to) {
		// Dropping on the last index targets the "tmp" delete slot added by addDel; with size 2
		// only one real picture is left, so it is kept.
		if (to == list.size() - 1) {
			if (list.size() == 2) {
				pop.showmessage("不要删我TT，留我一条狗命吧");
			} else {
				this.from = dragPosition;
			}
		} else if (dragPosition == list.size() - 1) {
			String tmpfrom = list.get(from);
			String tmpto = list.get(to);
			list.set(to, tmpfrom);
			list.set(from, tmpto);
			from = -1;
		} else {
			from = -1;
			String tmpfrom = list.get(dragPosition);
			String tmpto = list.get(to);
			list.set(to, tmpfrom);
			list.set(dragPosition, tmpto);
		}
		System.out.println("from------------>" + from);
	}

	@Override
	public void i205resp(int what, JSONObject json) {
		if (dialog != null) {
			dialog.cancel();
		}
		if (what == 0) {
			finish();
		}
	}

	@Override
	public void addDel() {
		adapter.showdel = true;
		list.add("tmp");
		adapter.imglist = list;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void removeDel() {
		System.out.println("from------------>" + from);
		// Size 2 means one picture plus the "tmp" slot, so nothing is deleted; the slot is still
		// removed below.
		if (list.size() == 2) {
			pop.showmessage("不要删我TT，留我一条狗命吧");
		} else if (from != -1) {
			// A picture added on this screen is also taken out of addlist, so the save no longer
			// lists it as added.
			if (addlist.contains(list.get(from))) {
				addlist.remove(list.get(from));
			}
			list.remove(from);
			// Done: a later drag released without a move deletes nothing.
			from = -1;
		}
		// Removes the trailing "tmp" slot in every branch; e.g. [a,b,c,tmp] with from=1 becomes
		// [a,c,tmp] and then [a,c].
		list.remove(list.size() - 1);
		adapter.showdel = false;
		adapter.imglist = list;
		adapter.notifyDataSetChanged();
	}

}
