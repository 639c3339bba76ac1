/*
 * Stand-in for the WeChat OpenSDK's IWXAPI. There is no WeChat app here: a pay request is answered
 * at once as cancelled (errCode -2) by starting <package>.wxapi.WXPayEntryActivity, as WeChat would.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class IWXAPI {

	public static final String ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String TYPE = "_wxapi_command_type";

	private final Context context;
	private final String appId;

	IWXAPI(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		return appId != null && appId.equals(this.appId);
	}

	public boolean sendReq(BaseReq req) {
		Intent intent = new Intent();
		intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
		intent.putExtra(TYPE, req.getType());
		intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(ERR_CODE))
			return false;
		BaseResp resp = new BaseResp(intent.getIntExtra(TYPE, 0), intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM));
		handler.onResp(resp);
		return true;
	}
}
