/*
 * Lists bars on the home tab from a Msg308 request, with pull-to-refresh, load-more, a city picker
 * and a tap that opens a bar's details. onCreate builds msg and starts an OpControl on it. init
 * binds a Bar_Adapter to msg.getList(), and refresh and load-more each start a new OpControl on
 * that same msg. i308resp, the Resp308I callback, uses isrefresh to choose what to do with a
 * response. On a refresh it ends the animation no sooner than 800 ms after the pull began;
 * otherwise it pushes the list to the adapter and stops the load-more footer. completeRefresh
 * later redraws the list and, after a 200 ms wait, has mhandler2 call backtop.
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
import com.bz.nightclub.adapter.Bar_Adapter;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.entity.City;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp308I;
import com.bz.nightclub.net.respi.msg.Msg308;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.ui.animation.circlerefresh.CircleRefreshLayout;
import com.bz.nightclub.view.dialog.ListDialog;
import com.bz.nightclub.view.xlistview.XListView;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description Tab首 页
 */
@SuppressLint("HandlerLeak")
public class Tab_Reservation extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener,Resp308I {	
	private XListView list_activty;	
	private TextView tv_main_title, tv_main_city; 
	private Bar_Adapter bar_adapter; 
	private Activity activity;
	private Msg308 msg; 
	private CircleRefreshLayout mRefreshLayout;	 
	private ListDialog dialog; 
	private List<City> list_city; 
	/**
	 * Obtained in onAttach and handed to Msg308; the lifecycle runs onAttach before onCreate, so
	 * it exists when msg is built.
	 */
	public ShowCenterPop pop = null;	 
	@Override	 
	public void onAttach(Activity activity) {	 
	super.onAttach(activity); 
	this.activity = activity;   	
	pop = ShowCenterPop.getInstance(activity);	 
	}	 
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
	super.onCreate(savedInstanceState);	
	// isrefresh starts false, so the answer to this first request takes the else branch of
	// i308resp and fills the adapter.
	msg = new Msg308(activity, this, pop);	     	
	OpControl c = new OpControl(msg);   	  	
	c.start();   	
	}	 
	 @Override    
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,       	 	Bundle savedInstanceState) {  
	 return inflater.inflate(R.layout.tab_main, container, false);    	
	 } 
	  @Override	 
	  public void onActivityCreated(Bundle savedInstanceState) {        	
		  super.onActivityCreated(savedInstanceState);           	
		  init();        	onRefresh();     
	  }	 
	  @Override 
	  public void onResume() { 
	   super.onResume();
	 }	 
	private void init() { 
		list_activty = (XListView) getView().findViewById(R.id.list_activity); 
		mRefreshLayout = (CircleRefreshLayout) getView().findViewById(R.id.refresh_layout);
		tv_main_city = (TextView) getView().findViewById(R.id.tv_main_city); 
		tv_main_title = (TextView) getView().findViewById(R.id.tv_main_title); 
		tv_main_title.setText("首  页"); 
		tv_main_city.setOnClickListener(this); 
		list_activty.setPullLoadEnable(true);
		list_activty.invokeOnScrolling(); 
		list_activty.setXListViewListener(this); 
		// The adapter starts on the list msg returns now, and listItems is reassigned from
		// msg.getList() after each response so redraws use the latest list.
		bar_adapter = new Bar_Adapter(activity, msg.getList()); 
		list_activty.setAdapter(bar_adapter);
		list_activty.setOnItemClickListener(this); 
		mRefreshLayout.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener(){	   
		@Override	   
		public void refreshing() {  
			// Recording the start time and raising the flag before the request lets i308resp
			// measure the spinner's age and take the refresh branch.
			start=System.currentTimeMillis();	
			isrefresh=true;		    
			OpControl c = new OpControl(msg);			
			c.start();	  
		}		   
		@Override	  
		public void completeRefresh() {	    
		// Clearing the flag first means any response arriving from here on is treated as a
		// load-more.
		isrefresh=false;		    
		bar_adapter.listItems=msg.getList();	    
		bar_adapter.notifyDataSetChanged();	    
		 // backtop runs about 200 ms after the redraw. The waiting thread posts to mhandler2
		 // because that handler delivers on the thread that created the fragment.
		 new Thread(){		     
		 @Override		    
		public void run() {			
		super.run();			
		try {			
			Thread.sleep(200);		    
		   } catch (InterruptedException e) {						
			  e.printStackTrace();			    
		}			    
			  // Local Message shadowing the msg field. Its what=1 is set but mhandler2 never reads
			  // it.
			  Message msg = new Message();	
			   msg.what = 1;			
			   mhandler2.sendMessage(msg);		    
			    }	
			}.start();	
			 }   
	}); 
	} 
	@Override 
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.tv_main_city: 
		// The picker's row position indexes list_city directly, so mItems keeps the same order. An
		// empty cached city list gives an empty dialog.
		list_city = CacheBase.get_city(activity); 
		String[] mItems = new String[list_city.size()]; 
		for (int i = 0; i < list_city.size(); i++) { 
		mItems[i] = list_city.get(i).getCit();
	} 	    
	ListDialog.Builder builder = new ListDialog.Builder(activity); 	
	builder.setTitle("选择城市"); builder.setItems(mItems, new AdapterView.OnItemClickListener() { 
	@Override 
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) { 
	if (dialog != null)			
	dialog.cancel();		    
	City city=list_city.get(arg2);	 
	CacheBase.setMycity(city);		
	onRefresh();		
	tv_main_city.setText(city.getCit());}		
	}); 	
	dialog = builder.create(); 	
	dialog.show(); 		
	break; 	
	} 
	} 
	@Override 
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)	{		
		// The tapped position indexes msg.getList() directly, and that entry is sent as the BAR
		// extra. Any exception, such as a position outside the list, is swallowed and nothing
		// opens.
		try {			
			if (dialog!=null) {				
				dialog.cancel();			
		}			
		Intent intent=new Intent(activity, Act_WebActivtyDetails.class);	    
		intent.putExtra("BAR",msg.getList().get(arg2));	
		startActivity(intent);	
		} catch (Exception e) {	
			
		} 
	} 
	@Override 
	public void onRefresh() {	
		
	} 
	@Override 
	public void onLoadMore() { 
	   // Starts another request on the same msg. isrefresh stays false, so i308resp treats the
	   // answer as a load-more.
	   OpControl c = new OpControl(msg);		
	   c.start();	
	} 
	@Override 
	public void i308resp(int what, JSONObject json) {	
	if (isrefresh) {	    
		// Remaining part of an 800 ms minimum spinner time. For example, a response 650 ms after
		// refreshing() leaves 150, so a thread sleeps 150 ms before mhandler1 finishes the
		// refresh. A response after 1000 ms gives -200, and the refresh ends immediately.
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
		bar_adapter.listItems=msg.getList();			
		// The redraw comes after listItems is repointed so it shows the new list; stopLoadMore
		// then ends the footer's loading state.
		bar_adapter.notifyDataSetChanged();		
		list_activty.stopLoadMore();	
	} 
	} 
	Handler mhandler = new Handler() {   
	public void handleMessage(Message msg) {     
		super.handleMessage(msg);	
		if (!isrefresh) {		
			bar_adapter.notifyDataSetChanged();		
	}	
	}	 
	}; 
	/**
	 * Time of the latest refreshing() call in milliseconds; only read while isrefresh is true.
	 */
	private long start=0; 	
	/**
	 * True from refreshing() until completeRefresh; it chooses the branch in i308resp.
	 */
	private boolean isrefresh=false; 	
	/**
	 * Written by i308resp on each refresh response and read afterwards by the delay thread it
	 * starts.
	 */
	long sleeptime; 	
	/**
	 * Calls finishRefreshing on the fragment's creating thread when the delay thread in i308resp
	 * posts its message.
	 */
	@SuppressLint("HandlerLeak") 	
	Handler mhandler1 = new Handler() { 	
		public void handleMessage(Message msg) { 	
			super.handleMessage(msg); 	
			mRefreshLayout.finishRefreshing(); 	
	}	 
	}; 	
	/**
	 * Calls backtop when the delay thread started in completeRefresh posts its message.
	 */
	@SuppressLint("HandlerLeak") 	
	Handler mhandler2 = new Handler() { 	
		public void handleMessage(Message msg) { 	
		super.handleMessage(msg);	
		mRefreshLayout.backtop();	
		}	 
	}; 
}
