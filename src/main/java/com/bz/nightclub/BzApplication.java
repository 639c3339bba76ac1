/*
 * Process-wide setup that runs once when the app starts, before any activity. It loads the default
 * emoji data through FaceConversionUtil, configures the shared ImageLoader singleton, then creates
 * and registers the WeChat API object. That object is kept in the public static api field.
 */
package com.bz.nightclub;

import android.app.Application;

import com.bz.nightclub.act.chat.util.FaceConversionUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BzApplication extends Application{


    /**
     * Null until onCreate runs; because it is static, every activity reaches the same instance.
     */
    public static IWXAPI api;

    @Override
	public void onCreate() {
		super.onCreate();
		//默认的表情
		FaceConversionUtil.getInstance().getFileText(BzApplication.this);
		// The screens' own ImageLoader settings (Tab_Main, BarInfoPage, PartyInfoPage), set here as
		// well so that a screen opened before the home tab (order details from a notification) loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty).showImageOnFail(R.drawable.icon_error)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Images get stub, empty-URI and error drawables and are cached in memory and on disk.
		// Loading threads run below normal priority, only one size of each image is kept in
		// memory, and cache files are named by MD5. LIFO order loads the most recently requested
		// images first.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(BzApplication.this)
				.defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build());

        // registerApp follows creation with the same id, before any request goes through the API.
        api = WXAPIFactory.createWXAPI(BzApplication.this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
	}


}
