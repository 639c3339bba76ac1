/*
 * Edits the user's label, up to 6 characters, either typed or picked from a floating cloud of
 * preset keywords. The keyword views and the two buttons share onClick: keyword taps fill the text
 * field, and the buttons either close or submit. onTextChanged keeps the text within maxLen and
 * the counter in step. A non-empty label is sent as field "LB" through Msg205 on an OpControl, and
 * i205resp closes the screen when what is 0.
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
import com.bz.nightclub.net.respi.Resp205I;
import com.bz.nightclub.net.respi.msg.Msg205;
import com.bz.nightclub.view.KeywordsFlow;

import org.json.JSONObject;

public class Act_UpdateLable extends BaseActivity implements OnClickListener, TextWatcher, Resp205I {
	/**
	 * 修改标签
	 * 
	 */
	private ImageButton btn_back, btn_save;
	private TextView tv_count_number;
	private String numtext;
	private EditText et_lable;
	private int maxLen = 6;
	private CustomProgressDialog_2 dialog;

	/**
	 * Preset labels fed into the keyword cloud in this order by initData.
	 */
	public static final String[] keywords = { "单身待解救", "静待缘分", "努力加班", "心如止水", "奋斗ing", "幸福ing", "成长ing", "学习ing",
			"缺爱ing", "减肥ing", "失恋ing", "热恋ing", "纠结ing", "寂寞ing", "供房ing", "80后", "90后", "00后" };
	private KeywordsFlow keywordsFlow;
	private Msg205 msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_info_update_lable);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back_lable);
		btn_save = (ImageButton) findViewById(R.id.btn_save_lable);
		tv_count_number = (TextView) findViewById(R.id.tv_count_number);
		keywordsFlow = (KeywordsFlow) findViewById(R.id.frameLayout);
		et_lable = (EditText) findViewById(R.id.et_lable);
		// This lookup replaces the one above, so the counter updated everywhere is
		// tv_lable_number.
		tv_count_number = (TextView) findViewById(R.id.tv_lable_number);
	}

	@Override
	protected void initEvents() {
		btn_save.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		dialog = CustomProgressDialog_2.createDialog(this);
		dialog.setMessage("正在提交，请稍等");
	}

	@Override
	protected void initData() {
		msg = new Msg205(this, this, pop);
		msg.setUser(CacheUser.getUser(this));
		numtext = "0/" + maxLen;
		tv_count_number.setText(numtext);
		et_lable.addTextChangedListener(this);
		keywordsFlow.setDuration(700L);
		// The activity itself receives taps on the cloud's keywords, which onClick tells apart
		// from the buttons.
		keywordsFlow.setOnItemClickListener(this);
		keywordsFlow.rubKeywords();
		feedKeywordsFlow(keywordsFlow, keywords);
		keywordsFlow.go2Show(2);
	}

	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, String[] arr) {
		for (int i = 0; i < arr.length; i++) {
			keywordsFlow.feedKeyword(arr[i]);
		}
	}

	@Override
	public void onClick(View v) {
		// ImageButton is not a TextView, so only the keyword views take this branch; the buttons
		// fall to the switch by id.
		if (v instanceof TextView) {// 推荐标签的点击效果
			String keyword = ((TextView) v).getText().toString();
			// setText fires onTextChanged, which already updates the counter; the lines below set
			// it again from the keyword length.
			et_lable.setText(keyword);
			numtext = keyword.length() + "/" + maxLen;
			tv_count_number.setText(numtext);
		} else {
			switch (v.getId()) {
			case R.id.btn_back_lable:
				finish();
				break;
			case R.id.btn_save_lable:
				dialog.show();
				String lable = et_lable.getText().toString();
				// An empty label is rejected locally: the dialog shown above is closed again and
				// no request is sent.
				if (lable.isEmpty()) {
					dialog.cancel();
					pop.showmessage("请选择或选择标签");
					break;
				}
				try {
					msg.put_info("LB", lable);
				} catch (Exception e) {
					e.printStackTrace();
				}
				OpControl c = new OpControl(msg);
				c.start();
				break;
			default:
				break;
			}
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
		Editable editable = et_lable.getText();
		int len = editable.length();
		// Text past the limit, e.g. a 7th character or a paste, is cut to the first maxLen
		// characters and the cursor is clamped to the new end: 8 characters with the cursor at 8
		// become 6 with the cursor at 6.
		if (len > maxLen) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			String newStr = str.substring(0, maxLen);
			// setText calls this method again, but the text then has exactly maxLen characters and
			// takes the else branch.
			et_lable.setText(newStr);
			editable = et_lable.getText();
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
		if (dialog != null) {
			dialog.cancel();
		}
		// what == 0 closes the editor; any other value leaves it open with the dialog gone.
		if (what == 0) {
			finish();
		}
	}
}
