/*
 * Binds a list of CommentMessage entries into rows with an avatar, name, sex badge, label, time
 * and expression-rendered text, and opens a profile when an avatar is tapped. getView stores each
 * row's position as the avatar view's id, and onClick reads it back to find the entry. The message
 * field is scratch state overwritten by both methods.
 */
package com.bz.nightclub.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.chat.util.FaceConversionUtil;
import com.bz.nightclub.act.user.Act_FindInfo;
import com.bz.nightclub.act.user.Act_MineInfo;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.CommentMessage;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.ShowCenterPop;

import java.util.List;

public class Message_Details_Adapter extends BaseAdapter implements
		View.OnClickListener {
	public ShowCenterPop pop = null;
	/**
	 * 视图容器
	 */
	private LayoutInflater listContainer;

	/**
	 * 列表项
	 */
	public List<CommentMessage> listItems;

	private CommentMessage message;

	private Activity context;

	public Message_Details_Adapter(Activity context,
			List<CommentMessage> listItems) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		pop = ShowCenterPop.getInstance(context);
		this.context = context;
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
		// A recycled row already carries its holder as its tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取view
			convertView = listContainer.inflate(R.layout.act_message_details_item, parent, false);

			// 将获取到的组件放到ListItemView中
			listItemView.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			listItemView.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
			listItemView.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
			listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			listItemView.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			// 将ListItemView放到每个view中
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		message = listItems.get(position);
		// 绑定数据
		listItemView.img_icon.setImageBitmap(BitmapTools.info_icon(context,
				message.getRtx() + "t"));
		// Overwriting the view id with the list position is what lets onClick map a tap back to
		// its row; recycled rows get the id reset on every bind.
		listItemView.img_icon.setId(position);
		listItemView.img_icon.setOnClickListener(this);
		listItemView.tv_name.setText(message.getRna());
		// A getRxb of 1 picks the bg_boy and vi_man drawables; every other value, including 0,
		// gets bg_girl and vi_woman, and the label background follows the same choice.
		if (message.getRxb() == 1) {
			listItemView.tv_lable.setBackgroundResource(R.drawable.bg_boy);
			listItemView.img_sex.setBackgroundResource(R.drawable.bg_boy);
			listItemView.img_sex.setImageResource(R.drawable.vi_man);
		} else {
			listItemView.tv_lable.setBackgroundResource(R.drawable.bg_girl);
			listItemView.img_sex.setBackgroundResource(R.drawable.bg_girl);
			listItemView.img_sex.setImageResource(R.drawable.vi_woman);
		}
		listItemView.tv_lable.setText(message.getRlb());
		listItemView.tv_time.setText(message.getRti());
		// FaceConversionUtil turns the raw getRtxt text into a SpannableString that can carry
		// expression images; the field keeps only the latest row's result.
		spannableString = FaceConversionUtil.getInstance().getExpressionString(context, message.getRtxt());
		listItemView.tv_text.setText(spannableString);
		return convertView;
	}

	private SpannableString spannableString;

	@Override
	public void onClick(View v) {
		// v.getId() is the position stored in getView, so the list must still hold that index when
		// the tap arrives.
		message = listItems.get(v.getId());
		// The user's own profile needs no id; anyone else's profile receives getRid under the FID
		// key.
		if (message.getRid() == CacheUser.getUser_id(context)) {
			Intent intent = new Intent(context, Act_MineInfo.class);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, Act_FindInfo.class);
			intent.putExtra("FID", message.getRid());
			context.startActivity(intent);
		}
	}

	public final class ListItemView { // 自定义控件集合
		public ImageView img_icon;
		public TextView tv_name;
		public ImageView img_sex;
		public TextView tv_lable;
		public TextView tv_time;
		public TextView tv_text;
	}

}
