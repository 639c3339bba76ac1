/*
 * Binds a list of seats to rows that show each seat's deck, its penum and free values joined by a
 * comma, and its lowcon value, with an order button on each row. Callers pass data in through
 * setSeats and a listener through setiSelectSeat. Tapping a row's button goes through onClick,
 * which reads the seat stored on that button and reports the seat's id to the listener.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.adapter.resp.ISelectSeat;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.entity.Seat;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BarSeat_Adapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater listContainer;
	private List<Seat> seats;
	private Bar bar;
	private ISelectSeat iSelectSeat;
	private Context context;
	private Seat seat;

	public BarSeat_Adapter(Context context) {
		this.listContainer = LayoutInflater.from(context);
		seats = new ArrayList<Seat>();
		this.context = context;
	}

	/**
	 * Swaps the list reference without notifying the view, so callers call notifyDataSetChanged
	 * afterward for the rows to refresh.
	 */
	public void setSeats(List<Seat> seats) {
		this.seats = seats;
	}

	public void setBar(Bar bar) {
		this.bar = bar;
	}

	public void setiSelectSeat(ISelectSeat iSelectSeat) {
		this.iSelectSeat = iSelectSeat;
	}

	@Override
	public void onClick(View v) {
		// Clicks made before setiSelectSeat is called are dropped. The tag holds the Seat bound in
		// getView, so the id reported matches the row now on screen.
		if (iSelectSeat != null) {
			Seat seat = (Seat) v.getTag();
			iSelectSeat.selectSeat(seat.getId());
		}
	}

	@Override
	public int getCount() {
		return seats.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.list_seat_item, parent,
					false);
			listItemView.btn_order = (Button) convertView
					.findViewById(R.id.btn_order);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_seatinfo = (TextView) convertView
					.findViewById(R.id.tv_seatinfo);
			listItemView.tv_low = (TextView) convertView
					.findViewById(R.id.tv_low);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		seat = seats.get(position);
		listItemView.tv_name.setText(seat.getDeck());
		listItemView.tv_seatinfo.setText(seat.getPenum() + ","+ seat.getFree());
		listItemView.tv_low.setText(seat.getLowcon());
		// Rows are recycled, so the button's tag is rewritten on every bind; otherwise a reused
		// row would report the seat it showed before.
		listItemView.btn_order.setTag(seat);
		listItemView.btn_order.setOnClickListener(this);
		return convertView;
	}

	public final class ListItemView {
		public Button btn_order;
		public TextView tv_name;
		public TextView tv_seatinfo;
		public TextView tv_low;
	}
}
