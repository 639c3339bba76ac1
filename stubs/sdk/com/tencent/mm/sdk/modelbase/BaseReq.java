/*
 * Stand-in for the WeChat OpenSDK's BaseReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
