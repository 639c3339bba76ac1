/*
 * Binds an array of strings to list rows, and each row shows either a short or a long divider
 * line.
 */
package com.bz.nightclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bz.nightclub.R;

public class HelpAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private String[] dates;

	public HelpAdapter(Context context, String[] dates) {
		this.listContainer = LayoutInflater.from(context);
		// The array is kept by reference; its length sets the row count and each entry is one
		// row's text.
		this.dates = dates;
	}

	@Override
	public int getCount() {
		return dates.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_item, parent,
					false);
			listItemView.view_shot_line = convertView
					.findViewById(R.id.view_shot_line);
			listItemView.view_long_line = convertView
					.findViewById(R.id.view_long_line);
			listItemView.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.tv_date.setText(dates[position]);
		// Only the row at position 1 shows the long line and hides the short one. Both
		// visibilities are set in each branch because a view recycled from position 1 and reused
		// at position 3 would otherwise keep its long line.
		if (position == 1) {
			listItemView.view_shot_line.setVisibility(View.GONE);
			listItemView.view_long_line.setVisibility(View.VISIBLE);
		} else {
			listItemView.view_shot_line.setVisibility(View.VISIBLE);
			listItemView.view_long_line.setVisibility(View.GONE);
		}

		return convertView;
	}

	public final class ListItemView {
		public TextView tv_date;
		public View view_shot_line;
		public View view_long_line;
	}
}
