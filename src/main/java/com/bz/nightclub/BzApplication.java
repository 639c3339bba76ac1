package com.bz.nightclub;

import android.app.Application;

import com.bz.nightclub.act.chat.util.FaceConversionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BzApplication extends Application{


    public static IWXAPI api;

    @Override
	public void onCreate() {
		super.onCreate();
		//默认的表情
		FaceConversionUtil.getInstace().getFileText(BzApplication.this);
		// Screens opened before the home tab (order details from a notification) load pictures too.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(BzApplication.this));

        // The WeChat client is built once per process and kept in the static api field; both calls
        // take the same app id.
        api = WXAPIFactory.createWXAPI(BzApplication.this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
	}


}
