/*
 * Lists bars by name, with each bar's logo fetched through BitmapTools. The adapter passes
 * mhandler to BitmapTools, and any message that handler receives makes the adapter call
 * notifyDataSetChanged, which rebinds the visible rows.
 */
package com.bz.nightclub.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.tools.BitmapTools;

import java.io.IOException;
import java.util.List;

public class Bar_List_Adapter extends BaseAdapter {
	private LayoutInflater listContainer;
	public List<Bar> bars;
	private Context context;
	
	/**
	 * Runs on the looper of the thread that builds the adapter, since it uses the no-argument
	 * Handler constructor.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyDataSetChanged();
		}
	}; 
	
	public Bar_List_Adapter(Context context, List<Bar> bars) {
		this.listContainer = LayoutInflater.from(context);
		// The list is kept by reference and bars is public, so changes made to it from outside
		// appear after notifyDataSetChanged.
		this.bars = bars;
		this.context = context;
	}

	@Override
	public int getCount() {
		return bars.size();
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
			convertView = listContainer.inflate(R.layout.list_bar_select_item, parent, false);
			listItemView.tv_bar_name = (TextView) convertView.findViewById(R.id.tv_bar_name);
			listItemView.iv_bar = (ImageView) convertView.findViewById(R.id.iv_bar);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.tv_bar_name.setText(bars.get(position).getName());
		// A failed logo load only prints the stack trace. The name is set before the load, so the
		// row still shows its text.
		try {
			listItemView.iv_bar.setBackgroundDrawable(BitmapTools.get_bar_logo(context, bars.get(position).getLogo(),mhandler));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public final class ListItemView {
		public TextView tv_bar_name;
		public ImageView iv_bar;
	}
}
