/*
 * Stand-in for the Alipay SDK's PayTask (billing is not rebuilt here). There is no Alipay app or
 * checkout page: every payment answers as cancelled by the user (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
