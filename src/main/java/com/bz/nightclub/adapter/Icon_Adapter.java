/*
 * Shows user icons from a JSON array, one image for each element, each loaded through
 * BitmapTools.getBitmap.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bz.nightclub.R;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.InitPara;

import org.json.JSONArray;
import org.json.JSONException;

public class Icon_Adapter extends BaseAdapter{
	private LayoutInflater inflater;
	public JSONArray imglist;
	public Icon_Adapter(JSONArray imgs,Context mcontext) {
		this.imglist=imgs;
		this.inflater=LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return imglist.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new view on every call and ignores convertView, so no rows are recycled.
		View view = inflater.inflate(R.layout.item_icon, null);
		ImageView img_pic = (ImageView) view.findViewById(R.id.iv_user_icon);
		try {
			// The address is InitPara.USER_ICON, then the element's string form, then "t"; an
			// element abc gives USER_ICON + "abct". A JSONException from get leaves the image
			// empty, and the row is still returned.
			img_pic.setImageBitmap(BitmapTools.getBitmap(
					InitPara.USER_ICON + imglist.get(position) + "t"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}
}
