/*
 * Turns one Order into the rows of a payment summary, each a title and a preformatted value
 * string. changelist builds every row once, in the constructor, so getView only reads the prepared
 * list. Later changes to the order do not appear until a new adapter is built.
 */
package com.bz.nightclub.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class Pay_List_Adapter extends BaseAdapter {

	private List<Pay> list;
	private LayoutInflater inflater;

	public Pay_List_Adapter(Context mcontext, Order order) {
		this.inflater = LayoutInflater.from(mcontext);
		changelist(order);
	}

	/**
	 * getSummoney, getPaymoney, getPmon and getPayment are divided by 100 as floats before
	 * Tools.getMoneyIntTOD formats them, e.g. 12345 becomes 123.45. The coin and coupon amounts
	 * are appended as returned, without that division.
	 */
	private void changelist(Order order) {
		list = new ArrayList<Pay>();
		// 总金额
		Pay pay = new Pay();
		pay.setTitle("总金额");
		pay.setValue("￥" + Tools.getMoneyIntTOD((float) order.getSummoney()/100));
		list.add(pay);
		
		Pay pay2 = new Pay();
		pay2.setTitle("使用勾币");
		pay2.setValue("-￥" + order.getUsejyuan());
		list.add(pay2);
		
		Pay pay3 = new Pay();
		pay3.setTitle("使用勾券");
		pay3.setValue("-￥" + order.getUsejcoupon());
		list.add(pay3);
		
		//时间到预定
		if (order.getOtype()==2) {
			Pay pay7 = new Pay();
			pay7.setTitle("实付款");
			pay7.setValue("￥" + Tools.getMoneyIntTOD((float) order.getPaymoney()/100));
			list.add(pay7);
		}else {
			//未选中定金模式
			if (order.getPayment()==0) {
				Pay pay7 = new Pay();
				pay7.setTitle("实付款");
				pay7.setValue("￥" + Tools.getMoneyIntTOD((float) order.getPmon()/100));
				list.add(pay7);
			}else {
				Pay pay4 = new Pay();
				pay4.setTitle("定金");
				pay4.setValue("￥" + Tools.getMoneyIntTOD((float) order.getPmon()/100));
				list.add(pay4);
				
				Pay pay5 = new Pay();
				pay5.setTitle("尾款");
				pay5.setValue("￥" + Tools.getMoneyIntTOD((float) order.getPayment()/100));
				list.add(pay5);
			}
			
		}

	}

	@Override
	public int getCount() {
		return list.size();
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
		// A new row is inflated on every call instead of reusing convertView, so the
		// strike-through set on row 0 never carries over to another row.
		convertView = inflater.inflate(R.layout.item_pay_list, null);
		TextView tv_pay_title = (TextView) convertView
				.findViewById(R.id.tv_pay_title);
		TextView tv_pay_value = (TextView) convertView
				.findViewById(R.id.tv_pay_value);
		tv_pay_title.setText(list.get(position).getTitle());
		if(position==0){
			tv_pay_value.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		tv_pay_value.setText(list.get(position).getValue());
		return convertView;
	}

	public class Pay {
		private String title;
		private String value;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

}
