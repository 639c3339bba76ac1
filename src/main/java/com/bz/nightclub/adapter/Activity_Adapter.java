/*
 * Fills each party row from a Party: title, activity time and bar name as text, and the image URL
 * loaded into the row image by Universal Image Loader. Rows are recycled, and each getView call
 * overwrites every field.
 */
package com.bz.nightclub.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Party;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 派对列表的行（布局 list_activity_item，根为 RelativeLayout）
 */
public class Activity_Adapter extends BaseAdapter {
	private LayoutInflater listContainer;
	/**
	 * Public and read on each call, so callers can change the list and then call
	 * notifyDataSetChanged.
	 */
	public List<Party> listItems;

	public Activity_Adapter(Activity context, List<Party> listItems) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attach false lets the row keep its layout params.
			convertView = listContainer.inflate(R.layout.list_activity_item, parent, false);
		}
		Party party = listItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(party.getBt());
		((TextView) convertView.findViewById(R.id.tv_activty_time)).setText(party.getAti());
		((TextView) convertView.findViewById(R.id.tv_part_barname)).setText(party.getBar());
		// The load runs asynchronously, so the image can appear after the row is already shown.
		ImageLoader.getInstance().displayImage(party.getImg(), (ImageView) convertView.findViewById(R.id.iv_party));
		return convertView;
	}
}
