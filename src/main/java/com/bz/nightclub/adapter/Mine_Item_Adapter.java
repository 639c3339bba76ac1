/*
 * Shows a fixed three-entry menu (my topics, settings, help) and starts the matching activity when
 * a row is tapped. initList builds the entries with ids 1 to 3. getView puts each entry into the
 * tag of its clickable RelativeLayout, and onClick switches on that entry's id to pick
 * Act_Mine_Message, Act_Setting or ActHelpList.
 */
package com.bz.nightclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.message.Act_Mine_Message;
import com.bz.nightclub.act.other.ActHelpList;
import com.bz.nightclub.act.other.Act_Setting;
import com.bz.nightclub.entity.Mine_Item;

import java.util.ArrayList;
import java.util.List;

public class Mine_Item_Adapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * 视图容器
	 */
	private LayoutInflater listContainer;
	
	/**
	 * 列表项
	 */
	public List<Mine_Item> listItems;

	private Context context;
	
	private Mine_Item item;

	/**
	 * The inflater comes from the context's system service, so context must be non-null; the menu
	 * entries do not depend on it.
	 */
	public Mine_Item_Adapter(Context context) {
		initList();
		this.context = context;
		this.listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The ids set here are the keys onClick switches on; a new entry needs a new id and a matching
	 * case, or its tap falls to default and does nothing.
	 */
	private void initList(){
		listItems = new ArrayList<Mine_Item>();
		Mine_Item item = new Mine_Item();
		item.setId(1);
		item.setTitle("我的话题");
		item.setIcon(R.drawable.btn_my_post);
		listItems.add(item);
		item = new Mine_Item();
		item.setId(2);
		item.setTitle("设置");
		item.setIcon(R.drawable.btn_set_up);
		listItems.add(item);
		item = new Mine_Item();
		item.setId(3);
		item.setTitle("帮助");
		item.setIcon(R.drawable.btn_help);
		listItems.add(item);
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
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
			// 获取视图
			convertView = listContainer.inflate(R.layout.mine_item, parent, false);
			// 将获取到的组件放到ListItemView中
			listItemView.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_mine_icon);
			listItemView.tv_text = (TextView) convertView
					.findViewById(R.id.tv_mine_text);
			listItemView.reveal = (RelativeLayout) convertView.findViewById(R.id.rl_bw);

			// 将ListItemView放到每个view中
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		item = listItems.get(position);
		listItemView.tv_text.setText(item.getTitle());
		listItemView.iv_icon.setBackgroundResource(item.getIcon());
		// The clickable layout's tag holds the Mine_Item while convertView's tag holds the holder;
		// they are different views, so the tags never collide. Both are set on every bind, so a
		// recycled row always points at its current entry.
		listItemView.reveal.setOnClickListener(this);
		listItemView.reveal.setTag(item);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Mine_Item item = (Mine_Item) v.getTag();
		switch (item.getId()) {
		case 1:
			Intent intent = new Intent(context, Act_Mine_Message.class);
			context.startActivity(intent);
			break;
		case 2:
			Intent intent2 = new Intent(context, Act_Setting.class);
			context.startActivity(intent2);
			break;
		case 3:
			Intent intent3 = new Intent(context, ActHelpList.class);
			context.startActivity(intent3);
			break;
		default:
			break;
		}

	}

	public final class ListItemView { // 自定义控件集合
		public ImageView iv_icon;
		public TextView tv_text;
		public RelativeLayout reveal;
	}

}
