/*
 * Builds the rows of a message feed from a list of Message entities and dispatches taps on them.
 * getView recycles rows through a ListItemView holder. It fills in author, text with face
 * expressions, like and reply counts, and a nested AutoGridView of pictures backed by a new
 * Img_Adapter. Rows alternate between a colored and a white style by position parity. Tappable
 * views carry the entity and an operation code as tags, and onClick reads these to send a like
 * request through Msg504 and OpControl, open a profile, or open the details screen. The like
 * result comes back through i504resp, which updates the row's views and the cached entity.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.chat.util.FaceConversionUtil;
import com.bz.nightclub.act.message.Act_Message_Details;
import com.bz.nightclub.act.user.Act_FindInfo;
import com.bz.nightclub.act.user.Act_MineInfo;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Message;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp504I;
import com.bz.nightclub.net.respi.msg.Msg504;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.view.AutoGridView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Message_Adapter extends BaseAdapter implements View.OnClickListener,
		Resp504I, AutoGridView.OnTouchInvalidPositionListener {
	private LayoutInflater inflater;
	public List<Message> listItems;
	private ShowCenterPop pop;
	private Img_Adapter adapter;
	/**
	 * An Activity is needed here to start screens and to read colors from resources.
	 */
	private Activity mcontext;

	/**
	 * Holds the entity bound by the most recent getView call; onClick and onTouchInvalidPosition
	 * read the entity from view tags instead of this field.
	 */
	private Message entity;
	private int[] color = { R.color.message_bg1, R.color.message_bg2,
			R.color.message_bg3, R.color.message_bg4, R.color.message_bg5,
			R.color.message_bg6 };

	public Message_Adapter(List<Message> list, Activity mcontext,
			ShowCenterPop pop) {
		super();
		this.listItems = list;
		inflater = LayoutInflater.from(mcontext);
		this.mcontext = mcontext;
		this.pop = pop;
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
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = inflater.inflate(R.layout.item_message, parent, false);
			listItemView.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.img_sex = (ImageView) convertView
					.findViewById(R.id.img_sex);
			listItemView.tv_lable = (TextView) convertView
					.findViewById(R.id.tv_lable);
			listItemView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			listItemView.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			listItemView.tv_text = (TextView) convertView
					.findViewById(R.id.tv_text);
			listItemView.tv_zan = (TextView) convertView
					.findViewById(R.id.tv_zan);
			listItemView.tv_message = (TextView) convertView
					.findViewById(R.id.tv_message);
			listItemView.gv_message_img = (AutoGridView) convertView
					.findViewById(R.id.gv_message_img);
			listItemView.view_zan = convertView.findViewById(R.id.view_zan);
			listItemView.view_message = convertView.findViewById(R.id.view_message);
			listItemView.ll_message_bg = (LinearLayout)convertView.findViewById(R.id.ll_message_bg);
			listItemView.lin_zan = (LinearLayout)convertView.findViewById(R.id.lin_zan);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		// The holder id is set to the message's PID so updateSingleRow can find this row later.
		entity = listItems.get(position);
		listItemView.setId(entity.getPid());
		listItemView.img_icon.setImageBitmap(BitmapTools.info_icon(mcontext,
				entity.getFtx()));
		// These tags are read back by onTouchInvalidPosition when the grid is touched outside its
		// cells.
		listItemView.gv_message_img.setTag(R.id.message_tag_first, entity);
		listItemView.gv_message_img.setTag(R.id.message_tag_fourth, 2);
		listItemView.gv_message_img
				.setOnTouchInvalidPositionListener(this);
		// Img holds a JSON array string. When it is null or empty, an empty Img_Adapter still
		// replaces the grid's adapter, so a recycled row keeps none of its previous pictures.
		if ((entity.getImg() != null && !"".equals(entity.getImg()))) {
			try {
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(entity.getImg());
					// One picture uses 2 columns and more than one uses 3. A zero-length array
					// sets no column count, so the grid keeps its earlier one.
					if (jsonArray.length() == 1) {
						listItemView.gv_message_img.setNumColumns(2);
					} else if (jsonArray.length() > 1) {
						listItemView.gv_message_img.setNumColumns(3);
					}
					adapter = new Img_Adapter(jsonArray, mcontext);
					listItemView.gv_message_img.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else {
			adapter = new Img_Adapter(new JSONArray(), mcontext);
			listItemView.gv_message_img.setAdapter(adapter);
		}

		listItemView.tv_name.setText(entity.getFna());
		listItemView.tv_title.setText(entity.getTop());
		listItemView.tv_time.setText(entity.getFti());
		SpannableString spannableString = FaceConversionUtil.getInstance()
				.getExpressionString(mcontext, entity.getTxt());
		listItemView.tv_text.setText(spannableString);
		listItemView.tv_zan.setText(Integer.toString(entity.getPra()));
		listItemView.tv_message.setText(Integer.toString(entity.getRep()));
		// The label is hidden on every bind, although its background is still set below by sex.
		listItemView.tv_lable.setVisibility(View.GONE);

		// These five tags are exactly what onClick case 0 reads: the entity, the count text, the
		// row position, the heart view and operation 0.
		listItemView.lin_zan.setTag(R.id.message_tag_first, entity);
		listItemView.lin_zan.setTag(R.id.message_tag_second, listItemView.tv_zan);
		listItemView.lin_zan.setTag(R.id.message_tag_third, position);
		listItemView.lin_zan.setTag(R.id.message_tag_fifth, listItemView.view_zan);
		listItemView.lin_zan.setTag(R.id.message_tag_fourth, 0);
		listItemView.lin_zan.setOnClickListener(this);

		listItemView.img_icon.setTag(R.id.message_tag_first, entity);
		listItemView.img_icon.setTag(R.id.message_tag_fourth, 1);
		listItemView.img_icon.setOnClickListener(this);
		
		listItemView.ll_message_bg.setTag(R.id.message_tag_first, entity);
		listItemView.ll_message_bg.setTag(R.id.message_tag_fourth, 2);
		listItemView.ll_message_bg.setOnClickListener(this);
		
		// Fxb equal to 1 selects the boy resources; any other value selects the girl resources.
		if (entity.getFxb() == 1) {
			listItemView.tv_lable.setBackgroundResource(R.drawable.bg_boy);
			listItemView.img_sex.setBackgroundResource(R.drawable.bg_boy);
			listItemView.img_sex.setImageResource(R.drawable.vi_man);
		} else {
			listItemView.tv_lable.setBackgroundResource(R.drawable.bg_girl);
			listItemView.img_sex.setBackgroundResource(R.drawable.bg_girl);
			listItemView.img_sex.setImageResource(R.drawable.vi_woman);
		}
		// Odd rows get a colored background and light text, even rows a white background. For
		// example, position 7 gives 7 % 5 = 2, which is message_bg3.
		if ((position % 2) == 1) {
			listItemView.ll_message_bg.setBackgroundResource(color[position % 5]);
			listItemView.tv_text.setTextColor(mcontext.getResources().getColor(R.color.white));
			listItemView.tv_name.setTextColor(mcontext.getResources().getColor(R.color.white));
			listItemView.tv_zan.setTextColor(mcontext.getResources().getColor(R.color.message_color_title));
			listItemView.tv_message.setTextColor(mcontext.getResources().getColor(R.color.message_color_title));
			listItemView.tv_title.setTextColor(mcontext.getResources().getColor(R.color.message_color_title));
			listItemView.tv_time.setTextColor(mcontext.getResources().getColor(R.color.message_color_title));
			
			// An Isp of 0 means this user has not liked the message yet; i504resp sets it to 1
			// after a successful like.
			if (entity.getIsp() == 0) {
				listItemView.view_zan.setBackgroundResource(R.drawable.btn_nice_in_color);
			} else {
				listItemView.view_zan.setBackgroundResource(R.drawable.btn_nice_in_color_press);
			}
			listItemView.view_message.setBackgroundResource(R.drawable.vi_comment_in_color);
		} else {
			listItemView.ll_message_bg.setBackgroundResource(R.color.white);
			listItemView.tv_text.setTextColor(mcontext.getResources().getColor(R.color.tv_id_color));
			listItemView.tv_zan.setTextColor(mcontext.getResources().getColor(R.color.frame_grey));
			listItemView.tv_message.setTextColor(mcontext.getResources().getColor(R.color.frame_grey));
			listItemView.tv_title.setTextColor(mcontext.getResources().getColor(R.color.tv_drink_color));
			listItemView.tv_time.setTextColor(mcontext.getResources().getColor(R.color.frame_grey));
			
			
			if (entity.getIsp() == 0) {
				listItemView.view_zan.setBackgroundResource(R.drawable.btn_nice_in_white);
			} else {
				listItemView.view_zan.setBackgroundResource(R.drawable.btn_nice_normal_press);
			}
			listItemView.view_message.setBackgroundResource(R.drawable.vi_comment_in_white);
			listItemView.tv_name.setTextColor(mcontext.getResources().getColor(R.color.tv_id_color));
		}
		return convertView;
	}

	public final class ListItemView {
		private int id;
		public ImageView img_icon;
		public TextView tv_name;
		public ImageView img_sex;
		public TextView tv_lable;
		public TextView tv_time;
		public TextView tv_title;
		public TextView tv_text;
		public TextView tv_zan;
		public TextView tv_message;
		public AutoGridView gv_message_img;
		public View view_zan;
		public View view_message;
		public LinearLayout ll_message_bg;
		public LinearLayout lin_zan;
		
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}

	// Tag op: 0 = like, 1 = open the poster's profile, 2 = open message details
	public void onClick(View v) {
		// Everything is taken from the clicked view's tags, so the handler acts on the message
		// bound at click time, not on the entity field.
		Message entity = (Message) v.getTag(R.id.message_tag_first);
		int op = (Integer) v.getTag(R.id.message_tag_fourth);

		switch (op) {
		case 0:
			TextView tv = (TextView) v.getTag(R.id.message_tag_second);
			Msg504 msg504 = new Msg504(mcontext, this, pop);
			msg504.setPid(entity.getPid());
			msg504.setUid(CacheUser.getUser_id(mcontext));
			msg504.setTv_zan(tv);
			msg504.setView_zan((View)v.getTag(R.id.message_tag_fifth));
			// The position tag is an Integer and is converted through toString.
			msg504.setPosition(Integer.parseInt(v.getTag(R.id.message_tag_third)
					.toString()));
			// The request is sent only while Isp is 0; otherwise pop shows a notice and nothing is
			// sent.
			if (entity.getIsp() == 0) {
				OpControl c = new OpControl(msg504);
				c.start();
			} else {
				pop.showmessage("您已经点过赞了，不能重复点赞哟");
			}
			break;
		case 1:
			// A poster id equal to the cached user id opens the user's own info screen; any other
			// id opens the other user's screen with FID.
			if (entity.getFid() == CacheUser.getUser_id(mcontext)) {
				Intent intent = new Intent(mcontext, Act_MineInfo.class);
				mcontext.startActivity(intent);
			} else {
				Intent intent = new Intent(mcontext, Act_FindInfo.class);
				intent.putExtra("FID", entity.getFid());
				mcontext.startActivity(intent);
			}
			break;
		case 2:
			Intent intent = new Intent(mcontext, Act_Message_Details.class);
			// putExtra with an object needs Message to be Serializable or Parcelable.
			intent.putExtra("MSG", entity);
			mcontext.startActivity(intent);
			break;
		}

	}

	/**
	 * Rebinds one row in place: it scans the visible rows for a holder whose id equals the given
	 * PID and calls getView with that row's existing view. It does nothing when listView is null
	 * or the row is off screen, and it stops at the first match.
	 */
	public void updateSingleRow(ListView listView, int id) {
		if (listView != null) {
			int start = listView.getFirstVisiblePosition();
			int j = listView.getLastVisiblePosition();
			for (int i = start; i <= j; i++) {
				// Each row's view holder carries its topic's PID.
				Object row = listView.getChildAt(i - start).getTag();
				if (row instanceof ListItemView && id == ((ListItemView) row).getId()) {
					View view = listView.getChildAt(i - start);
					getView(i, view, listView);
					break;
				}
			}
		}
	}

	/**
	 * A what of 0 updates the count text and the heart view. It also updates the cached entity, so
	 * the next bind shows the liked state and a second tap is refused. Other values change
	 * nothing.
	 */
	@Override
	public void i504resp(int what, TextView tv_zan, JSONObject json,
			View view_zan, int position) {
		try {
			if (what == 0) {
				tv_zan.setText(json.getString("PRA"));
				// Uses the same parity rule as getView: odd positions get the colored pressed
				// heart and even positions the white pressed heart.
				if ((position % 2) == 1) {
					view_zan.setBackgroundResource(R.drawable.btn_nice_in_color_press);
				} else {
					view_zan.setBackgroundResource(R.drawable.btn_nice_normal_press);
				}
				Message message = listItems.get(position);
				message.setIsp(1);
				message.setPra(json.getInt("PRA"));
				// The list already holds this object, so set stores the same instance at the same
				// index.
				listItems.set(position, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A touch on the grid outside any cell opens message details in the same way as operation 2.
	 */
	@Override
	public boolean onTouchInvalidPosition(int motionEvent, View v) {
		Message entity = (Message)v.getTag(R.id.message_tag_first);
		Intent intent = new Intent(mcontext, Act_Message_Details.class);
		intent.putExtra("MSG", entity);
		mcontext.startActivity(intent);
		return false;
	}

}
