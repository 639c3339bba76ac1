/*
 * Shows user avatars as rounded square images and tracks one chosen row in select_position. When a
 * row is chosen it is drawn plainly and every other avatar is darkened; with no choice, all are
 * plain. Avatars come from BitmapTools.find_head_t, which is handed mhandler, and any message on
 * that handler re-binds the whole list.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.tools.BitmapTools;

import java.io.IOException;
import java.util.List;

@SuppressLint("HandlerLeak")
public class Select_user_Adapter extends BaseAdapter {
	private LayoutInflater listContainer;

	public List<User> listItems;

	private User entity;

	private Activity context;

	/**
	 * Measured once in the constructor; every row is sized from this value.
	 */
	private int SCREEN_WIDTH;

	/**
	 * 选中的用户
	 */
	public int select_position = -1;

	public Select_user_Adapter(Activity context, List<User> listItems) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.context = context;
		getwidth();
	}

	private void getwidth() {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.SCREEN_WIDTH = dm.widthPixels;
	}

	private int getlogoheight() {
		// An eighth of the screen width, e.g. 1080 px gives 135 px avatars.
		return SCREEN_WIDTH / 8;
	}

	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyDataSetChanged();
		}
	};

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	public User getSelectUser() {
		if (select_position == -1) {
			return null;
		} else {
			return listItems.get(select_position);
		}
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private BitmapDrawable drawable;

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取view
			convertView = listContainer.inflate(R.layout.item_img, parent, false);

			// 将获取到的组件放到ListItemView中
			listItemView.iv_img = (ImageView) convertView
					.findViewById(R.id.iv_img);
			// 将ListItemView放到每个view中
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		entity = listItems.get(position);
		try {
			if (select_position != -1) {
				if (position == select_position) {
					listItemView.iv_img.setBackgroundDrawable(new BitmapDrawable(
							BitmapTools.GetRoundedCornerBitmap(BitmapTools
									.find_head_t(context, entity.getHead(),
											mhandler))));
				} else {
					drawable = new BitmapDrawable(
							BitmapTools.GetRoundedCornerBitmap(BitmapTools
									.find_head_t(context, entity.getHead(),
											mhandler)));
					// Multiplying by grey 0x666666 scales each colour channel to 0x66/0xFF, about
					// 40 percent, which dims the unselected avatars.
					drawable.setColorFilter(Color.rgb(0x66, 0x66, 0x66),
							PorterDuff.Mode.MULTIPLY);
					listItemView.iv_img.setBackgroundDrawable(drawable);
				}
			} else {
				listItemView.iv_img.setBackgroundDrawable(new BitmapDrawable(
						BitmapTools.GetRoundedCornerBitmap(BitmapTools
								.find_head_t(context, entity.getHead(),
										mhandler))));
			}
			// The cast requires iv_img's parent in item_img to be a LinearLayout. Width and height
			// get the same value, so the avatar is square.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listItemView.iv_img
					.getLayoutParams();
			lp.height = getlogoheight();
			lp.width = getlogoheight();
			listItemView.iv_img.setLayoutParams(lp);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public final class ListItemView { // 自定义控件集合
		public ImageView iv_img;
	}

}
