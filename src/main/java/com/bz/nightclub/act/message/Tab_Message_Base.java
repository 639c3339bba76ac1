/*
 * Shows a paged, pull-to-refresh list of messages backed by one Msg502 request object (msg), which
 * OpControl sends and which answers through i502resp. Requests start on pull-to-refresh, on resume
 * when the list is empty, and on load-more at the list bottom. The isrefresh flag decides how a
 * response is handled: during a pull refresh it only ends the refresh animation, and the list is
 * updated later in completeRefresh. Otherwise the adapter is updated at once.
 */
package com.bz.nightclub.act.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bz.nightclub.R;
import com.bz.nightclub.adapter.Message_Adapter;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp502I;
import com.bz.nightclub.net.respi.msg.Msg502;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.ui.animation.circlerefresh.CircleRefreshLayout;
import com.bz.nightclub.view.xlistview.XListView;

import org.json.JSONObject;

public class Tab_Message_Base extends Fragment implements Resp502I,XListView.IXListViewListener{
	protected Msg502 msg;
	private Message_Adapter adapter;
	private Activity activity;
	
	/**
	 * Message type codes that subclasses pass to msg.setType; Tab_Message_New uses NEW.
	 */
	public static final int NEW = 0;
	public static final int HOT = 1;
	public static final int LAUNCH = 2;
	public static final int PART = 3;
	
	/**
	 * Time at which the current pull refresh began, used with sleeptime to keep the animation
	 * visible for at least 800 ms.
	 */
	private long start = 0;
	private long sleeptime;

	XListView list_message;
	/**
	 * Set in refreshing() and cleared in completeRefresh(), so a response that arrives in between
	 * is treated as a refresh result.
	 */
	private boolean isrefresh = false;
	public ShowCenterPop pop = null;

	// 圆圈式下拉刷新控件
	private CircleRefreshLayout refresh_layout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_message_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initEvent();
		initData();
	}

	public void initView() {
		list_message = (XListView) getView().findViewById(
				R.id.tab_list_message);// 列表
		refresh_layout = (CircleRefreshLayout) getView().findViewById(
				R.id.refresh_layout_message);
		pop = ShowCenterPop.getInstance(activity);
	}

	public void initEvent() {

		refresh_layout.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener() {

			@Override
			public void refreshing() {
				start = System.currentTimeMillis();
				isrefresh = true;
				// refresh_page runs before the request starts, so the request sees the page state
				// it sets.
				msg.refresh_page();
				OpControl c = new OpControl(msg);
				c.start();
			}

			@Override
			public void completeRefresh() {
				isrefresh = false;
				// The refreshed rows are handed to the adapter here, after the animation ends, not
				// in i502resp.
				adapter.listItems = msg.getList();
				adapter.notifyDataSetChanged();

				refresh_layout.backtop();
			}
		});

	}

	public void initData() {
		// Runs from onActivityCreated, which comes before onResume, so msg usually exists before
		// the first load and the adapter is built on msg's list.
		msg = new Msg502(activity, this, null);
		adapter = new Message_Adapter(msg.getList(), activity, pop);
		list_message.setPullLoadEnable(true);
		list_message.invokeOnScrolling();
		list_message.setXListViewListener(this);
		list_message.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Creates msg only if initData has not already done so.
		if(msg == null){
			msg = new Msg502(activity, this, null);
		}
		
		// Loads only when the list is empty, so coming back to the tab keeps the rows already
		// shown.
		if (msg.getList().size() == 0) {
			msg.refresh_page();
			OpControl control = new OpControl(msg);
			control.start();
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * finishRefreshing runs there and not on the sleeping worker thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mhandler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			refresh_layout.finishRefreshing();
		};
	};

	@Override
	public void i502resp(int what, JSONObject json) {
		if (isrefresh) {
			// Example: a response 300 ms after the pull gives 800 - 300 = 500, so a thread sleeps
			// 500 ms and then posts to mhandler1. A response after 1000 ms gives -200, and the
			// refresh finishes at once.
			sleeptime = 800 - (System.currentTimeMillis() - start);
			if (sleeptime > 0) {
				// 刷新动画至少显示0.8秒
				new Thread() {
					public void run() {
						super.run();

						try {
							Thread.sleep(sleeptime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						Message msg = new Message();
						msg.what = 1;
						mhandler1.sendMessage(msg);
					}
				}.start();

			} else {
				refresh_layout.finishRefreshing();
			}
		} else {
			// Path for resume and load-more responses: show msg's list and hide the load-more
			// footer.
			adapter.listItems = msg.getList();
			adapter.notifyDataSetChanged();

			list_message.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Advances the page before sending, the same way refreshing() resets it first.
		msg.next_page();
		OpControl c = new OpControl(msg);
		c.start();
	}
	
}
