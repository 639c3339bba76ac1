/*
 * First registration step: collects nickname, sex, birthday, lable and head picture into a User,
 * then caches it and opens Act_registration2. Sex defaults to 1, and check requires a nickname and
 * a head before NextDialog appears; its onNextComplete callback moves on. The WeChat button sends
 * a Msg103 op 3 request and authorizes through ShareSDK. onComplete posts the profile via
 * UIHandler to handleMessage, which fills the form and downloads the head image, after which
 * mHandler shows it. A head can also arrive through onNewIntent, and ShareSDK is started in
 * onCreate and stopped in onDestroy.
 */
package com.bz.nightclub.act.login;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bz.nightclub.R;
import com.bz.nightclub.act.picture.Act_SelectPicture;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.dialog.LableDialog;
import com.bz.nightclub.dialog.NextDialog;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp103I;
import com.bz.nightclub.net.respi.msg.Msg103;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.InitPara;
import com.mob.tools.utils.UIHandler;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

// 个人信息填写
@SuppressLint("HandlerLeak")
public class Act_registration1 extends Act_BaseLogin implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, LableDialog.LableInputListener, NextDialog.NextInputListener,
        PlatformActionListener, Handler.Callback, Resp103I {
    /**
     * Holds every input; it is created in initData, and every handler depends on that having run.
     */
    private User user;
    private ImageButton btn_back_reg1;
    /**
     * mMonth is 1-based, unlike DatePicker's 0-based months; together the defaults open the picker
     * at 1 January 1990.
     */
    private int mYear = 1990;
    private int mMonth = 1;
    private int mDay = 1;
    private TextView tv_birth, tv_lable;
    private EditText et_nickname;

    private Button btn_weixin;
    private Button btn_next;
    /**
     * Birthday text in yyyy-MM-dd form, rebuilt by updateDisplay.
     */
    private StringBuffer sendsb;
    private ImageView iv_boy;
    private ImageView iv_girl;
    private ImageView iv_icon_click;

    // 微信
    private static final int MSG_AUTH_CANCEL = 3;// 取消
    private static final int MSG_AUTH_ERROR = 4;// 错误
    private static final int MSG_AUTH_COMPLETE = 5;// 成功
    /**
     * Message codes for handleMessage; onComplete posts MSG_AUTH_COMPLETE and login posts
     * MSG_LOGIN through UIHandler.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;

    /**
     * Notified by the DownLoad started in handleMessage. It ignores the message content and takes
     * any message as the download having finished, marks the head as tmp and shows a rounded copy
     * of the file.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            user.setHead("tmp");
            try {
                // A failed read is only logged, and the previous image stays shown.
                Bitmap bp = BitmapTools.GetRoundedCornerBitmap(BitmapTools.getIcon(InitPara.USER_ICON + "tmp"));
                iv_icon_click.setImageBitmap(bp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before the layout; stopSDK in onDestroy pairs with this call.
        ShareSDK.initSDK(this);
        setContentView(R.layout.act_registration_setup1);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        btn_next = (Button) findViewById(R.id.btn_next);
        iv_icon_click = (ImageView) findViewById(R.id.change_head);
        btn_back_reg1 = (ImageButton) findViewById(R.id.btn_back_reg1);
        iv_boy = (ImageView) findViewById(R.id.iv_boy);
        iv_girl = (ImageView) findViewById(R.id.iv_girl);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        tv_lable = (TextView) findViewById(R.id.tv_lable);
        btn_weixin = (Button) findViewById(R.id.btn_weixin);

    }

    @Override
    protected void initEvents() {
        btn_next.setOnClickListener(this);
        iv_icon_click.setOnClickListener(this);
        btn_back_reg1.setOnClickListener(this);
        tv_birth.setOnClickListener(this);
        tv_lable.setOnClickListener(this);
        iv_boy.setOnClickListener(this);
        iv_girl.setOnClickListener(this);
        btn_weixin.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The user must exist before selectboy writes the sex into it; initViews has already found
        // the views it styles.
        user = new User();
        selectboy();
        sendsb = new StringBuffer("");
        Msg103 msg1 = new Msg103(this, Act_registration1.this);
        // Op 2 request; its reply goes to the empty i103resp.
        msg1.setOp(2);
        OpControl control = new OpControl(msg1);
        control.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The OK extra marks a head image as ready at the same tmp path that mHandler reads;
        // without it the intent is ignored.
        if (intent.hasExtra("OK")) {
            user.setHead("tmp");
            try {
                Bitmap bp = BitmapTools.GetRoundedCornerBitmap(BitmapTools.getIcon(InitPara.USER_ICON + "tmp"));
                iv_icon_click.setImageBitmap(bp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_reg1:
                finish();
                break;
            case R.id.change_head:
                Intent intent2 = new Intent(Act_registration1.this, Act_SelectPicture.class);
                intent2.putExtra("OP", Act_SelectPicture.HEAD);
                startActivity(intent2);
                break;
            case R.id.iv_boy:
                selectboy();
                break;
            case R.id.iv_girl:
                selectgirl();
                break;
            case R.id.tv_birth:
                DatePickerDialog datepicker = new DatePickerDialog(
                        Act_registration1.this, Act_registration1.this, mYear,
                        mMonth - 1, mDay);
                datepicker.show();
                break;
            case R.id.btn_next:
                // NextDialog appears only after check passes; this activity is its
                // NextInputListener, whose onNextComplete continues the flow.
                if (check()) {
                    NextDialog dialog = new NextDialog();
                    dialog.show(Act_registration1.this.getFragmentManager(),
                            "NextDialog");
                }
                break;
            case R.id.btn_weixin:
                Msg103 msg1 = new Msg103(this, Act_registration1.this);
                // Op 3 request, its reply also ignored by i103resp, sent before WeChat
                // authorization starts.
                msg1.setOp(3);
                OpControl control = new OpControl(msg1);
                control.start();
                authorize(new Wechat(this));
                break;
            case R.id.tv_lable:
                // The chosen text comes back through onLableInputComplete.
                LableDialog dialog = new LableDialog();
                dialog.show(Act_registration1.this.getFragmentManager(),
                        "LableDialog");
                break;
            default:
                break;
        }
    }

    // ///////////////////微信按钮操作///////////////////////////////
    private void authorize(Platform plat) {
        // The listener is set first so that onComplete, onError and onCancel here receive the
        // outcome of showUser.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        // Asks for the user profile; onComplete receives it with action ACTION_USER_INFOR.
        plat.showUser(null);
    }

    /**
     * Hands the profile map to handleMessage as MSG_LOGIN through UIHandler, so the form is filled
     * from handleMessage rather than inside the SDK callback.
     */
    private void login(String plat, String userId,
                       HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = userInfo;
        UIHandler.sendMessage(msg, this);
    }

    // ///////////////////微信按钮操作///////////////////////////////

    private void selectboy() {
        // Sex code 1: the boy icon gets the selected background and pressed image while the girl
        // icon is reset; selectgirl mirrors this with code 2.
        user.setSex(1);
        iv_boy.setBackgroundResource(R.drawable.bg_boy_select);
        iv_boy.setImageResource(R.drawable.btn_man_press);
        iv_girl.setBackgroundResource(R.color.touming);
        iv_girl.setImageResource(R.drawable.btn_woman);
    }

    private void selectgirl() {
        user.setSex(2);
        iv_boy.setBackgroundResource(R.color.touming);
        iv_boy.setImageResource(R.drawable.btn_man);
        iv_girl.setBackgroundResource(R.drawable.bg_girl_select);
        iv_girl.setImageResource(R.drawable.btn_woman_press);
    }

    /**
     * Returns true only when the user has a nonempty nickname and a non-null head; otherwise pop
     * shows a prompt, worded by whether the sex code is 1.
     */
    private boolean check() {
        boolean b = false;
        if (et_nickname.getText() != null
                || "".equals(et_nickname.getText().toString()))
            user.setNickname(et_nickname.getText().toString());
        if (user.getNickname() == null || "".equals(user.getNickname())) {
            pop.showmessage("请输入您的昵称");
        } else {
            if (user.getHead() == null) {
                if (user.getSex() == 1) {
                    pop.showmessage("土豪要做个有头有脸的人哟");
                } else
                    pop.showmessage("女神要做个有头有脸的人哟");
            } else
                b = true;
        }
        return b;
    }

    /**
     * Zero-pads month and day: 1995, 3, 7 becomes 1995-03-07, which is both shown and stored as
     * the birthday.
     */
    private void updateDisplay() {
        sendsb = new StringBuffer("");
        sendsb.append(mYear).append("-");
        if (mMonth < 10)
            sendsb.append("0");
        sendsb.append(mMonth).append("-");
        if (mDay < 10)
            sendsb.append("0");
        sendsb.append(mDay);
        tv_birth.setText(sendsb.toString());
        user.setBirthday(sendsb.toString());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        mYear = year;
        // Converts the picker's 0-based month back to 1-based, so 0 becomes 1.
        mMonth = monthOfYear + 1;
        mDay = dayOfMonth;
        updateDisplay();
    }

    @Override
    public void onLableInputComplete(String lable) {
        user.setLable(lable);
        tv_lable.setText(lable);
    }

    @Override
    public void onNextComplete() {
        // Marks the user with login_state 2 and caches it before opening Act_registration2; this
        // activity is not finished, so Back returns to the form.
        user.setLogin_state(2);
        CacheUser.setUser(this, user);
        Intent intent = new Intent(Act_registration1.this,
                Act_registration2.class);
        startActivity(intent);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {

    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Only ACTION_USER_INFOR is handled; other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            // The success toast is queued ahead of MSG_LOGIN, so it is handled before the form is
            // filled.
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform.getName(), platform.getDb().getUserId(), res);
        }
    }

    /**
     * Failures only toast a fixed text; onCancel does nothing.
     */
    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        // 错误提示
        Toast.makeText(Act_registration1.this, "onError", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND:
                Toast.makeText(Act_registration1.this, "用户信息已存在，正在跳转登录操作…",
                        Toast.LENGTH_SHORT).show();
                break;
            case MSG_LOGIN: {
                // Reads nickname, sex, headimgurl, unionid and openid from the WeChat profile map;
                // each key must be present, because toString is called on every value.
                HashMap<String, Object> userInfo = (HashMap<String, Object>) msg.obj;
                et_nickname.setText(userInfo.get("nickname").toString());
                // A sex value of 1 selects boy; any other number, such as 2 or 0, selects girl,
                // and a non-numeric value throws NumberFormatException.
                if (Integer.parseInt(userInfo.get("sex").toString()) == 1)
                    selectboy();
                else
                    selectgirl();
                // The target path matches the one that mHandler and onNewIntent decode.
                DownLoad down = new DownLoad(userInfo.get("headimgurl").toString(), mHandler, 0, InitPara.USER_ICON
                        + "tmp");
                // Once the download completes, it reaches mHandler, which marks and shows the
                // head.
                down.start();
                // unionid and openid are copied onto the user so they are cached with it in
                // onNextComplete.
                user.setUnionid(userInfo.get("unionid").toString());
                user.setOpenid(userInfo.get("openid").toString());
                Toast.makeText(Act_registration1.this, "正在获取微信信息",
                        Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_CANCEL:
                // 取消授权的提示
                Toast.makeText(Act_registration1.this, "授权操作已取消",
                        Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_ERROR:
                Toast.makeText(Act_registration1.this, "授权操作遇到错误",
                        Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_COMPLETE:
                Toast.makeText(Act_registration1.this, "授权成功，正在跳转登录操作…",
                        Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The SDK is stopped before the activity's own teardown, matching initSDK in onCreate.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    /**
     * Replies to the op 2 and op 3 requests are ignored.
     */
    @Override
    public void i103resp(int what, JSONObject json) {
    }
}
