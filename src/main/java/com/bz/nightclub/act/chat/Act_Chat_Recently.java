/*
 * Recent-conversations list. On each resume it reads CacheChat.getlatest into the adapter, then
 * sends a Msg209 request carrying that list and the user id. i209resp hands the returned
 * per-friend info to the adapter and downloads each friend's icon, with mhandler redrawing the
 * list as downloads finish. Tapping a row opens Act_Chat_Person with that row's name and FID.
 */
package com.bz.nightclub.act.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.chat.adapter.Recently_Adapter;
import com.bz.nightclub.db.CacheChat;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.ChatMsgEntity;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp209I;
import com.bz.nightclub.net.respi.msg.Msg209;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.view.xlistview.XListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近会话列表
 */
public class Act_Chat_Recently extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener , Resp209I{

	private XListView list_recently;
	private ImageButton btn_back;
	private Recently_Adapter adapter;
	// 数据库对象
	private CacheChat chat;
	/**
	 * Replaced on every resume and shared by the adapter, the Msg209 request and onItemClick.
	 */
	private List<ChatMsgEntity> list;
	private Msg209 msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chat_recently);
		initViews();
		initEvents();
		initData();
	}

	/**
	 * initData has created chat and adapter by now; the list and the request are renewed each time
	 * the screen comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		list = chat.getlatest(this);
		adapter.listItems = list;
		adapter.notifyDataSetChanged();
		msg=new Msg209(this,this,pop);
		msg.setList(list);
		msg.setUid(CacheUser.getUser_id(this));
		OpControl control=new OpControl(msg);
		control.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_chat_recently:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, Act_Chat_Person.class);
		// 设定title
		intent.putExtra("TITLE", list.get(position).getName());
		// 设定fid
		intent.putExtra("FID", list.get(position).getFid());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void initViews() {
		list_recently = (XListView) findViewById(R.id.list_recently);
		btn_back = (ImageButton) findViewById(R.id.btn_back_chat_recently);
	}

	@Override
	protected void initEvents() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		list = new ArrayList<ChatMsgEntity>();
		adapter = new Recently_Adapter(this, list);
		// Both pulls are off, matching the empty onRefresh and onLoadMore.
		list_recently.setPullLoadEnable(false);
		list_recently.setPullRefreshEnable(false);
		list_recently.invokeOnScrolling();
		list_recently.setXListViewListener(this);
		list_recently.setOnItemClickListener(this);
		list_recently.setAdapter(adapter);
		list_recently.setOnItemClickListener(this);
		chat = new CacheChat();
	}

	/**
	 * Every message only redraws the list, so a finished icon download shows up.
	 */
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Only success (what 0) is handled. Each entry's TX value plus "t" names the icon; an entry
	 * without TX throws JSONException and is skipped while the rest continue. A download runs only
	 * when the path stays inside the icon folder.
	 */
	@Override
	public void i209resp(int what, JSONObject json) {
		if(what==0){
			adapter.listItems = list;
			adapter.fidinfo=msg.getFidinfo();
			for(int i=0;i<msg.getFidinfo().length();i++){
				try {
					JSONObject jsono=msg.getFidinfo().getJSONObject(i);
					String url = "http://chat.server.example:9650/icon/"+ jsono.getString("TX") + "t";
					String path = InitPara.USER_ICON+jsono.getString("TX")+"t";
					if (isInIconFolder(path)) {
						DownLoad down=new DownLoad(url, mhandler, 0, path);
						down.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Same check as in Act_Chat_Person: both paths are canonicalised and the target must lie under
	 * the folder containing USER_ICON + "t"; an IO error gives false.
	 */
	private static boolean isInIconFolder(String path) {
		try {
			File base = new File(InitPara.USER_ICON + "t").getCanonicalFile()
					.getParentFile();
			String target = new File(path).getCanonicalPath();
			return base != null
					&& target.startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
