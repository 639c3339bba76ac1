/*
 * Screen for composing a topic with a title, a body, optional faces and one picture, sent as a
 * Msg500 request. The picture is picked in Act_SelectPicture, which writes CHAT_FILE + "tmp" and
 * comes back here with an "OK" extra through onNewIntent, which reads that file. Sending shows the
 * inherited dialog and runs the request through OpControl. i500resp closes the dialog and, on
 * result 0, sets InitPara.ISREFRESH and finishes.
 */
package com.bz.nightclub.act.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.chat.util.FaceConversionUtil;
import com.bz.nightclub.act.picture.Act_SelectPicture;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp500I;
import com.bz.nightclub.net.respi.msg.Msg500;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.tools.Tools;

import org.json.JSONObject;

/**
 * 发表话题：标题、内容和一张图片（Msg500），成功后话题列表刷新
 */
public class Act_Add_Message extends BaseActivity implements View.OnClickListener, Resp500I {

	private EditText editText_top, editText_text;
	private ImageView iv_pic;
	private GridView faces;
	/**
	 * Holds what Tools.icon2Base64 gives for the chosen picture; it stays null until a picture is
	 * chosen and is sent as is.
	 */
	private String img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.act_add_message);
		editText_top = (EditText) findViewById(R.id.editText_top);
		editText_text = (EditText) findViewById(R.id.editText_text);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.btn_back_add_message).setOnClickListener(this);
		findViewById(R.id.tv_send_message).setOnClickListener(this);
		findViewById(R.id.btn_select_img).setOnClickListener(this);
		findViewById(R.id.btn_face).setOnClickListener(this);
		faces = (GridView) findViewById(R.id.vp_contains);
		// The face grid inserts codes into the body only, not the title.
		FaceConversionUtil.getInstance().showFaces(faces, editText_text);
		// Example: three characters in the title show "3/20"; the max is only displayed, and
		// nothing here limits input.
		counter(editText_top, R.id.tv_top_count_number, 20);
		counter(editText_text, R.id.tv_text_count_number, 200);
	}

	/** 输入框下的字数 "n/max" */
	private void counter(EditText edit, int id, final int max) {
		final TextView count = (TextView) findViewById(id);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so pasted or deleted text updates the count too.
				count.setText(s.length() + "/" + max);
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the return from Act_SelectPicture carries "OK"; other new intents leave the picture
		// alone.
		if (intent.hasExtra("OK")) {
			try {
				img = Tools.icon2Base64(InitPara.CHAT_FILE + "tmp");
				iv_pic.setImageBitmap(BitmapTools.getBitmap(InitPara.CHAT_FILE + "tmp"));
			} catch (Exception e) {
				// A failed read leaves the previous picture and img in place.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_add_message:
			finish();
			break;
		case R.id.btn_face:
			// Toggles between VISIBLE and GONE; INVISIBLE counts as hidden and becomes VISIBLE.
			faces.setVisibility(faces.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.btn_select_img:
			Intent intent = new Intent(this, Act_SelectPicture.class);
			// TOPIC makes the picker save to CHAT_FILE + "tmp", the path read in onNewIntent.
			intent.putExtra("OP", Act_SelectPicture.TOPIC);
			startActivity(intent);
			break;
		case R.id.tv_send_message:
			Msg500 msg = new Msg500(this, this, pop);
			msg.setUid(CacheUser.getUser_id(this));
			msg.setTop(editText_top.getText().toString());
			msg.setTxt(editText_text.getText().toString());
			msg.setImg(img);
			// Nothing is sent and no dialog shows unless check() passes.
			if (msg.check()) {
				dialog.show();
				new OpControl(msg).start();
			}
			break;
		}
	}

	@Override
	public void i500resp(int what, JSONObject json) {
		// The dialog is cancelled for every result; on a non-zero result the screen stays open
		// with its text kept.
		dialog.cancel();
		if (what == 0) {
			InitPara.ISREFRESH = true;
			finish();
		}
	}
}
