/*
 * Shows the pictures of one message as a grid built from a JSONArray of file names. The
 * constructor builds str, the full CHAT_FILE path for each entry. onClick sends str to
 * Act_ImageBrowser together with the tapped cell's position. getView loads each picture through
 * BitmapTools.get_message_pic and passes it mhandler. Any message posted to that handler calls
 * notifyDataSetChanged, so the grid redraws and getView loads again.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.other.Act_ImageBrowser;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.InitPara;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class Img_Adapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	public JSONArray imglist;
	/**
	 * bitmap and img_pic only hold the values of the most recent getView call; each cell
	 * overwrites them.
	 */
	private Bitmap bitmap = null;
	private ImageView img_pic;
	private Context mcontext;
	/**
	 * Parallel to imglist: str[i] is CHAT_FILE plus entry i, and an entry whose getString fails
	 * leaves null at that index.
	 */
	private String[] str;

	public Img_Adapter(JSONArray imglist, Context mcontext) {
		super();
		this.imglist = imglist;
		inflater = LayoutInflater.from(mcontext);
		this.mcontext = mcontext;
		// The size is fixed from imglist at construction, so later changes to the public imglist
		// are not reflected in str.
		str = new String[imglist.length()];
		for (int i = 0; i < imglist.length(); i++) {
			try {
				str[i] = InitPara.CHAT_FILE + imglist.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		return imglist.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_img, null);
		img_pic = (ImageView) view.findViewById(R.id.iv_img);
		try {
			try {
				// imglist.get returns the raw entry, with "t" appended to it; it throws
				// JSONException if position is out of range.
				bitmap = BitmapTools.get_message_pic(mcontext,
						imglist.get(position) + "t", mhandler);
				img_pic.setImageBitmap(bitmap);
				// The position is stored as the view id so onClick can read it back with
				// v.getId().
				img_pic.setId(position);
				img_pic.setOnClickListener(this);

			} catch (IOException e) {

				e.printStackTrace();
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return view;
	}

	/**
	 * A Handler built with no Looper binds to the constructing thread's looper; whatever the
	 * message, it only triggers a redraw.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mcontext, Act_ImageBrowser.class);
		intent.putExtra("PROFILE", str);
		intent.putExtra("TYPE", 0);
		// mPosition is the index into str of the tapped picture, taken from the id set in getView.
		intent.putExtra("mPosition", v.getId());
		mcontext.startActivity(intent);
	}
}
