/*
 * Lists the drinks of a selection as name and quantity rows, using a grey alternative layout
 * chosen through setSkin.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Drink;

import java.util.List;

public class Select_Drink_Adapter extends BaseAdapter {

	public List<Drink> list;
	private LayoutInflater inflater;
	private int resource;

	public Select_Drink_Adapter(Context mcontext, List<Drink> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Any non-zero value selects item_drink_skin_grey; rows already on screen keep their layout
	 * until they are bound again.
	 */
	public void setSkin(int resource) {
		this.resource = resource;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on each call, so the layout can
		// switch without checking which type a recycled view has.
		if (resource == 0) {
			convertView = inflater.inflate(R.layout.item_drink, null);
		} else {
			convertView = inflater.inflate(R.layout.item_drink_skin_grey, null);
		}
		TextView tv_drink_name = (TextView) convertView
				.findViewById(R.id.tv_drink_name);
		TextView tv_drink_number = (TextView) convertView
				.findViewById(R.id.tv_drink_number);
		tv_drink_name.setText(list.get(position).getWname());
		// A quantity of 3 shows as "x3".
		tv_drink_number.setText("x" + list.get(position).getNumber());
		return convertView;
	}

}
