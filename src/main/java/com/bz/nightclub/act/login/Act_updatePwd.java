/*
 * Password reset screen. The code button disables itself and sends Msg200 type 2. It is re-enabled
 * if check() fails, the reply is non-zero or WT is missing. On success, ThreadCount counts `wait`
 * down and UpdatePwdHandler shows the seconds left, re-enabling the button at the end. The update
 * button sends Msg202 with phone, code and new password. It stays disabled until i202resp, which
 * calls finish_act on success.
 */
package com.bz.nightclub.act.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bz.nightclub.R;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp200I;
import com.bz.nightclub.net.respi.Resp202I;
import com.bz.nightclub.net.respi.msg.Msg200;
import com.bz.nightclub.net.respi.msg.Msg202;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Act_updatePwd extends Act_BaseLogin implements View.OnClickListener,
		Resp200I, Resp202I {
	private ImageButton btn_back_updatepwd;
	private Button btn_reg_verif, btn_update_pwd;
	private EditText et_phonenume, et_verification, et_update_pwd;
	private UpdatePwdHandler mhandler;
	private ThreadCount thcount;
	/**
	 * Shared between ThreadCount, which decrements it, and UpdatePwdHandler, which displays it.
	 */
	private int wait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_updatepwd);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back_updatepwd = (ImageButton) findViewById(R.id.btn_back_updatepwd);
		btn_reg_verif = (Button) findViewById(R.id.btn_reg_verif);
		btn_update_pwd = (Button) findViewById(R.id.btn_update_pwd);
		et_phonenume = (EditText) findViewById(R.id.et_phonenume);
		et_verification = (EditText) findViewById(R.id.et_verification);
		et_update_pwd = (EditText) findViewById(R.id.et_update_pwd);
	}

	@Override
	protected void initEvents() {
		btn_back_updatepwd.setOnClickListener(this);
		btn_reg_verif.setOnClickListener(this);
		btn_update_pwd.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Created on the main thread here, so ThreadCount's messages are handled on the UI thread.
		mhandler=new UpdatePwdHandler();
		// This first instance is never started; i200resp replaces it before each countdown.
		thcount=new ThreadCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reg_verif:
			// Disabled before sending, so repeated taps send one request; the else branch restores
			// it when check() fails.
			btn_reg_verif.setEnabled(false);
			Msg200 msg = new Msg200(Act_updatePwd.this, Act_updatePwd.this,
					pop);
			msg.setPhonenumber(et_phonenume.getText().toString());
			msg.setType(2);
			if (msg.check()) {
				OpControl control = new OpControl(msg);
				control.start();
			} else {
				btn_reg_verif.setEnabled(true);
			}
			break;
		case R.id.btn_back_updatepwd:
			finish();
			break;
		case R.id.btn_update_pwd:
			// Stays disabled until i202resp or a failed check() re-enables it.
			btn_update_pwd.setEnabled(false);
			Msg202 msg202 = new Msg202(Act_updatePwd.this, Act_updatePwd.this,
					pop);
			msg202.setPhonenumber(et_phonenume.getText().toString());
			msg202.setYzm(et_verification.getText().toString());
			msg202.setPwd(et_update_pwd.getText().toString());
			if (msg202.check()) {
				OpControl control2 = new OpControl(msg202);
				control2.start();
			}else{
				btn_update_pwd.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void i200resp(int what, JSONObject json) {
		try {
			if (what == 0) {
				wait = json.getInt("WT");
				// 线程只能启动一次，每次倒计时使用新的线程
				thcount = new ThreadCount();
				thcount.start();
			} else {
				// A non-zero result gives no countdown, so the button is released at once.
				btn_reg_verif.setEnabled(true);
			}
		} catch (JSONException e) {
			btn_reg_verif.setEnabled(true);
		}
	}

	@Override
	public void i202resp(int what, JSONObject json) {
		if (what == 0) {
			finish_act();
		}
		// Re-enabled on both outcomes, after finish_act when the reset succeeds.
		btn_update_pwd.setEnabled(true);
	}

	public class UpdatePwdHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				btn_reg_verif.setText(wait+"秒");
				// Below 2 seconds the countdown text is replaced and the button can request a new
				// code.
				if(wait<2){
					btn_reg_verif.setText("获取验证码");
					btn_reg_verif.setEnabled(true);
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Sends one message per second while `wait` is positive; WT 60 gives 60 messages over about 60
	 * seconds.
	 */
	public class ThreadCount extends Thread{
		@Override
		public void run() {
			super.run();
			while(wait>0){
				Message msg=new Message();
				msg.what=0;
				mhandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt only cuts the current sleep short; `wait` still decrements and
					// the loop goes on.
					e.printStackTrace();
				}
				wait--;
			}
		}
	}
}
