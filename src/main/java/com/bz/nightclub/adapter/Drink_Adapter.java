/*
 * Shows drinks with a name, a current and a struck-through price, back money, a picture, and a
 * chosen count with add and reduce buttons. getView stores the drink, an operation code and the
 * row's holder on each button. onClick reads them back, changes the shown count within 0 and wmax,
 * reports the unit price to the DrinkOp listener, and records the drink in drink_map keyed by wid.
 * Callers read the selection through getDrink_map and follow price totals through the DrinkOp set
 * with setDrinkop.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Drink;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.tools.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class Drink_Adapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater listContainer;
	public List<Drink> listItems;
	private Drink drink;
	private Activity context;
	/**
	 * Holds every drink whose count was clicked, keyed by wid. A later click on the same drink
	 * replaces its entry, and drinks brought back to 0 stay in the map with number 0.
	 */
	private HashMap<Integer, Drink> drink_map;
	public ShowCenterPop pop = null;

	public Drink_Adapter(Activity context, List<Drink> listItems) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.context = context;
		pop = ShowCenterPop.getInstance(context);
		drink_map = new HashMap<Integer, Drink>();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	public void setDrinkop(DrinkOp drinkop) {
		this.drinkop = drinkop;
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
			convertView = listContainer.inflate(R.layout.list_drink_item,
					parent, false);
			listItemView.drink_item = (RelativeLayout) convertView
					.findViewById(R.id.drink_item);
			listItemView.tv_drink = (TextView) convertView
					.findViewById(R.id.tv_drink);
			listItemView.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			listItemView.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			listItemView.btn_add = (ImageButton) convertView
					.findViewById(R.id.btn_add);
			listItemView.btn_reduction = (ImageButton) convertView
					.findViewById(R.id.btn_reduction);
			listItemView.view_line = convertView.findViewById(R.id.view_line);
			listItemView.view_long_line = convertView
					.findViewById(R.id.view_long_line);
			listItemView.rl_btn = (RelativeLayout) convertView
					.findViewById(R.id.rl_btn);
			listItemView.tv_back_money = (TextView) convertView.findViewById(R.id.tv_back_money);
			listItemView.iv_drink_pic = (ImageView) convertView.findViewById(R.id.iv_drink_pic);
			listItemView.tv_all_money = (TextView) convertView.findViewById(R.id.tv_all_money);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		drink = listItems.get(position);
		listItemView.tv_all_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		// Both prices are divided by 100 before formatting, for example 1850 becomes 18.5.
		listItemView.tv_all_money.setText("￥" + Tools.getMoneyIntTOD(drink.getOwmy() / 100f));
		listItemView.tv_drink.setText(drink.getWname());
		listItemView.tv_back_money.setText(drink.getBack_money() + "勾币");
		listItemView.tv_money.setText("￥"+ Tools.getMoneyIntTOD(drink.getWmoney() / 100f));
		ImageLoader.getInstance().displayImage(drink.getImg(), listItemView.iv_drink_pic);
		// The count shown comes from the drink's number, which onClick keeps in step, so a
		// recycled row shows the right count.
		listItemView.tv_number.setText(Integer.toString(drink.getNumber()));
		// tag_second is 1 for add and 2 for reduce, and tag_third carries this holder so onClick
		// can update the same row's count text. The tags are set on every bind so a recycled row's
		// buttons point to the drink now shown.
		listItemView.btn_add.setTag(R.id.tag_first, drink);
		listItemView.btn_add.setTag(R.id.tag_second, 1);
		listItemView.btn_add.setTag(R.id.tag_third, listItemView);
		listItemView.btn_add.setOnClickListener(this);
		listItemView.btn_reduction.setTag(R.id.tag_first, drink);
		listItemView.btn_reduction.setTag(R.id.tag_second, 2);
		listItemView.btn_reduction.setTag(R.id.tag_third, listItemView);
		listItemView.btn_reduction.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Returns the live map, not a copy, so later clicks keep changing what the caller holds.
	 */
	public HashMap<Integer, Drink> getDrink_map() {
		return drink_map;
	}

	@Override
	public void onClick(View v) {
		Drink drink = (Drink) v.getTag(R.id.tag_first);
		ListItemView listItemView = (ListItemView) v.getTag(R.id.tag_third);
		int op = (Integer) v.getTag(R.id.tag_second);
		// The count is read from the row's text, which getView filled from drink.getNumber(), so
		// the two stay equal.
		int num = Integer.parseInt(listItemView.tv_number.getText().toString());
		if (op == 1) {
			num++;
			// For example, with wmax 3 and a shown count of 3, add makes 4. That is more than 3,
			// so the count goes back to 3, a message naming the limit appears, and the listener is
			// not called.
			if (num > drink.getWmax()) {
				num--;
				pop.showmessage("最多不能超过" + drink.getWmax() + "份");
			} else {
				if(drinkop!=null)
				drinkop.add(drink.getWmoney());
				listItemView.tv_number.setText(Integer.toString(num));
			}
		} else if (op == 2) {
			// At 0, reduce leaves the count at 0 and skips the listener call.
			if (num > 0) {
				num--;
			if(drinkop!=null)
				drinkop.reduction(drink.getWmoney());
			}
			listItemView.tv_number.setText(Integer.toString(num));
		}
		// Runs for both buttons even when the count did not change, so any click records the drink
		// in drink_map.
		drink.setNumber(num);
		drink_map.put(drink.getWid(), drink);
	}

	private DrinkOp drinkop;

	/**
	 * Both methods receive the drink's unit price wmoney as stored, not divided by 100, once for
	 * each accepted add or reduce.
	 */
	public interface DrinkOp {
		public void add(int money);

		public void reduction(int money);
	}

	private void changecolor(ListItemView listItemView, int num) {
		if (num == 0) {
			listItemView.drink_item.setBackgroundResource(R.color.white);
			listItemView.tv_drink.setTextColor(context.getResources().getColor(
					R.color.black));
			listItemView.tv_number.setTextColor(context.getResources()
					.getColor(R.color.frame_grey));
			listItemView.tv_number.setBackgroundResource(R.color.white);
			listItemView.tv_money.setTextColor(context.getResources().getColor(
					R.color.tv_click_press_bg));
			listItemView.rl_btn.setBackgroundResource(R.drawable.bg_grey_corner);
			listItemView.view_line.setBackgroundResource(R.color.frame_grey);
			listItemView.btn_add
					.setImageResource(R.drawable.btn_add_in_write_background);
			listItemView.btn_reduction
					.setImageResource(R.drawable.btn_reduction_in_write_background);
			listItemView.view_long_line.setBackgroundResource(R.color.frame_grey);
		} else {
			listItemView.drink_item
					.setBackgroundResource(R.color.drink_select_bg);
			listItemView.tv_drink.setTextColor(context.getResources().getColor(
					R.color.white));
			listItemView.tv_number.setTextColor(context.getResources().getColor(
					R.color.white));
			listItemView.tv_number
					.setBackgroundResource(R.color.drink_select_bg);
			listItemView.tv_money.setTextColor(context.getResources().getColor(
					R.color.drink_money_select_bg));
			listItemView.rl_btn
					.setBackgroundResource(R.drawable.bg_write_corner);
			listItemView.view_line.setBackgroundResource(R.color.white);
			listItemView.btn_add
					.setImageResource(R.drawable.btn_add_in_color_background);
			listItemView.btn_reduction
					.setImageResource(R.drawable.btn_reduction_in_color_background);
			listItemView.view_long_line.setBackgroundResource(R.color.white);
		}
	}

	public final class ListItemView {
		public RelativeLayout drink_item;
		public TextView tv_drink;
		public TextView tv_money;
		public TextView tv_number;
		public ImageButton btn_add;
		public ImageButton btn_reduction;
		public View view_line;
		public View view_long_line;
		public RelativeLayout rl_btn;
		public TextView tv_back_money;
		private ImageView iv_drink_pic;
		private TextView tv_all_money;
	}
}
