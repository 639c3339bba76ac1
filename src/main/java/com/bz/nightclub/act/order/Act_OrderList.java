/*
 * Shows the current user's orders in a paged pull-to-refresh list. Each time the screen resumes,
 * it reloads the first page. onRefresh and onLoadMore set the page on the shared Msg306 request
 * and run it through OpControl. The result arrives in i306resp, which rebinds the adapter to msg's
 * list. A tap opens the detail screen for the order's type, passing its oid, and back returns to
 * Act_Main.
 */
package com.bz.nightclub.act.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.activty.Act_Party_OrderDetails;
import com.bz.nightclub.act.bar.Act_Ticket_OrderDetails;
import com.bz.nightclub.act.main.Act_Main;
import com.bz.nightclub.act.scene.ActSceneOrder;
import com.bz.nightclub.adapter.OrderList_Adapter;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Order;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp306I;
import com.bz.nightclub.net.respi.msg.Msg306;
import com.bz.nightclub.view.xlistview.XListView;

import org.json.JSONObject;

public class Act_OrderList extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener, Resp306I {

	private XListView list_order;
	private OrderList_Adapter adapter;
	private ImageButton btn_back_order;
	private Msg306 msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_list);
		initViews();
		initEvents();
		// initData needs list_order from initViews. It also creates msg before onResume runs its
		// first onRefresh, which dereferences msg.
		initData();
	}

	@Override
	protected void initViews() {
		btn_back_order = (ImageButton) findViewById(R.id.btn_back_order);
		list_order = (XListView) findViewById(R.id.list_order);
	}

	@Override
	protected void initEvents() {
		list_order.setPullLoadEnable(true);
		list_order.mPullRefreshing = true;
		list_order.invokeOnScrolling();

		list_order.setXListViewListener(this);
		list_order.setOnItemClickListener(this);
		
		btn_back_order.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		msg = new Msg306(this, this,pop);
		msg.setUid(CacheUser.getUser_id(this));
		adapter = new OrderList_Adapter(this, msg.getList());
		list_order.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_order:
			Intent intent = new Intent(Act_OrderList.this, Act_Main.class);
			finish();
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/* 监听返回键 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Act_OrderList.this, Act_Main.class);
			finish();
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 每次回到界面时刷新订单列表
	protected void onResume() {
		super.onResume();
		onRefresh();
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes msg.getList() directly, the same list the adapter was given.
		Order olist = msg.getList().get(arg2);
		// Order types 1 and 3 share the ticket details screen. Types other than 1 to 4 are
		// ignored.
		switch (olist.getOtype())
		{
		case 1:
		case 3:
			Intent intent2 = new Intent(Act_OrderList.this,
					Act_Ticket_OrderDetails.class);
			intent2.putExtra("oid", olist.getOid());
			startActivity(intent2);
			break;
		case 2:
			Intent intent = new Intent(Act_OrderList.this,
					Act_Party_OrderDetails.class);
			intent.putExtra("oid", olist.getOid());
			startActivity(intent);
			break;
		case 4:
			Intent intent3 = new Intent(Act_OrderList.this,
					ActSceneOrder.class);
			intent3.putExtra("oid", olist.getOid());
			startActivity(intent3);
			break;	
		}		
	}

	@Override
	public void onRefresh() {
		// onRefresh and onLoadMore reuse the one msg object and differ only in the page call made
		// before a new OpControl thread starts.
		msg.refresh_page();
		OpControl c = new OpControl(msg);
		c.start();
	}

	@Override
	public void onLoadMore() {
		msg.next_page();
		OpControl c = new OpControl(msg);
		c.start();
	}

	@Override
	public void i306resp(int what, JSONObject json) {

		// listItems is reassigned in case msg replaced its list. Both indicators are stopped
		// because either a refresh or a load-more may have started this request.
		adapter.listItems = msg.getList();
		adapter.notifyDataSetChanged();
		list_order.stopLoadMore();
		list_order.stopRefresh();
	}

}
