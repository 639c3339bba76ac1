/*
 * Login screen. onCreate builds the views, wires the clicks, sends a Msg103 op 1 request and fills
 * the phone field from the cached last login. The login button builds a Msg203 from phone and
 * password and, if check passes, shows the inherited progress dialog and starts the request
 * through OpControl. The reply lands in i203resp, which closes the dialog and, on code 0, starts
 * DbService and finishes. The other buttons go back, open registration or open the password update
 * screen.
 */
package com.bz.nightclub.act.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp103I;
import com.bz.nightclub.net.respi.Resp203I;
import com.bz.nightclub.net.respi.msg.Msg103;
import com.bz.nightclub.net.respi.msg.Msg203;
import com.bz.nightclub.serivce.DbService;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Act_Login extends Act_BaseLogin implements View.OnClickListener, Resp203I, Resp103I {

    private Button btn_login;
    private TextView tv_findpwd;
    private Button btn_reg;
    private EditText et_phonenume;
    private EditText et_pwd;
    private User user;
    private ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        initViews();
        initEvents();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_login:
                finish();
                break;
            case R.id.btn_reg:
                Intent intent = new Intent(Act_Login.this,
                        Act_registration1.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // The activity is passed twice, along with the inherited pop; the reply later
                // arrives in i203resp.
                Msg203 msg = new Msg203(this, Act_Login.this,  pop);
                msg.setMob(et_phonenume.getText().toString());
                msg.setPwd(et_pwd.getText().toString());
                // When check returns false, no dialog is shown and no request starts.
                if (msg.check()) {
                    dialog.show();
                    OpControl control = new OpControl(msg);
                    control.start();
                }
                break;
            case R.id.tv_findpwd:
                Intent intent1 = new Intent(Act_Login.this,
                        Act_updatePwd.class);
                startActivity(intent1);
                break;
            default:
                break;
        }

    }


    @Override
    protected void initViews() {
        btn_login = (Button) findViewById(R.id.btn_login);
        et_phonenume = (EditText) findViewById(R.id.et_login_phonenume);
        et_pwd = (EditText) findViewById(R.id.et_login_pwd);
        tv_findpwd = (TextView) findViewById(R.id.tv_findpwd);
        btn_reg = (Button) findViewById(R.id.btn_reg);
        btn_back = (ImageButton) findViewById(R.id.btn_back_login);

    }

    @Override
    protected void initEvents() {
        btn_login.setOnClickListener(this);
        tv_findpwd.setOnClickListener(this);
        btn_reg.setOnClickListener(this);
        btn_back.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Op 1 request; its reply goes to i103resp, which ignores it.
        Msg103 msg1 = new Msg103(this, Act_Login.this);
        msg1.setOp(1);
        OpControl control = new OpControl(msg1);
        control.start();
//缓存读取上次登录用户信息
        user = CacheUser.getUser_login(Act_Login.this);
        if (user != null) {
            et_phonenume.setText(user.getUser_phonenumber());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void i203resp(int what, JSONObject json) {
        // The dialog is closed for every result, so a failed login leaves the form usable for
        // another try.
        if (dialog != null)
            dialog.cancel();
        // Only code 0 counts as success; any other code keeps the screen open.
        if (what == 0) {
            start_use();
            finish_act();
        }
    }

    private void start_use() {
        Intent intent = new Intent(Act_Login.this,
                DbService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    /**
     * Replies to the op 1 request from initData are ignored.
     */
    @Override
    public void i103resp(int what, JSONObject json) {
    }
}
