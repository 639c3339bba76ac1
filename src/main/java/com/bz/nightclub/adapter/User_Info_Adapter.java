/*
 * Shows four editable profile fields of a User as title and value rows and opens the matching edit
 * screen when a row is tapped. The constructor stores itself in the static resp field, so taps
 * from any ViewHolder reach the showItem of the most recently constructed instance.
 */
package com.bz.nightclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.user.Act_UpdateBirth;
import com.bz.nightclub.act.user.Act_UpdateLable;
import com.bz.nightclub.act.user.Act_UpdateText;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.respi.Resp_showImage;

public class User_Info_Adapter extends
		RecyclerView.Adapter<User_Info_Adapter.ViewHolder> implements
		Resp_showImage {
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_title, tv_context;
		public View long_line, shot_line;

		public ViewHolder(View v) {
			super(v);
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_context = (TextView) v.findViewById(R.id.tv_context);
			shot_line = v.findViewById(R.id.shot_line);
			long_line = v.findViewById(R.id.long_line);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					resp.showItem(getAdapterPosition());
				}
			});
		}
	}

	private String[] title;

	private Context context;

	public static Resp_showImage resp;

	private String[] tvcontext;

	public User_Info_Adapter(Context context, User user) {
		this.context = context;
		resp = this;
		// title and tvcontext must have the same length; together they define the rows.
		title = new String[] { "昵称", "个性签名", "生日", "个人标签" };
		// The values are read from user once, at construction; later changes to the User are not
		// shown until a new adapter is built.
		tvcontext = new String[] { user.getNickname(), user.getSignature(), user.getBirthday(), user.getLable() };
	}

	@Override
	public int getItemCount() {
		return title.length;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.tv_title.setText(title[position]);
		holder.tv_context.setText(tvcontext[position]);
		// Every row shows the short divider and hides the long one.
		holder.long_line.setVisibility(View.GONE);
		holder.shot_line.setVisibility(View.VISIBLE);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_user_info, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void showItem(int position) {
		// Positions 0 and 1 share Act_UpdateText and pass the position as OP to tell nickname from
		// signature. 2 and 3 open the birthday and label screens, and any other position does
		// nothing. These cases must follow the row order of title.
		switch (position) {
		case 0:
		case 1:
			Intent intent = new Intent(context, Act_UpdateText.class);
			intent.putExtra("OP", position);
			context.startActivity(intent);
			break;
		case 2:
			context.startActivity(new Intent(context, Act_UpdateBirth.class));
			break;
		case 3:
			context.startActivity(new Intent(context, Act_UpdateLable.class));
			break;
		default:
			break;
		}

	}

}
