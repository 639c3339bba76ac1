/*
 * Lists the drinks of a chosen package in a LinearList. initView inflates the layout, finds the
 * list view and starts with an empty drink list. setDrinks swaps in one Drink per JSON entry,
 * taking the count from "WCO" and the name from "WNA", and binds a new Select_Drink_Adapter that
 * uses the grey item skin.
 */
package com.bz.nightclub.view.combination;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bz.nightclub.R;
import com.bz.nightclub.adapter.Select_Drink_Adapter;
import com.bz.nightclub.entity.Drink;
import com.bz.nightclub.view.LinearList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 名称 : TicketDetailsView.java<br>
 */
public class TicketDetailsView extends LinearLayout {
	private LinearList lv_wine_order;
	
	private List<Drink> list;
	private Select_Drink_Adapter adapter;
	private JSONArray drinks;
	
	public TicketDetailsView(Context context) {
		super(context);
		initView(context);
	}
	
	public TicketDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public TicketDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/** 初始化布局 **/
	private void initView(Context context) {
		inflate(context, R.layout.inc_ticket_details, this);

		lv_wine_order = (LinearList) findViewById(R.id.lv_wine_order);
		list = new ArrayList<Drink>();
	}
	
	/** 选中的套餐 **/
	public void setDrinks(JSONArray drinks) {
		this.drinks = drinks;
		
		// A new list on each call, so drinks from an earlier call do not pile up.
		list = new ArrayList<Drink>();
		try {
			for (int i = 0; i < drinks.length(); i++) {
				JSONObject jsonObj = drinks.getJSONObject(i);
				Drink drink = new Drink();
				drink.setNumber(jsonObj.getInt("WCO"));
				drink.setWname(jsonObj.getString("WNA"));
				list.add(drink);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		adapter = new Select_Drink_Adapter(getContext(), list);
		adapter.setSkin(R.layout.item_drink_skin_grey);
		lv_wine_order.setAdapter(adapter);
	}
	
}
