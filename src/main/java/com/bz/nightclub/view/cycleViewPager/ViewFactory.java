/*
 * Builds one carousel page. It inflates view_banner with no parent, casts it to ImageView and has
 * Universal Image Loader load the url into it in the background.
 */
package com.bz.nightclub.view.cycleViewPager;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bz.nightclub.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播的一页图片
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
