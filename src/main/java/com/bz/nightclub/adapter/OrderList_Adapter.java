/*
 * List adapter whose rows each hold an OrderDetailsView. getView inflates list_order_item only
 * when no recycled row is given, then hands the order at that position to setOrder.
 */
package com.bz.nightclub.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.view.combination.OrderDetailsView;

import java.util.List;

/**
 * 我的订单的行：每行一个 OrderDetailsView
 */
public class OrderList_Adapter extends BaseAdapter {
	private LayoutInflater listContainer;
	/**
	 * Public and kept by reference; change it, then call notifyDataSetChanged to refresh the list.
	 */
	public List<Order> listItems;

	public OrderList_Adapter(Activity context, List<Order> listItems) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids don't stay tied to an order when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.list_order_item, parent, false);
		}
		((OrderDetailsView) convertView.findViewById(R.id.odv_item)).setOrder(listItems.get(position));
		return convertView;
	}
}
