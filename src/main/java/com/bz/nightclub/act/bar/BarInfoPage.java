/*
 * Fills the first page of a bar's booking view with the bar's image, name, address and date, a
 * list of bookable seats, and hour and minute pickers limited to the bar's opening hours. The
 * constructor builds the views while bar is still null, so the pickers first get a generic hour
 * list. setInfo later stores the bar and seats and reruns initTime, which parses the opening and
 * closing times, rebuilds both lists and picks defaults. The picker listeners move a pick that is
 * earlier than now forward. night and tooLate treat a closing hour below the opening hour as a
 * time after midnight. Choosing a seat opens the ticket screen with the picked time.
 */
package com.bz.nightclub.act.bar;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.login.Act_Login;
import com.bz.nightclub.act.other.Act_Help;
import com.bz.nightclub.adapter.BarSeat_Adapter;
import com.bz.nightclub.adapter.resp.ISelectSeat;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.entity.Seat;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.view.MeasureListView;
import com.bz.nightclub.view.PickerView;
import com.bz.nightclub.view.combination.StepView;
import com.bz.nightclub.view.snapscroll.McoyScrollView;
import com.bz.nightclub.view.snapscroll.McoySnapPageLayout;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BarInfoPage implements McoySnapPageLayout.McoySnapPage, ISelectSeat, View.OnClickListener {
	private View rootView = null;
	private McoyScrollView mcoyScrollView = null;
	private Activity context;
	private ImageView iv_bar_img;
	private int SCREEN_WIDTH;

	private TextView tv_bar_name;
	private TextView tv_bar_address;
	private TextView tv_order_date;
	private TextView tv_no_order;
	private TextView tv_no_seat;
	private PickerView pv_hours;
	private PickerView pv_minute;
	private StepView mStepView;
	private LinearLayout ll_map;
	private Bar bar;
	private List<Seat> seats;// 可预定的桌位信息

	private BarSeat_Adapter seat_adapter;
	private MeasureListView list_barseat;
	private User user;

	private int mHour;//当前小时
	private int mMinute;//当前分钟

	private int startminute;
	private int endminute;
	private int start;
	private int end;
	private String hours;
	private String minute;

	private ShowCenterPop pop;

	private List<String> listhours;
	private List<String> listminute;
	private RelativeLayout rl_bar_order_time;

	public BarInfoPage(Activity context, View view) {
		this.context = context;
		this.rootView = view;
		initViews();
		// Initialises the shared ImageLoader singleton, which initData later uses to show the bar
		// image.
		configImageLoader();
	}

	private void initViews() {
		mcoyScrollView = (McoyScrollView) rootView
				.findViewById(R.id.product_scrollview);
		iv_bar_img = (ImageView) rootView.findViewById(R.id.iv_bar_img);
		mStepView = (StepView) rootView.findViewById(R.id.stepView);
		mStepView.settext();
		mStepView.stepview1();
		tv_bar_name = (TextView) rootView.findViewById(R.id.tv_bar_name);
		tv_bar_address = (TextView) rootView.findViewById(R.id.tv_bar_address);
		tv_order_date = (TextView) rootView.findViewById(R.id.tv_order_date);
		pv_hours = (PickerView) rootView.findViewById(R.id.pv_hours);
		pv_minute = (PickerView) rootView.findViewById(R.id.pv_minute);
		tv_no_order = (TextView) rootView.findViewById(R.id.tv_no_order);
		ll_map = (LinearLayout) rootView.findViewById(R.id.ll_map);
		rl_bar_order_time = (RelativeLayout) rootView.findViewById(R.id.rl_bar_order_time);
		tv_no_seat = (TextView) rootView.findViewById(R.id.tv_no_seat);

		// Read again when a seat is chosen, so a login made from this page counts.
		user = CacheUser.getUser(context);
		// At this point bar is null, so only the pickers, their listeners and the defaults are set
		// up.
		initTime();
		list_barseat = (MeasureListView) rootView.findViewById(R.id.list_barseat);
		seat_adapter = new BarSeat_Adapter(context);
		seat_adapter.setiSelectSeat(this);
		list_barseat.setAdapter(seat_adapter);
		ll_map.setOnClickListener(this);
		// getwidth must run before getheight, which derives the image height from SCREEN_WIDTH.
		getwidth();
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) iv_bar_img.getLayoutParams();
		// The image is twice as wide as it is tall, e.g. a 1080-pixel-wide screen gives a height
		// of 540.
		lp1.height = getheight();
		lp1.width = SCREEN_WIDTH;
		iv_bar_img.setLayoutParams(lp1);
	}

	// 获取屏幕的宽度
	private void getwidth() {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
	}

	// 设置图片的高度
	private int getheight() {
		return SCREEN_WIDTH / 2;
	}

	/**
	 * Call this after construction; bar must be non-null because initData reads it right away.
	 */
	public void setInfo(Bar bar, List<Seat> seats) {
		this.bar = bar;
		this.seats = seats;
		initData();
	}
	
	public void setPop(ShowCenterPop pop) {
		this.pop = pop;
	}

	private void initTime() {
		Calendar mCalendar = Calendar.getInstance();  
		mCalendar.setTimeInMillis(System.currentTimeMillis());  
		mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		mMinute = mCalendar.get(Calendar.MINUTE); 
		if(bar != null) {
			// getSta and getEnd must be digit strings in the form "H:mm", or parseInt throws; e.g.
			// "20:30" gives start 20 and startminute 30.
			startminute = Integer.parseInt(bar.getSta().split(":")[1]);
			endminute = Integer.parseInt(bar.getEnd().split(":")[1]);
			start = Integer.parseInt(bar.getSta().split(":")[0]);
			end = Integer.parseInt(bar.getEnd().split(":")[0]);
			// Once closing time has passed, the time pickers are hidden and the no-booking text is
			// shown instead.
			if(tooLate()) {
				tv_no_order.setVisibility(View.VISIBLE);
				rl_bar_order_time.setVisibility(View.GONE);
			} else {
				tv_no_order.setVisibility(View.GONE);
				rl_bar_order_time.setVisibility(View.VISIBLE);
			}
		}

		pv_hours.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				BarInfoPage.this.hours = text;
				// An hour earlier than now snaps back to the current hour. If the current hour is
				// missing from the list (the bar has closed), the pick stays.
				String now = String.format("%02d", mHour);
				// For a bar open 20 to 02 at 22 o'clock, picking "21" (night 21) snaps back to
				// "22", while "01" (night 25) is kept.
				if(mHour > night(hours) && listhours.contains(now)) {
					pv_hours.setSelected(getdefaulthours(now));
				}
				// In the closing hour the minutes run from 00 up to endminute in steps of 10; e.g.
				// endminute 30 gives 00, 10, 20, 30.
				if (end == Integer.parseInt(hours)) {// 今天对应的最后一个时间段
					listminute = new ArrayList<String>();
					listminute.add("00");
					for (int i = 10; i <= endminute; i += 10) {
						listminute.add(Integer.toString(i));
					}
					pv_minute.setData(listminute);
				} else if (start == Integer.parseInt(hours)) { // 今天对应的第一个时间段
					listminute = new ArrayList<String>();
					// In the opening hour the minutes start at startminute; e.g. 30 gives 30, 40,
					// 50.
					if (startminute > 10) {
						for (int i = startminute; i < 60; i += 10) {
							listminute.add(Integer.toString(i));
						}
						pv_minute.setData(listminute);
					}
				} else {
					initminute();
				}
			}
		});
		pv_minute.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				BarInfoPage.this.minute = text;
				// The minute is only checked when the picked hour is the current hour.
				if(mHour == Integer.parseInt(hours) && mMinute > Integer.parseInt(minute)) {
					// Rounds now up to the next multiple of 10, e.g. 23 becomes 30 and 20 becomes 30;
					// at 60 the 00 of the next hour in the list is taken. In the list's last hour the
					// pick stays.
					int next = mMinute + (10 - mMinute % 10);
					int after = listhours.indexOf(hours) + 1;
					if (next < 60) {
						pv_minute.setSelected(getdefaultminute(Integer.toString(next)));
					} else if (after < listhours.size()) {
						pv_hours.setSelected(after);
						pv_minute.setSelected(0);
					}
				}
			}
		});
		// Both lists must exist before the defaults are picked, because getdefaulthours and
		// getdefaultminute search them.
		inithours();
		initminute();
		// 设置初始值
		hours = "21";
		minute = "30";
		// At 22:43 the value is 1363 + 7 = 1370, so the default becomes 22:50; at 23:55 it wraps
		// to 00:00.
		if (mHour * 60 + mMinute > 21 * 60 + 30) { //晚场已经超过21:30预定时间：下一个整10分
			int next = mHour * 60 + mMinute + (10 - mMinute % 10) % 10;
			hours = String.format("%02d", next / 60 % 24);
			minute = String.format("%02d", next % 60);
		}
		// If "21" is not an opening hour, getdefaulthours finds no match and the first hour is
		// selected.
		pv_hours.setSelected(getdefaulthours(hours));
		pv_minute.setSelected(getdefaultminute(minute));
	}

	private void initData() {
		ImageLoader.getInstance().displayImage(bar.getImg(), iv_bar_img);
		tv_bar_name.setText(bar.getName());
		tv_bar_address.setText(bar.getAddress());
		tv_order_date.setText(bar.getYmd());
		// 设置可预定位置
		seat_adapter.setSeats(seats);
		seat_adapter.setBar(bar);
		seat_adapter.notifyDataSetChanged();
		// Only an empty list switches to the no-seat text; a null list leaves both views as they
		// are.
		if (seats != null && seats.size() == 0) {
			tv_no_seat.setVisibility(View.VISIBLE);
			list_barseat.setVisibility(View.GONE);
		}
		// Runs again now that bar is set, so the hour list and defaults follow the bar's opening
		// hours.
		initTime();
	}

	/**
	 * Linear search; a missing target returns 0, which selects the first entry.
	 */
	private int getdefaulthours(String target) {// 获取字符串在数组中的位置
		int i = 0;
		for (i = 0; i < listhours.size(); i++) {
			if (target.equals(listhours.get(i))) {
				return i;
			}
		}
		return 0;
	}

	private int getdefaultminute(String target) {// 获取字符串在数组中的位置
		int i = 0;
		for (i = 0; i < listminute.size(); i++) {
			if (target.equals(listminute.get(i))) {
				return i;
			}
		}
		return 0;
	}

	private void inithours() {
		listhours = new ArrayList<String>();
		if (bar == null) {
             // Without a bar the list holds "00" to "24", 25 entries.
             for(int i=0;i<10;i++){
            	 listhours.add("0"+i);
             }
             for(int i=10;i<25;i++){
            	 listhours.add(Integer.toString(i));
             }
			pv_hours.setData(listhours);
		} else {
			// From the opening to the closing hour, past midnight when the bar closes after it;
			// hours below 10 get a leading zero to match the minute and hour string format.
			for (int i = start; ; i = (i + 1) % 24) {
				listhours.add(String.format("%02d", i));
				if (i == end)
					break;
			}
			pv_hours.setData(listhours);
		}
	}

	private void initminute() {
		listminute = new ArrayList<String>();
		listminute.add("00");
		for (int i = 10; i < 60; i += 10) {
			listminute.add(Integer.toString(i));
		}
		pv_minute.setData(listminute);
	}

	// 配置ImageLoader显示
	private void configImageLoader() {
		// Shows placeholder drawables while loading, for an empty URI and on failure, and caches
		// images in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// LIFO order serves the most recent requests first; disk cache files get MD5-based names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context.getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return true;
	}

	@Override
	public boolean isAtBottom() {
		// The page is at its bottom once scroll offset plus viewport height reaches the content
		// height; e.g. 600 + 1200 >= 1800.
		int scrollY = mcoyScrollView.getScrollY();
		int height = mcoyScrollView.getHeight();
		int scrollViewMeasuredHeight = mcoyScrollView.getChildAt(0)
				.getMeasuredHeight();
		return (scrollY + height) >= scrollViewMeasuredHeight;
	}

	/** The hour in the night that starts on the bar's date: past midnight it counts on from 24. */
	private int night(String hour) {
		int h = Integer.parseInt(hour);
		// For start 20 and end 2, "01" gives 25 and "22" stays 22; when end is not below start the
		// hour is returned unchanged.
		return end < start && h <= end ? h + 24 : h;
	}

	/** Now is at or past closing time (closing after midnight counts as the next day). */
	private boolean tooLate() {
		// For a bar open 20:00 to 02:30, close is 150 + 1440 = 1590, so 23:00 (1380) is not too
		// late.
		int close = end * 60 + endminute;
		if (end < start)
			close += 24 * 60;
		return mHour * 60 + mMinute >= close;
	}

	@Override
	public void selectSeat(int sid) {
		if(tooLate()) {
			if (pop != null) {
				pop.showmessage("今天太晚了，请明天再来预定");
			}
		} else {
			// pop is used here without a null check, so setPop must have been called before a seat
			// is chosen.
			user = CacheUser.getUser(context);
			if (user == null) {
				pop.showmessage("请登录");
				Intent intent = new Intent(context, Act_Login.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, Act_Ticket.class);
				bar.setSid(sid);
				// The booking time is the bar's date (the next day for an hour past midnight), a
				// space, then the picked hour and minute.
				String day = bar.getYmd();
				// An hour past midnight, such as "01" for a bar closing at 02 (night 25), moves
				// the date forward one day; if the date cannot be parsed, it is kept as it is.
				if (night(hours) > 23) {
					try {
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
						Calendar next = Calendar.getInstance();
						next.setTime(format.parse(day));
						next.add(Calendar.DATE, 1);
						day = format.format(next.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// The result is the date, a space, and then hour and minute, e.g. date plus "
				// 22:50".
				bar.setBookTime(day + " " + hours + ":" + minute);
				intent.putExtra("BAR", bar);
				intent.putExtra("TYPE", 1);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_map:// 导航
			Intent intent = new Intent(context, Act_Help.class);
			// Opens a driving-directions web page from the cached current location to the bar's
			// coordinates, using the cached city code as the region.
			intent.putExtra(
					"URL",
					"http://api.map.baidu.com/direction?origin="
							+ CacheBase.getLatlng() + "&destination="
							+ bar.getJwd() + "&mode=driving&region="
							+ CacheBase.getCityCode()
							+ "&output=html&src=APP_SOURCE");
			intent.putExtra("TITLE", "导航");
			context.startActivity(intent);
			break;
		}
	}
}
