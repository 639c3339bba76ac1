/*
 * Second registration step: it loads the cached registering user, shows their head icon, and sends
 * a Msg103 request with op 4 on start. The code button sends Msg200. A successful reply sets
 * `wait` from WT, and a background thread posts one message per second to `mhandler`, which
 * updates the button. Finish needs the agreement flag. It copies the inputs into `user` and sends
 * Msg201. A successful i201resp sends Msg203 with the same phone and password. i203resp closes the
 * dialog, and on success starts DbService and calls finish_act.
 */
package com.bz.nightclub.act.login;

import CustomProgressDialog.CustomProgressDialog_2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.other.Act_Help;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp103I;
import com.bz.nightclub.net.respi.Resp200I;
import com.bz.nightclub.net.respi.Resp201I;
import com.bz.nightclub.net.respi.Resp203I;
import com.bz.nightclub.net.respi.msg.Msg103;
import com.bz.nightclub.net.respi.msg.Msg200;
import com.bz.nightclub.net.respi.msg.Msg201;
import com.bz.nightclub.net.respi.msg.Msg203;
import com.bz.nightclub.serivce.DbService;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.InitPara;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @类描述：注册的第二个界面
 */
@SuppressLint("HandlerLeak") 
public class Act_registration2 extends Act_BaseLogin implements
		View.OnClickListener, Resp200I, Resp201I, Resp203I,Resp103I {
	private ImageButton btn_back_reg2;
	private Button btn_finish;
	private Button btn_reg_verif;
	private View check_agreement;
	private EditText et_reg_phonenume, et_yzm, et_pwd;
	private TextView tv_agreement;
	private ImageView head_icon;
	/**
	 * Agreement toggle state; it starts true, so the agreement counts as accepted until the user
	 * taps to untick it.
	 */
	private boolean check = true;
	private User user;
	/**
	 * Set by i200resp, decremented by the countdown thread and read by mhandler when it updates
	 * the button.
	 */
	private int wait;// 验证码剩余等待秒数
	/**
	 * Created in initData; it stays open across both the Msg201 and the Msg203 requests.
	 */
	private CustomProgressDialog_2 dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_registration_setup2);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back_reg2 = (ImageButton) findViewById(R.id.btn_back_reg2);
		head_icon = (ImageView) findViewById(R.id.head_icon);
		check_agreement = findViewById(R.id.check_agreement);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_reg_verif = (Button) findViewById(R.id.btn_reg_verif);
		et_reg_phonenume = (EditText) findViewById(R.id.et_phonenume);
		et_yzm = (EditText) findViewById(R.id.et_verification);
		et_pwd = (EditText) findViewById(R.id.et_login_pwd);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
	}

	@Override
	protected void initEvents() {
		btn_finish.setOnClickListener(this);
		check_agreement.setOnClickListener(this);
		btn_back_reg2.setOnClickListener(this);
		btn_reg_verif.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The cached user supplies the head icon here, and updateuser later fills in phone,
		// password and code.
		user = CacheUser.getRegistUser(this);
		dialog = CustomProgressDialog_2.createDialog(this);
		dialog.setMessage("正在提交，请稍等");
		try {
			// On IOException the stack trace is printed and the image view keeps its layout
			// default.
			head_icon.setImageBitmap(BitmapTools.GetRoundedCornerBitmap(BitmapTools
					.getIcon(InitPara.USER_ICON+user.getHead())));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Msg103 msg = new Msg103(this, this);
		msg.setOp(4);
		OpControl control = new OpControl(msg);
		control.start();
	}

	@Override
	public void onClick(View v) {
		Msg200 msg200;
		Msg201 msg201;
		switch (v.getId()) {
		case R.id.btn_back_reg2:
			finish();
			break;
		case R.id.btn_reg_verif:
			// Type 1 is used here; the password reset screen sends type 2 with the same message
			// class.
			msg200 = new Msg200(this, this, pop);
			msg200.setPhonenumber(et_reg_phonenume.getText().toString());
			msg200.setType(1);
			// The button stays enabled here; it is disabled only once i200resp gets a successful
			// reply with WT.
			if (msg200.check()) {
				OpControl control200 = new OpControl(msg200);
				control200.start();
			}
			break;
		case R.id.check_agreement:
			// Each tap flips the flag: unticked shows btn_agreement, ticked shows
			// btn_confirm_press.
			if (check) {
				check_agreement.setBackgroundResource(R.drawable.btn_agreement);
				check = false;
			} else {
				check_agreement
						.setBackgroundResource(R.drawable.btn_confirm_press);
				check = true;
			}
			break;

		case R.id.tv_agreement:
			Intent intent = new Intent(this, Act_Help.class);
			intent.putExtra("URL", "http://www.site.example/agreement.html");
			intent.putExtra("TITLE", "使用协议");
			startActivity(intent);

			break;
		case R.id.btn_finish:
			// Shown once the request goes; i201resp or i203resp closes it.
			if (check) {
				// Runs before Msg201 is built, so the request carries the current inputs, and the
				// cache holds them even if check() then fails.
				updateuser();
				msg201 = new Msg201(this, this, pop);
				msg201.setUser(user);
				if (msg201.check()) {
					dialog.show();
					OpControl control = new OpControl(msg201);
					control.start();
				}
			} else {
				if(dialog!=null){
					dialog.cancel();
				}
				pop.showmessage("请同意使用协议！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the screen inputs into the shared `user` and stores it back through CacheUser.
	 */
	private void updateuser() {
		user.setUser_phonenumber(et_reg_phonenume.getText().toString());
		user.setUser_pwd(et_pwd.getText().toString());
		user.setVer_code(et_yzm.getText().toString());
		CacheUser.setUser(this, user);
	}

	/**
	 * Created with the activity on the main thread, so the countdown thread's messages update the
	 * button on the UI thread.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				btn_reg_verif.setText(wait+"秒");
				// With WT 3 the button usually reads 3秒, then 2秒; the message sent at 1 is
				// overwritten at once with 获取验证码 and the button is re-enabled.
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

	@Override
	public void i200resp(int what, JSONObject json) {
		if(what==0){
			try {
				// If WT is missing, the JSONException is swallowed, so no countdown runs and the
				// button stays enabled.
				wait=json.getInt("WT");
				btn_reg_verif.setEnabled(false);
				// 每秒倒计时一次，更新按钮文字
				new Thread(){
					public void run() {
						super.run();
						while(wait>0){
							Message msg=new Message();
							msg.what=0;
							mhandler.sendMessage(msg);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
							// The loop ends once `wait` reaches 0, after one message per remaining
							// second.
							wait--;
						}
					};
				}.start();
			} catch (JSONException e) {
			}
		}
	}

	@Override
	public void i201resp(int what, JSONObject json) {
		// On success registration chains into Msg203, using the phone and password that updateuser
		// stored in `user`.
		if (what == 0) {
			Msg203 msg = new Msg203(this, this, pop);
			msg.setMob(user.getUser_phonenumber());
			msg.setPwd(user.getUser_pwd());
			msg.setUser(user);
			if (msg.check()) {
				OpControl control = new OpControl(msg);
				control.start();
			}
		} else if (dialog != null) {
			dialog.cancel();
		}
	}

	@Override
	public void i203resp(int what, JSONObject json) {
		// The dialog is closed whatever the result; only success moves on.
		if(dialog!=null){
			dialog.cancel();
		}
		if (what == 0) {
			// Starts DbService before finish_act closes the screen.
			start_use();
			finish_act();
		}

	}

	private void start_use() {
		Intent intent = new Intent(this, DbService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
	}

	@Override
	public void i103resp(int what, JSONObject json) {
	}
}
