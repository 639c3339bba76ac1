/*
 * Shows avatar icons from a JSONArray of strings in a RecyclerView and reports each tap, with its
 * position, through the shared static resp callback.
 */
package com.bz.nightclub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bz.nightclub.R;
import com.bz.nightclub.respi.Resp_showImage;
import com.bz.nightclub.tools.BitmapTools;

import org.json.JSONArray;
import org.json.JSONException;

public class User_Icon_Adapter extends
		RecyclerView.Adapter<User_Icon_Adapter.ViewHolder> {
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_icon;

		public ViewHolder(View v) {
			super(v);
			iv_icon = (ImageView) v.findViewById(R.id.iv_user_icon);
			iv_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// resp is static and read at tap time, so it must be assigned before any icon
					// is tapped; getAdapterPosition gives the row's position at the moment of the
					// tap.
					resp.showItem(getAdapterPosition());
				}
			});
		}
	}

	private JSONArray mUrl;
	
	private Context context;
	
	public static Resp_showImage resp;

	public User_Icon_Adapter(Context context,JSONArray mUrl) {
		this.mUrl = mUrl;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return mUrl.length();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		try {
			// Each entry, with "t" appended, is passed to BitmapTools.info_icon; if the entry
			// cannot be read as a string, the holder keeps its previous image.
			holder.iv_icon.setImageBitmap(BitmapTools.info_icon(context,mUrl.getString(position)+"t"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_icon, parent, false);
		return new ViewHolder(v);
	}

}
