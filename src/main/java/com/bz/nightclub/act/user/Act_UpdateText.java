/*
 * Edits one text field of the user's profile, or writes a feedback message, chosen by the "OP"
 * extra. initData sets the title, length limit and starting text for that OP, and onTextChanged
 * keeps the text within the limit while updating the counter. On save, feedback goes out as Msg101
 * and profile fields as Msg205 with a field key, each on an OpControl. The matching i101resp or
 * i205resp closes the dialog and, when what is 0, the screen.
 */
package com.bz.nightclub.act.user;

import CustomProgressDialog.CustomProgressDialog_2;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp101I;
import com.bz.nightclub.net.respi.Resp205I;
import com.bz.nightclub.net.respi.msg.Msg101;
import com.bz.nightclub.net.respi.msg.Msg205;

import org.json.JSONObject;

/**
 * 修改文本
 */
public class Act_UpdateText extends BaseActivity implements OnClickListener, TextWatcher,Resp205I,Resp101I {
	private ImageButton btn_back, btn_save;
	private TextView tv_count_number,tv_title;
	private String numtext;
	private EditText editText_info;
	/**
	 * Limit used for any OP not handled in initData.
	 */
	private int maxLen = 10;
	private int op;
	private Msg205 msg;
	/**
	 * Created in initData and shown on save; the response callbacks cancel it.
	 */
	CustomProgressDialog_2 dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_info_update_editor);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		tv_title=(TextView)findViewById(R.id.tv_title_update_editor);
		btn_back = (ImageButton) findViewById(R.id.btn_back_txt);
		btn_save = (ImageButton) findViewById(R.id.btn_save_editor);
		editText_info = (EditText) findViewById(R.id.editText_info);
		tv_count_number = (TextView) findViewById(R.id.tv_count_number);
	}
	@Override
	protected void initEvents() {
		btn_save.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		// The watcher is attached before initData fills the field, so that first setText already
		// runs the length check.
		editText_info.addTextChangedListener(this);
	}
	@Override
	protected void initData() {
		dialog = CustomProgressDialog_2.createDialog(this);
		dialog.setMessage("正在提交，请稍等");
		// The activity must be started with extras; a missing "OP" key reads as 0, the nickname
		// case.
		op = getIntent().getExtras().getInt("OP");
		msg = new Msg205(this, this, pop);
		msg.setUser(CacheUser.getUser(this));
		// OP selects the field and its limit: 0 nickname (20), 1 signature (50), 3 feedback (200,
		// starts empty), 8 haunt (50). The limit is set before the text, which it cuts.
		switch (op) {
		case 0:
			tv_title.setText("修改昵称");
			maxLen = 20;
			editText_info.setText(CacheUser.getUser(this).getNickname());
			break;
		case 1:
			tv_title.setText("修改个性签名");
			maxLen = 50;
			editText_info.setText(CacheUser.getUser(this).getSignature());
			break;
		case 3:
			tv_title.setText("意见反馈");
			maxLen = 200;
			break;
		case 8:
			tv_title.setText("修改出没地");
			maxLen = 50;
			editText_info.setText(CacheUser.getUser(this).getHaunted());
			break;
		default:
			break;
		}
		// The counter is set from the text after any cut, e.g. a 60-character signature shows
		// 50/50.
		int len = editText_info.getText().toString().length();
		tv_count_number.setText(len + "/" + maxLen);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_txt:
			finish();
			break;
		case R.id.btn_save_editor:
			try {
				dialog.show();
				// Empty text sends nothing and closes the dialog again with a prompt.
				if (!editText_info.getText().toString().isEmpty()) {
					// Feedback uses its own message type, answered through i101resp instead of
					// i205resp.
					if (op == 3) {
						Msg101 msg101 = new Msg101(this, this, pop);
						msg101.setUid(CacheUser.getUser_id(this));
						msg101.setMessage(editText_info.getText().toString());
						OpControl c = new OpControl(msg101);
						c.start();
					} else {
						// Each OP maps to its field key: 0 "NC", 1 "GXQM", 8 "PA"; another OP adds
						// no field, yet the request is still started.
						switch (op) {
						case 0:
							msg.put_info("NC", editText_info.getText().toString());
							break;
						case 1:
							msg.put_info("GXQM", editText_info.getText().toString());
							break;
						case 8:
							msg.put_info("PA", editText_info.getText().toString());
							break;
						default:
							break;
						}
						OpControl c = new OpControl(msg);
						c.start();
					}
				} else {
					dialog.cancel();
					pop.showmessage("请输入内容");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = editText_info.getText();
		int len = editable.length();
		// Over-long text is cut to its first maxLen characters and the cursor clamped to the new
		// end; the setText call re-enters this method, which then finds exactly maxLen characters
		// and only updates the counter.
		if (len > maxLen) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			String newStr = str.substring(0, maxLen);
			editText_info.setText(newStr);
			editable = editText_info.getText();
			int newLen = editable.length();
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			Selection.setSelection(editable, selEndIndex);
			numtext = maxLen + "/" + maxLen;
			tv_count_number.setText(numtext);
		} else {
			numtext = len + "/" + maxLen;
			tv_count_number.setText(numtext);
		}
	}
	@Override
	public void i205resp(int what, JSONObject json) {
		if(dialog!=null){
			dialog.cancel();
		}
		if (what == 0) {
			finish();
		}
	}
	/**
	 * Reply to the feedback request; like i205resp it closes the dialog and finishes only when
	 * what is 0.
	 */
	@Override
	public void i101resp(int what, JSONObject json) {
		if(dialog!=null){
			dialog.cancel();
		}
		if (what == 0) {
			finish();
		}
	}

}
