/*
 * Lists party activities from a paged Msg301 request, with pull-to-refresh, load-more, a city
 * picker and a tap that opens an activity's details. onCreate builds msg, resets it to the first
 * page and starts an OpControl on it. init binds an Activity_Adapter to msg.getList(), and every
 * later request reuses the same msg. Responses come back through i301resp, which uses isrefresh to
 * tell a pull-to-refresh from a load-more. A refresh ends its animation no sooner than 800 ms
 * after it started; a load-more pushes the list to the adapter and stops the footer.
 */
package com.bz.nightclub.act.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.activty.Act_WebActivtyDetails;
import com.bz.nightclub.adapter.Activity_Adapter;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.entity.City;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp301I;
import com.bz.nightclub.net.respi.msg.Msg301;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.ui.animation.circlerefresh.CircleRefreshLayout;
import com.bz.nightclub.view.dialog.ListDialog;
import com.bz.nightclub.view.xlistview.XListView;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description Tab聚 会
 */
@SuppressLint("HandlerLeak")
public class Tab_Party extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener, Resp301I {

	private XListView list_activty;
	private TextView tv_main_title,tv_main_city;
	private Activity_Adapter activity_adapter;
	private Activity activity;
	private Msg301 msg;
	private CircleRefreshLayout mRefreshLayout;
	private ListDialog dialog;
	private List<City> list_city;
	/**
	 * Obtained in onAttach and passed into Msg301. The lifecycle runs onAttach before onCreate, so
	 * it is set by the time msg is built.
	 */
	public ShowCenterPop pop = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		pop=ShowCenterPop.getInstance(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isrefresh starts false, so the answer to this first request goes through the load-more
		// branch of i301resp, which points the adapter at the list.
		msg = new Msg301(activity, this,pop);
		msg.refresh_page();
		OpControl c = new OpControl(msg);
		c.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_activity, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {
		list_activty = (XListView) getView().findViewById(R.id.list_activity);
		mRefreshLayout = (CircleRefreshLayout) getView().findViewById(R.id.refresh_layout);
		tv_main_title=(TextView) getView().findViewById(R.id.tv_main_title);
		tv_main_title.setText("聚  会");
		tv_main_city=(TextView) getView().findViewById(R.id.tv_main_city);
		tv_main_city.setOnClickListener(this);
		list_activty.setPullLoadEnable(true);
		list_activty.invokeOnScrolling();
		list_activty.setXListViewListener(this);
		// The adapter starts on the list msg returns now. listItems is reassigned from
		// msg.getList() after each response, so the adapter follows whatever list msg returns
		// then.
		activity_adapter = new Activity_Adapter(activity, msg.getList());
		list_activty.setAdapter(activity_adapter);
		list_activty.setOnItemClickListener(this);
		mRefreshLayout.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener() {
			@Override
			public void refreshing() {
				// The start time and the flag are set before the request, so i301resp can measure
				// how long the spinner has been shown and pick the refresh branch.
				start=System.currentTimeMillis();
				isrefresh=true;
				// refresh_page is called before every full reload and next_page before every
				// load-more, so one msg serves both kinds of request.
				msg.refresh_page();
				OpControl c = new OpControl(msg);
				c.start();
			}
			@Override
			public void completeRefresh() {
				// Clearing the flag here sends responses arriving from now on down the load-more
				// path again.
				isrefresh=false;
				activity_adapter.listItems=msg.getList();
				activity_adapter.notifyDataSetChanged();
				mRefreshLayout.backtop();
			}
		});
	}
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
		case R.id.tv_main_city: 
			 // The dialog's item position indexes list_city directly, so mItems is built in the
			 // same order. An empty city cache gives a dialog with no rows.
			 list_city = CacheBase.get_city(activity);
			 String[] mItems = new String[list_city.size()];
			 for (int i = 0; i < list_city.size(); i++) {
				 mItems[i] = list_city.get(i).getCit();
			 }	    
			 ListDialog.Builder builder = new ListDialog.Builder(activity);
			 builder.setTitle("选择城市");
			 builder.setItems(mItems, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					if (dialog != null)
					dialog.cancel();
				    City city=list_city.get(arg2);
				    CacheBase.setMycity(city);
				    onRefresh();
					tv_main_city.setText(city.getCit());		
				}
			});			
			dialog = builder.create();
			dialog.show();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position indexes msg.getList() directly, and that entry is sent as the
		// act_entity extra. Any exception, such as a position outside the list, is swallowed and
		// the tap does nothing.
		try {
		if (dialog!=null) {
			dialog.cancel();
		}
		Intent intent=new Intent(activity, Act_WebActivtyDetails.class);
		intent.putExtra("act_entity",msg.getList().get(arg2));
		startActivity(intent);
		} catch (Exception e) {
		}	

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// next_page moves msg on before the request. isrefresh stays false, so the response is
		// handled as a load-more.
		msg.next_page();
		OpControl c = new OpControl(msg);
		c.start();
		
	}

	@Override
	public void i301resp(int what, JSONObject json) {
		 if (isrefresh) {
			   // sleeptime is what remains of an 800 ms minimum spinner time. For example, a
			   // response 300 ms after refreshing() gives 500, so a thread waits 500 ms and then
			   // mhandler1 finishes the refresh. A response after 900 ms gives -100, and the
			   // refresh ends at once.
			   sleeptime=800-(System.currentTimeMillis()-start);
			   if (sleeptime>0) {
					new Thread(){
						@Override
						public void run() {
							super.run();
							try {
								 Thread.sleep(sleeptime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// This local Message shadows the msg field inside the thread. Only
							// what=1 is set, and mhandler1 does not look at it.
							Message msg = new Message();
							msg.what = 1;
							mhandler1.sendMessage(msg);
						}					    
				   }.start();
				}else{
				  mRefreshLayout.finishRefreshing();
				}
		 } else {
			//数据更新
			activity_adapter.listItems=msg.getList();
			activity_adapter.notifyDataSetChanged();
			list_activty.stopLoadMore();
		}		
	}
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		   if (!isrefresh) {
			 activity_adapter.notifyDataSetChanged();
		   }
		}	
	};
	/**
	 * Time refreshing() began, from System.currentTimeMillis, in milliseconds; only read while
	 * isrefresh is true.
	 */
	private long start=0;
	/**
	 * True from refreshing() until completeRefresh; it decides which branch of i301resp handles a
	 * response.
	 */
	private boolean isrefresh=false;
	private long sleeptime;
	/**
	 * A Handler built without a looper argument delivers on the thread that constructed the
	 * fragment, so the sleeping thread posts here to call finishRefreshing.
	 */
	@SuppressLint("HandlerLeak")
	Handler mhandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshLayout.finishRefreshing();
		}	
	};
	@SuppressLint("HandlerLeak")
	Handler mhandler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRefreshLayout.backtop();
		}	
	};
}
