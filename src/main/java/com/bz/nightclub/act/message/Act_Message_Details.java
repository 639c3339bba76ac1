/*
 * Shows one topic and its comments. The topic passed in the "MSG" extra is fetched with Msg503;
 * its fields go into a list header and the comments into Message_Details_Adapter. Sending a
 * comment with Msg501 clears the editor on success and calls load() again, which fetches the whole
 * topic and list anew.
 */
package com.bz.nightclub.act.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.chat.util.FaceConversionUtil;
import com.bz.nightclub.adapter.Message_Details_Adapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Message;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp501I;
import com.bz.nightclub.net.respi.Resp503I;
import com.bz.nightclub.net.respi.msg.Msg501;
import com.bz.nightclub.net.respi.msg.Msg503;

import org.json.JSONObject;

/**
 * 话题详情：话题和评论（Msg503），发表评论（Msg501）后重新加载
 */
public class Act_Message_Details extends BaseActivity implements View.OnClickListener, Resp503I, Resp501I {

	private Message message;
	private Msg503 msg503;
	private ListView list_message;
	private TextView header;
	private EditText et_editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.act_message_details);
		list_message = (ListView) findViewById(R.id.list_message);
		et_editor = (EditText) findViewById(R.id.et_editor);
		header = new TextView(this);
		header.setPadding(24, 24, 24, 24);
		// Passing false makes the header unselectable; it is added before any adapter is set.
		list_message.addHeaderView(header, null, false);
	}

	@Override
	protected void initEvents() {
		((ImageButton) findViewById(R.id.btn_back_message)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_send)).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The screen needs this extra, because load() reads its pid.
		message = (Message) getIntent().getSerializableExtra("MSG");
		load();
	}

	private void load() {
		// A fresh request each time; msg503 keeps the latest one, which i503resp reads.
		msg503 = new Msg503(this, this, pop);
		msg503.setUid(CacheUser.getUser_id(this));
		msg503.setPid(message.getPid());
		new OpControl(msg503).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_message:
			finish();
			break;
		case R.id.btn_send:
			Msg501 msg = new Msg501(this, this, pop);
			msg.setUid(CacheUser.getUser_id(this));
			msg.setPid(message.getPid());
			msg.setTxt(et_editor.getText().toString());
			if (msg.check())
				new OpControl(msg).start();
			break;
		}
	}

	@Override
	public void i503resp(int what, JSONObject json) {
		if (what == 0) {
			Message topic = msg503.getMessage();
			// Example header: name and time on one line, then title, then text, then a "赞 n  评论 m"
			// count line; emoji codes in any part become images.
			header.setText(FaceConversionUtil.getInstance().getExpressionString(this,
					topic.getFna() + "  " + topic.getFti() + "\n" + topic.getTop() + "\n" + topic.getTxt()
							+ "\n赞 " + topic.getPra() + "  评论 " + topic.getRep()));
			// A new adapter each time replaces the old comment list.
			list_message.setAdapter(new Message_Details_Adapter(this, msg503.getList()));
		}
	}

	@Override
	public void i501resp(int what, JSONObject json) {
		if (what == 0) {
			// Cleared only on result 0, so text that failed can be sent again.
			et_editor.setText("");
			load();
		}
	}
}
