/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (billing and sign-in are not rebuilt here).
 * It hands out the stand-in IWXAPI below.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI(context, appId);
	}
}
