/*
 * Fills rows of a recent-conversations list, one ChatMsgEntity per row showing the name, a preview
 * of the last message, its time and an unread marker. When fidinfo is set it is read at the same
 * position as listItems and supplies the label text, the label's background and a replacement
 * avatar.
 */
package com.bz.nightclub.act.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.ChatMsgEntity;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.InitPara;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recently_Adapter extends BaseAdapter {

	private LayoutInflater listContainer;
	/**
	 * One entry per conversation; getCount and getView read it directly, so it must be set before
	 * the list asks for rows.
	 */
	public List<ChatMsgEntity> listItems;
	/**
	 * Optional per-row profile data aligned with listItems by index; each entry is read for XB, LB
	 * and TX.
	 */
	public JSONArray fidinfo;

	public Recently_Adapter(Context context, List<ChatMsgEntity> listItems) {
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listItems = listItems;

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = listItems.get(position);
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(
					R.layout.list_recently_chat_item, parent, false);
			listItemView.iv_recent_head_icon = (ImageView) convertView
					.findViewById(R.id.iv_recent_head_icon);
			listItemView.tv_chat_recent_name = (TextView) convertView
					.findViewById(R.id.tv_chat_recent_name);
			listItemView.tv_chat_lastest_say = (TextView) convertView
					.findViewById(R.id.tv_chat_lastest_say);
			listItemView.tv_chat_lastest_say_time = (TextView) convertView
					.findViewById(R.id.tv_chat_lastest_say_time);
			listItemView.tv_chat_recent_lable = (TextView) convertView
					.findViewById(R.id.tv_chat_recent_lable);
			listItemView.view_unread = convertView.findViewById(R.id.view_unread);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.tv_chat_recent_name.setText(entity.getName());
		listItemView.tv_chat_lastest_say.setText(changetext(entity.getText(), entity.getType()));
		listItemView.tv_chat_lastest_say_time.setText(getDate(entity.getTime()));
		// The avatar is first decoded from the icon folder using the message's fid plus a "t"
		// suffix; fidinfo may replace it below.
		listItemView.iv_recent_head_icon.setImageBitmap(BitmapTools.GetRoundedCornerBitmap(BitmapFactory
				.decodeFile(InitPara.USER_ICON + entity.getFid()+ "t")));
		// The unread marker shows when isIsread() returns true and is hidden otherwise.
		if(entity.isIsread()){
			listItemView.view_unread.setVisibility(View.VISIBLE);
		}else{
			listItemView.view_unread.setVisibility(View.GONE);
		}
		// XB equal to 2 selects bg_girl, any other value bg_boy; a missing entry or key, for
		// example when fidinfo is shorter than listItems, is caught and logged, so the row keeps
		// whatever was set before the failing call.
		if(fidinfo!=null){
			try {
				JSONObject json=fidinfo.getJSONObject(position);
				if(json.getInt("XB")==2){
					listItemView.tv_chat_recent_lable.setBackgroundResource(R.drawable.bg_girl);
				}else{
					listItemView.tv_chat_recent_lable.setBackgroundResource(R.drawable.bg_boy);
				}
				listItemView.tv_chat_recent_lable.setText(json.getString("LB"));
				listItemView.iv_recent_head_icon.setImageBitmap(BitmapTools.GetRoundedCornerBitmap(BitmapFactory
						.decodeFile(InitPara.USER_ICON + json.getString("TX")+ "t")));
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getDate(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		Date date = new Date(time);
		return sdf.format(date);
	}

	public final class ListItemView { // 自定义控件集合
		public ImageView iv_recent_head_icon;
		public TextView tv_chat_recent_name;
		public TextView tv_chat_lastest_say;
		public TextView tv_chat_lastest_say_time;
		public TextView tv_chat_recent_lable;
		public View view_unread;
	}
	
	/**
	 * Builds the preview: type 1 keeps the message text, types 2, 3 and 4 become fixed bracketed
	 * labels for picture, voice and invitation, and any other type, 5 included, gets a fallback
	 * label.
	 */
	public String changetext(String text,int type){
		switch (type) {
		case 1:
			break;
		case 2:
			text="[图片]";
			break; 
		case 3:
			text="[语音]";
			break;
		case 4:
			text="[邀请活动]";
			break; 
		default:
			text="[数据异常]";
			break;
		}
		return text;
	}
}
