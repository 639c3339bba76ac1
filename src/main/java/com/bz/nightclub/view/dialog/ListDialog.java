/*
 * A dialog with the CustomProgressDialog style, put together by Builder. setTitle and setItems
 * only store values. create inflates dialog_list, puts the title in tv_dialog_title and lists the
 * items in lv_items. Touching outside cancels it.
 */
package com.bz.nightclub.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bz.nightclub.R;

/**
 * 带标题的单选列表（布局 dialog_list）。点击一行时通知监听，由调用方关闭对话框
 */
public class ListDialog extends Dialog {

	public ListDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String[] items;
		private AdapterView.OnItemClickListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setItems(String[] items, AdapterView.OnItemClickListener listener) {
			this.items = items;
			this.listener = listener;
			return this;
		}

		public ListDialog create() {
			ListDialog dialog = new ListDialog(context);
			dialog.setContentView(R.layout.dialog_list);
			dialog.setCanceledOnTouchOutside(true);
			((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
			ListView list = (ListView) dialog.findViewById(R.id.lv_items);
			// Each string fills the tv_date TextView of a list_city_item row. The click listener
			// gets the row index, which is also the index into items.
			list.setAdapter(new ArrayAdapter<String>(context, R.layout.list_city_item, R.id.tv_date, items));
			list.setOnItemClickListener(listener);
			return dialog;
		}
	}
}
