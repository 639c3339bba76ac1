/*
 * Home tab that loads three server lists and shows them as a party list, a bar grid and an image
 * carousel. onCreate builds Msg301, Msg308 and Msg312 around the host activity and pop, then
 * starts each one with its own OpControl. Their results come back through i301resp, i308resp and
 * i312resp, which swap the new lists into the adapters or rebuild the carousel. init(), run from
 * onActivityCreated, creates those adapters and wires the click handlers. Picking a city stores it
 * in CacheBase and reruns all three requests through onRefresh. Clicks on list items or carousel
 * images open Act_Bar, Act_Party or Act_Help with an entity or URL extra. The scene buttons go to
 * Act_Login when no user is cached.
 */
package com.bz.nightclub.act.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.activty.Act_Party;
import com.bz.nightclub.act.bar.Act_Bar;
import com.bz.nightclub.act.login.Act_Login;
import com.bz.nightclub.act.other.Act_Help;
import com.bz.nightclub.act.scene.ActScenePay;
import com.bz.nightclub.adapter.Activity_Adapter;
import com.bz.nightclub.adapter.Bar_Main_Adapter;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.entity.Carousel;
import com.bz.nightclub.entity.City;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp301I;
import com.bz.nightclub.net.respi.Resp308I;
import com.bz.nightclub.net.respi.Resp312I;
import com.bz.nightclub.net.respi.msg.Msg301;
import com.bz.nightclub.net.respi.msg.Msg308;
import com.bz.nightclub.net.respi.msg.Msg312;
import com.bz.nightclub.tools.ShowCenterPop;
import com.bz.nightclub.view.AutoGridView;
import com.bz.nightclub.view.MeasureListView;
import com.bz.nightclub.view.cycleViewPager.CycleViewPager;
import com.bz.nightclub.view.cycleViewPager.ViewFactory;
import com.bz.nightclub.view.dialog.ListDialog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Tab_Main extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, Resp308I,
		Resp301I, Resp312I, CycleViewPager.ImageCycleViewListener {
	private Activity_Adapter activity_adapter;
	private TextView tv_main_title;
	private Bar_Main_Adapter bar_adapter;
	private TextView tv_main_city;
	private AutoGridView gv_bar_img;
	private RelativeLayout rl_ticket;
	private RelativeLayout rl_party;
	private MeasureListView list_activty;
	private ImageView iv_main_city;
	private Activity activity;
	private Msg301 msg301;
	private Msg308 msg308;
	private Msg312 msg312;
	public ShowCenterPop pop = null;
	private Button btn_scence;
	private Button btn_scence1;
	private List<City> list_city;
	private ListDialog dialog;
	private User user;
	/**
	 * Display width in pixels, filled by getwidth(); it stays 0 until that runs.
	 */
	private int SCREEN_WIDTH;
	private CycleViewPager cycleViewPager;
	private List<ImageView> views;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		pop = ShowCenterPop.getInstance(activity);
	}

	/**
	 * Must run before getcycleheight(), which otherwise divides the default 0 and gives a
	 * zero-height carousel.
	 */
	private void getwidth() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
	}

	private int getcycleheight() {
		// Keeps the carousel at a 2:1 width-to-height ratio, e.g. a 1080 px wide screen gives a
		// 540 px tall carousel.
		return SCREEN_WIDTH / 2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three request objects share the same activity, callback target and pop; onRefresh
		// reuses these same instances.
		msg301 = new Msg301(activity, this, pop);
		msg308 = new Msg308(activity, this, pop);
		msg312 = new Msg312(activity, this, pop);
		// The requests start here in onCreate, before init() has created bar_adapter and
		// activity_adapter, which the response callbacks write into.
		msg301.refresh_page();
		OpControl c = new OpControl(msg301);
		c.start();
		OpControl c1 = new OpControl(msg308);
		c1.start();
		OpControl c2 = new OpControl(msg312);
		c2.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();

	}

	@SuppressLint("NewApi")
	private void initialize(List<Carousel> imgs) {
		cycleViewPager = (CycleViewPager) activity.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		LinearLayout llcycleView = (LinearLayout) getView().findViewById(R.id.llcycleView);
		views = new ArrayList<ImageView>();
		// Fetches the width first because the next lines size llcycleView from it.
		getwidth();
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) llcycleView.getLayoutParams();
		lp1.height = getcycleheight();
		llcycleView.setLayoutParams(lp1);
		views.add(ViewFactory.getImageView(activity, imgs.get(imgs.size() - 1).getImg()));
		for (int i = 0; i < imgs.size(); i++) {
			views.add(ViewFactory.getImageView(activity, imgs.get(i).getImg()));
		}
		views.add(ViewFactory.getImageView(activity, imgs.get(0).getImg()));

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, imgs, this);
		// 设置轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(5000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * Sets up the global ImageLoader singleton with stub, empty-URI and error drawables, memory
	 * and disc caching, MD5-named disc files and LIFO task order, so the most recently requested
	 * images load first. It is called from every init().
	 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty).showImageOnFail(R.drawable.icon_error)
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity.getApplicationContext())
				.defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {

		list_activty = (MeasureListView) getView().findViewById(R.id.list_activity);
		tv_main_title = (TextView) getView().findViewById(R.id.tv_main_title);
		iv_main_city = (ImageView) getView().findViewById(R.id.iv_main_city);
		gv_bar_img = (AutoGridView) getView().findViewById(R.id.gv_bar_img);
		btn_scence = (Button) getView().findViewById(R.id.btn_scence);
		btn_scence1 = (Button) getView().findViewById(R.id.btn_scence1);
		tv_main_city = (TextView) getView().findViewById(R.id.tv_main_city);
		rl_ticket = (RelativeLayout) getView().findViewById(R.id.rl_ticket);
		rl_party = (RelativeLayout) getView().findViewById(R.id.rl_party);
		bar_adapter = new Bar_Main_Adapter(activity);
		gv_bar_img.setAdapter(bar_adapter);
		tv_main_title.setText("去 酒 吧");
		// The adapter starts with whatever msg301 holds at this moment; i301resp later replaces
		// listItems with the loaded list.
		activity_adapter = new Activity_Adapter(activity, msg301.getList());
		list_activty.setAdapter(activity_adapter);
		configImageLoader();
		user = CacheUser.getUser(activity);
		gv_bar_img.setOnItemClickListener(this);
		list_activty.setOnItemClickListener(this);
		btn_scence.setOnClickListener(this);
		btn_scence1.setOnClickListener(this);
		iv_main_city.setOnClickListener(this);
		tv_main_city.setOnClickListener(this);
		// The city label is only set when a city is cached; otherwise it keeps its layout text.
		if (CacheBase.getMycity(activity) != null)
			tv_main_city.setText(CacheBase.getMycity(activity).getCit());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_main_city:
		case R.id.iv_main_city:

			// The dialog rows are built in list_city order, so the clicked position arg2 indexes
			// list_city directly in the listener below.
			list_city = CacheBase.get_city(activity);
			String[] mItems = new String[list_city.size()];
			for (int i = 0; i < list_city.size(); i++)
				mItems[i] = list_city.get(i).getCit();
			ListDialog.Builder builder = new ListDialog.Builder(activity);
			builder.setTitle("选择城市");
			builder.setItems(mItems, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// dialog is assigned after this listener is created, but by the time a row can
					// be clicked it holds the shown dialog.
					if (dialog != null)
						dialog.cancel();
					City city = list_city.get(arg2);
					CacheBase.setMycity(city);
					onRefresh();
					tv_main_city.setText(city.getCit());

				}
			});
			dialog = builder.create();
			dialog.show();
			break;
		case R.id.btn_scence:
		case R.id.btn_scence1:
			// Reads the cached user fresh rather than the user field, so a login since init() is
			// respected.
			if (CacheUser.getUser(activity) == null) {
				pop.showmessage("请登录");
				Intent intent = new Intent(activity, Act_Login.class);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, ActScenePay.class);
				activity.startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Reruns all three requests with the current cached city, e.g. right after a city is chosen
	 * from the dialog.
	 */
	public void onRefresh() {
		msg301.refresh_page();
		OpControl c = new OpControl(msg301);
		c.start();
		OpControl c1 = new OpControl(msg308);
		c1.start();
		OpControl c2 = new OpControl(msg312);
		c2.start();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			// One handler serves both the bar grid and the party list and tells them apart by the
			// root type of the item view: a LinearLayout means a bar from msg308, a RelativeLayout
			// a party from msg301. Any exception, such as a position outside the list, is
			// swallowed and nothing opens.
			if (arg1 instanceof LinearLayout) {
				Intent intent = new Intent(activity, Act_Bar.class);
				Bar bar = msg308.getList().get(arg2);
				user = CacheUser.getUser(activity);
				if (user != null) {
					// Adds the current user's id to the bar passed to Act_Bar when a user is
					// cached.
					bar.setUid(user.getUser_id());
				}
				intent.putExtra("BAR", bar);
				startActivity(intent);
			} else if (arg1 instanceof RelativeLayout) {
				Intent intent = new Intent(activity, Act_Party.class);
				intent.putExtra("PARTY", msg301.getList().get(arg2));
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void i308resp(int what, JSONObject json) {
		// Hides the bar section for a null or empty list, and hands that same list reference to
		// the grid adapter.
		if (msg308.getList() == null || msg308.getList().size() == 0)
			rl_ticket.setVisibility(View.GONE);
		else
			rl_ticket.setVisibility(View.VISIBLE);
		bar_adapter.listItems = msg308.getList();
		bar_adapter.notifyDataSetChanged();
	}

	@Override
	public void i301resp(int what, JSONObject json) {
		// Same rule as i308resp, applied to the party section and msg301's list.
		if (msg301.getList() == null || msg301.getList().size() == 0)
			rl_party.setVisibility(View.GONE);
		else
			rl_party.setVisibility(View.VISIBLE);
		activity_adapter.listItems = msg301.getList();
		activity_adapter.notifyDataSetChanged();
	}

	@Override
	public void i312resp(int what, JSONObject json) {

		// Every 312 response with pictures rebuilds the whole carousel.
		if (!msg312.getCarousels().isEmpty())
			initialize(msg312.getCarousels());

	}

	@Override
	public void onImageClick(Carousel info, int position, View imageView) {

		if (cycleViewPager.isCycle()) {
			position = position - 1;
		}
		// Type 1 opens a bar by numeric id (Integer.parseInt throws on a non-numeric id), type 2
		// opens a party by its id string, and type 3 opens Act_Help with the id as its URL. Any
		// other type does nothing.
		switch (info.getType()) {
		case 1:
			// 酒吧
			Intent intent = new Intent(activity, Act_Bar.class);
			Bar bar = new Bar();
			bar.setId(Integer.parseInt(info.getId()));
			intent.putExtra("BAR", bar);
			startActivity(intent);
			break;
		case 2:
			// 活动
			Intent intent1 = new Intent(activity, Act_Party.class);
			Party party = new Party();
			party.setAid(info.getId());
			intent1.putExtra("PARTY", party);
			startActivity(intent1);
			break;
		case 3:
			// 资讯
			Intent intent2 = new Intent(activity, Act_Help.class);
			intent2.putExtra("URL", info.getId());
			intent2.putExtra("TITLE", "资讯");
			startActivity(intent2);
			break;
		}
	}

}
