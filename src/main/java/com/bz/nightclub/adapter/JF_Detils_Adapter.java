/*
 * Shows a list of Jyuan entries using the view-holder pattern. The first getView for a row
 * inflates list_jf_item, finds its three TextViews and stores them in a ListItemView set as the
 * row's tag. Recycled rows reuse that tag instead of calling findViewById again. Each row shows
 * operation and amount together, then the mark and the time.
 */
package com.bz.nightclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Jyuan;

import java.util.List;

public class JF_Detils_Adapter extends BaseAdapter {
	private LayoutInflater listContainer;
	/**
	 * Public list that getView reads directly; a caller who changes it must call
	 * notifyDataSetChanged for rows to refresh.
	 */
	public List<Jyuan> listItems;

	public JF_Detils_Adapter(Context context, List<Jyuan> alist) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = alist;
	}

	/**
	 * Holder kept as the row's tag so a recycled row skips the three findViewById lookups.
	 */
	public final class ListItemView {
		public TextView tv_number;
		public TextView tv_info;
		public TextView tv_date;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null and getItemId returns 0 for every position, so entries are only
		// reachable through listItems.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_jf_item, parent,
					false);
			listItemView.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			listItemView.tv_info = (TextView) convertView
					.findViewById(R.id.tv_jf_info);
			listItemView.tv_date = (TextView) convertView
					.findViewById(R.id.tv_jf_date);
			convertView.setTag(listItemView);
		} else {
			// A non-null convertView must come from this adapter, because its tag is cast to
			// ListItemView.
			listItemView = (ListItemView) convertView.getTag();
		}
		
		// Operation and amount are combined with + into the single number text; position must be a
		// valid index into listItems.
		listItemView.tv_number.setText(listItems.get(position).getOperation() + listItems.get(position).getYuan());
		listItemView.tv_info.setText(listItems.get(position).getMark());
		listItemView.tv_date.setText(listItems.get(position).getTime());
		
		return convertView;
	}
}
