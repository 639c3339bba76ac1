/*
 * One-to-one chat screen built on Act_Base_Chat. The partner's id and name arrive as FID and TITLE
 * intent extras and are kept in CacheUser, where refreshchat, send and onRefresh read them when
 * loading the conversation from CacheChat. send stores each outgoing message locally, shows it,
 * hands it to WebSocketSendMessage and reloads the newest messages. A Msg206 request fetches the
 * partner's profile and i206resp downloads the partner's icon for the adapter; the back button and
 * back key reset the stored FID to 0.
 */
package com.bz.nightclub.act.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bz.nightclub.R;
import com.bz.nightclub.act.chat.adapter.ChatMsgAdapter;
import com.bz.nightclub.db.CacheChat;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.ChatMsgEntity;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp206I;
import com.bz.nightclub.net.respi.msg.Msg206;
import com.bz.nightclub.serivce.WebSocketSendMessage;
import com.bz.nightclub.tools.InitPara;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 个人对话界面
 */
@SuppressLint({ "ClickableViewAccessibility", "SimpleDateFormat", "HandlerLeak" })
public class Act_Chat_Person extends Act_Base_Chat implements Resp206I{

	private String title;
	// How many extra pages onRefresh has loaded; send resets it to 0 to show the newest messages
	// again.
	private int number = 0;

	// Kept so i206resp can read msg.getUser() once the request answers.
	private Msg206 msg;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate already ran these through the overrides. initData needs mListView, and
		// intent() needs chat and tv_title, so it comes last.
		initViews();
		initEvents();
		initData();
		intent(getIntent());
	}

	// The FID is stored before Msg206 is built. The notification with that id is cancelled first.
	private void intent(Intent intent) {
		InitPara.INCHAT = true;
		// A SHOW extra only displays its text through pop; with an OP extra of 212 or 204 the
		// screen then closes. FID and TITLE extras in the same intent are ignored.
		if (intent.hasExtra("SHOW")) {
			pop.showmessage(intent.getStringExtra("SHOW"));
			if (212 == intent.getIntExtra("OP", 0)
					|| 204 == intent.getIntExtra("OP", 0)) {
				finish();
			}
		} else if (intent.getExtras() != null) {
			if (intent.hasExtra("FID")) {
				CacheUser.setChatWithFID(this, intent.getIntExtra("FID", 0));
				deleteNotification(intent.getIntExtra("FID", 0));
				// 请求对方用户信息
				msg = new Msg206(this, this, pop);
				msg.setFid(intent.getIntExtra("FID", 0));
				msg.setUid(CacheUser.getUser_id(this));
				OpControl c = new OpControl(msg);
				c.start();
				// 标记为已读
				chat.setread(this, intent.getIntExtra("FID", 0));

			}
			if (intent.hasExtra("TITLE")) {
				CacheUser.setChatWithNAME(this, intent.getStringExtra("TITLE"));
				title = intent.getStringExtra("TITLE");
				tv_title.setText(title);
			}

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		intent(intent);
	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	// Starts with an empty list, then loads the stored conversation for whichever FID CacheUser
	// holds at that moment; onResume, which follows intent(), loads again.
	@Override
	protected void initData() {
		super.initData();
		mAdapter = new ChatMsgAdapter(this);
		mAdapter.coll = new ArrayList<ChatMsgEntity>();
		mListView.setAdapter(mAdapter);
		refreshchat();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshchat();
	}

	// Pull refresh is offered only when at least ten messages came back; e.g. 7 messages turns it
	// off, 10 turns it on.
	private void refreshchat() {
		InitPara.INCHAT = true;
		InitPara.TYPE = 1;
		mAdapter.coll = chat.getchatmsg_fid(this,
				CacheUser.getChatWithFID(this), number);
		mAdapter.notifyDataSetChanged();
		if (mAdapter.coll.size() < 10) {
			mListView.setPullRefreshEnable(false);
		} else {
			mListView.setPullRefreshEnable(true);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_chat:
			CacheUser.setChatWithFID(this, 0);
			finish();
			break;
		default:
			break;
		}
	}

	// Builds an outgoing entity, setComMeg(false), for the current FID, numbers it with
	// CacheChat.nextClientMsgSequence, asks the adapter for the clip length when it is voice, and
	// saves it before sending. Afterwards number returns to 0 and the newest messages are reloaded
	// from the store, replacing the list that was just appended to.
	@Override
	void send(int type, String s) {
		if (s.length() > 0) {
			ChatMsgEntity entity = new ChatMsgEntity();
			entity.setComMeg(false);
			entity.setText(s);
			entity.setType(type);
			entity.setFid(CacheUser.getChatWithFID(this));
			entity.setUid(CacheUser.getUser(this).getUser_id());
			entity.setTime(System.currentTimeMillis());
			entity.setName(CacheUser.getChatWithNAME(this));
			entity.setIsread(false);
			entity.setIsplay(true);
			entity.setServer_id(CacheChat.nextClientMsgSequence());
			if (type == 3) {
				entity.setVoicelenth(mAdapter.getvoicelenth(s));
			}
			chat.savechat_info(this, entity);
			mAdapter.coll.add(entity);
			mAdapter.notifyDataSetChanged();
			mEditTextContent.setText("");
			sendmessage(entity);
			mListView.setSelection(mAdapter.getCount());
			number = 0;
			mAdapter.coll = chat.getchatmsg_fid(this,
					CacheUser.getChatWithFID(this), number);
			mAdapter.notifyDataSetChanged();
		}
	}
	// 发送消息
	private void sendmessage(ChatMsgEntity c) {
		WebSocketSendMessage socket_thread = new WebSocketSendMessage(this);
		socket_thread.setMLZ(20);
		socket_thread.setEntity(c);
		socket_thread.start();
	}



	// Loads more only when the list is full: with number 1, a list of 20 means more may exist, so
	// number becomes 2, the larger set is read and download fetches its missing pictures and voice
	// files. A shorter list means nothing older is left.
	@Override
	public void onRefresh() {
		mListView.stopRefresh();
		if (mAdapter.coll.size() == number * 10 + 10) {
			number++;
			mAdapter.coll = chat.getchatmsg_fid(this,
					CacheUser.getChatWithFID(this), number);
			download(mAdapter.coll);
			mAdapter.notifyDataSetChanged();
		}
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 检测Back按键设定
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first press, not auto-repeat, clears the FID; the key still goes to the
			// superclass.
			if (event.getRepeatCount() == 0) {
				CacheUser.setChatWithFID(Act_Chat_Person.this, 0);

			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void i206resp(int what, JSONObject json) {
		if (what == 0) {
			String url = "http://chat.server.example:9650/icon/"
					+ msg.getUser().getHead() + "t";

			String path = InitPara.USER_ICON + msg.getUser().getHead() + "t";
			if (isInIconFolder(path)) {
				DownLoad down = new DownLoad(url, mhandler, 0, path);
				down.start();
			}
			mAdapter.setHead(msg.getUser().getHead() + "t");
		}
		
	}

	// Canonicalises both paths so ".." segments or links cannot lead outside the folder containing
	// USER_ICON + "t"; e.g. a head of "../x" resolves outside and gives false. An IO error also
	// gives false.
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
