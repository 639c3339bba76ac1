/*
 * Fills rows of a bar list with each bar's name and a square logo one seventh of the screen width.
 * The constructor starts with an empty public listItems, which callers fill before notifying, and
 * reads the screen width once through the Activity's window manager. Logos come from BitmapTools
 * along with mhandler, and every message that handler receives triggers notifyDataSetChanged.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.tools.BitmapTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class Bar_Main_Adapter extends BaseAdapter {
	private LayoutInflater listContainer;
	public List<Bar> listItems;
	private Bar entity;
	private Activity context;
	private int SCREEN_WIDTH;
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyDataSetChanged(); 
		}
	};

	public Bar_Main_Adapter(Activity context) {
		this.listContainer = LayoutInflater.from(context);
		listItems = new ArrayList<Bar>();
		this.context = context;
		getwidth();
	}

	private void getwidth() {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
	}

	/**
	 * On a 1080 px screen the logo is 1080 / 7 = 154 px on both sides, since integer division
	 * drops the remainder.
	 */
	private int getlogowidth() {
		return SCREEN_WIDTH / 7;
	}

	private int getlogoheight() {
		return SCREEN_WIDTH / 7;
	}
	
	@Override
	public int getCount() {
		return listItems.size();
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
			convertView = listContainer
					.inflate(R.layout.item_bar, parent, false);
			listItemView.tv_bar = (TextView) convertView
					.findViewById(R.id.tv_bar);
			listItemView.iv_bar_logo = (ImageView) convertView
					.findViewById(R.id.iv_bar_logo);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		entity = listItems.get(position);
		try {
			// The logo is requested before the name is set. An IOException from BitmapTools
			// therefore leaves this row's name and logo size as they were in the recycled view.
			listItemView.iv_bar_logo.setBackgroundDrawable(BitmapTools
					.get_bar_logo(context, entity.getLogo(), mhandler));
			listItemView.tv_bar.setText(entity.getName());
			// The cast needs iv_bar_logo's parent in item_bar to be a LinearLayout.
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) listItemView.iv_bar_logo
					.getLayoutParams();
			lp1.height = getlogoheight();
			lp1.width = getlogowidth();
			listItemView.iv_bar_logo.setLayoutParams(lp1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public final class ListItemView {
		public TextView tv_bar;
		public ImageView iv_bar_logo;
	}
}
