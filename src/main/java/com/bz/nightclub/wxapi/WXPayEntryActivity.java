/*
 * Receives the WeChat SDK callbacks. onCreate and onNewIntent hand the incoming intent to the
 * shared BzApplication.api, which calls onResp with the result. onResp stores the outcome in the
 * static TYPE for another screen to read, then closes this one.
 */
package com.bz.nightclub.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;

import com.bz.nightclub.BzApplication;
import com.bz.nightclub.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付的结果：微信打开本界面，TYPE 记下有结果（errCode 0 成功 1，其他 -1），回到下单界面后查询订单
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Starts at 0, and nothing here sets it back to 0 after a result.
	 */
	public static int TYPE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		BzApplication.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest intent when the activity is reused.
		setIntent(intent);
		BzApplication.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		TYPE = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : -1;
		finish();
	}
}
