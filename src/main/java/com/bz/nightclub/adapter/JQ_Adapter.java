/*
 * Lists JCoupon entries and picks the row layout from type: 1 inflates list_jq_item, and any other
 * value inflates un_list_jq_item. Rows are recycled through a ListItemView holder stored as the
 * row's tag. Each row is filled with the coupon's end date, money and info.
 */
package com.bz.nightclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.JCoupon;

import java.util.List;

public class JQ_Adapter extends BaseAdapter {
	private LayoutInflater listContainer;
	public List<JCoupon> listItems;
	/**
	 * Consulted only when a row is first inflated; it plays no part when a row is rebound.
	 */
	private int type;
	
	/**
	 * Rows that already exist keep the layout they were inflated with, so after a change only
	 * newly inflated rows use the new type.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public JQ_Adapter(Context context, List<JCoupon> jqlist, int type) {
		listContainer = LayoutInflater.from(context);
		listItems = jqlist;
		this.type = type;
	}

	public final class ListItemView {
		public ImageView iv_title;
		public TextView tv_use_date;
		public TextView tv_money;
		public TextView tv_condition;
		public TextView tv_place_of_use;
	}

	@Override
	public int getCount() {
		return this.listItems.size();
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
			// For example, type 2 or 0 both fall to the else branch and use un_list_jq_item.
			if (type == 1) {
				convertView = listContainer.inflate(R.layout.list_jq_item, parent,
						false);
			} else {
				convertView = listContainer.inflate(R.layout.un_list_jq_item,
						parent, false);
			}

			// Both layouts must contain these ids; findViewById returns null for a missing one.
			listItemView.iv_title = (ImageView) convertView
					.findViewById(R.id.iv_title);
			listItemView.tv_use_date = (TextView) convertView
					.findViewById(R.id.tv_use_date);
			listItemView.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			listItemView.tv_condition = (TextView) convertView
					.findViewById(R.id.tv_condition);
			listItemView.tv_place_of_use = (TextView) convertView
					.findViewById(R.id.tv_place_of_use);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// position must be a valid index into listItems, otherwise get throws
		// IndexOutOfBoundsException.
		JCoupon coupon = listItems.get(position);
		listItemView.tv_use_date.setText(coupon.getEnddate());
		listItemView.tv_money.setText(coupon.getMoney());
		listItemView.tv_condition.setText(coupon.getInfo());
		return convertView;
	}
}
