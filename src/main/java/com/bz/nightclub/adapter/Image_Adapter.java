/*
 * Turns a list of image names into grid cells that are each a third of the screen wide, using a
 * screen width measured once in the constructor. Each cell's picture is loaded through BitmapTools
 * from InitPara.USER_ICON, then the list entry, then a trailing "t". When showdel is true, the
 * last position shows the delete drawable instead. No view is recycled, so every getView call
 * inflates a fresh cell.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bz.nightclub.R;
import com.bz.nightclub.tools.BitmapTools;
import com.bz.nightclub.tools.InitPara;

import java.util.List;

public class Image_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int mScreenWidth;
	public List<String> imglist;
	public boolean showdel = false;

	public Image_Adapter(List<String> list, Activity mcontext) {
		super();
		this.imglist = list;
		inflater = LayoutInflater.from(mcontext);
		DisplayMetrics dm = new DisplayMetrics();
		Activity activity = mcontext;
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is read only here, so mScreenWidth keeps this value for the adapter's whole
		// life.
		mScreenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		// The count includes the last entry even when showdel replaces its picture with the delete
		// icon.
		return imglist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_img, null);
		ImageView img_pic = (ImageView) view.findViewById(R.id.iv_img);
		// The cast needs iv_img's parent in item_img to be a LinearLayout; any other parent type
		// throws ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_pic.getLayoutParams();
		// For example, a 1080 px wide screen gives 1080 / 3 = 360 px tall cells.
		lp.height = mScreenWidth / 3;
		// The weight gets the same third-of-width number as the height, for example 360 on a 1080
		// px screen.
		lp.weight = mScreenWidth / 3;
		img_pic.setLayoutParams(lp);

		// In delete mode the last cell shows the delete icon
		if (showdel && position == imglist.size() - 1) {
			img_pic.setImageResource(R.drawable.delete);
		} else {
			img_pic.setImageBitmap(BitmapTools.getBitmap(InitPara.USER_ICON
					+ imglist.get(position) + "t"));
		}
		return view;

	}

}
