/*
 * Builds one full-size ImageView per local file path and shows the default head image when
 * BitmapTools.getBitmap returns null. Pages are created in instantiateItem and removed in
 * destroyItem.
 */
package com.bz.nightclub.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bz.nightclub.R;
import com.bz.nightclub.tools.BitmapTools;

/**
 * 全屏图片：每页一张本地图片，还没下载时显示默认图；下载完 notifyDataSetChanged 后重建各页
 */
public class ImageBrowserAdapter extends PagerAdapter {

	private final String[] filenames;

	public ImageBrowserAdapter(String[] filenames) {
		this.filenames = filenames;
	}

	@Override
	public int getCount() {
		return filenames.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own view, as instantiateItem returns it.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Because every page reports POSITION_NONE, notifyDataSetChanged rebuilds all pages, so a
		// file that has since appeared replaces the default.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(container.getContext());
		Bitmap bitmap = BitmapTools.getBitmap(filenames[position]);
		if (bitmap != null)
			image.setImageBitmap(bitmap);
		else
			image.setImageResource(R.drawable.icon_head_defult);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view so the pager can rebuild it later.
		container.removeView((View) object);
	}
}
