/*
 * Shows a list of bars as rows with a large picture and a logo. Both images are fetched through
 * BitmapTools and sized from the screen width, which is read once in the constructor. BitmapTools
 * is given mhandler, and any message that handler receives calls notifyDataSetChanged, which
 * re-runs getView for the visible rows. The constructor needs an Activity because getwidth reads
 * the display through its window manager.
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
import android.widget.RelativeLayout;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.DensityUtil;

import java.io.IOException;
import java.util.List;

@SuppressLint("HandlerLeak")
public class Bar_Adapter extends BaseAdapter {
	private LayoutInflater listContainer;
	public List<Bar> listItems;
	private Activity context;
	private Bar entity;
	private int SCREEN_WIDTH;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the adapter.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyDataSetChanged();
		}
	}; 
	
	public Bar_Adapter(Activity context, List<Bar> listItems) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.context = context;
		getwidth();
	}
	private void getwidth() {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
	}
	/**
	 * On a 1080 px screen the logo is 1080 / 2.5 = 432 px wide, and getlogoheight gives 1080 / 4.2
	 * = 257 px after truncation.
	 */
	private int getlogowidth() {
		return (int) (SCREEN_WIDTH / 2.5);
	}

	private int getlogoheight() {
		return (int) (SCREEN_WIDTH / 4.2);
	}
	private int getheight() {
		// The picture width is the screen width minus a 10 dp margin, and the height keeps a 7:16
		// ratio. With a 30 px margin on a 1080 px screen this gives 1050 * 7 / 16 = 459 px, with
		// the multiply done first so integer division loses less.
		int width = SCREEN_WIDTH - DensityUtil.dip2px_int(context,10);
		return width * 7 / 16;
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
			convertView = listContainer.inflate(R.layout.list_bar_item, parent, false);
			listItemView.iv_bar = (ImageView) convertView.findViewById(R.id.iv_bar);
			listItemView.iv_bar_logo = (ImageView) convertView.findViewById(R.id.iv_bar_logo);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		entity = listItems.get(position);
		try {
			listItemView.iv_bar.setBackgroundDrawable(BitmapTools.get_bar_pic(context, entity.getImg(),mhandler));
			listItemView.iv_bar_logo.setBackgroundDrawable(BitmapTools.get_bar_logo(context, entity.getLogo(),mhandler));
			// The casts need the image views' parent in list_bar_item to be a RelativeLayout. If
			// either BitmapTools call throws IOException, these size changes are skipped for this
			// bind.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listItemView.iv_bar.getLayoutParams();
			lp.height = getheight();
			listItemView.iv_bar.setLayoutParams(lp);
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) listItemView.iv_bar_logo.getLayoutParams();
			lp1.height = getlogoheight();
			lp1.width = getlogowidth();
			listItemView.iv_bar_logo.setLayoutParams(lp1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public final class ListItemView {
		public ImageView iv_bar;
		public ImageView iv_bar_logo;
	}
}
