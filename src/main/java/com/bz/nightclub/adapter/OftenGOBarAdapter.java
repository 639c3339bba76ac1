/*
 * Shows an array of bar names as text tiles. Each tile is coloured by whether its name is a key in
 * the public map, which callers fill with selections before refreshing the list. Unselected tiles
 * change style once the map holds two or more keys.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bz.nightclub.R;

import java.util.Map;

public class OftenGOBarAdapter extends BaseAdapter {

	private String[] bars;
	private LayoutInflater inflater;
	public Map<String, String> map;
	private Activity mcontext;

	public OftenGOBarAdapter(Activity mcontext, String[] bar) {
		this.bars = bar;
		inflater = LayoutInflater.from(mcontext);
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		return bars.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}
	
	 public boolean showdel = false;

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取视图
			convertView = inflater.inflate(R.layout.item_text, null);
			// 将获取到的组件放到ListItemView中
			listItemView.bar_name = (TextView) convertView
					.findViewById(R.id.bar_name);
			// 将ListItemView放到每个view中
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// With a null map no colour or background is set, so a recycled tile keeps whatever style
		// its previous binding left.
		if (map != null) {
			// Example: with only "A" in the map, tile "A" is white on the selected background and
			// every other tile is red outlined. Once "B" is added, the unselected tiles turn grey
			// instead, while "A" and "B" stay selected.
			if (map.size()<2) {
				if (map.get(bars[position]) == null) {
					listItemView.bar_name.setTextColor(mcontext.getResources()
							.getColor(R.color.tv_red));
					listItemView.bar_name
							.setBackgroundResource(R.drawable.bg_red_struck);
				} else {
					listItemView.bar_name.setTextColor(mcontext.getResources()
							.getColor(R.color.white));
					listItemView.bar_name
							.setBackgroundResource(R.drawable.bg_red_struck_selected);
				}
			}else {
				if (map.get(bars[position]) == null) {
					listItemView.bar_name.setTextColor(mcontext.getResources()
							.getColor(R.color.tv_grey1));
					listItemView.bar_name
							.setBackgroundResource(R.drawable.bg_gray);
				} else {
					listItemView.bar_name.setTextColor(mcontext.getResources()
							.getColor(R.color.white));
					listItemView.bar_name.setBackgroundResource(R.drawable.bg_red_struck_selected);
				}
			}
		}
		listItemView.bar_name.setText(bars[position]);
		return convertView;
	}
	

	public final class ListItemView { // 自定义控件集合
		public TextView bar_name;
	}
}
