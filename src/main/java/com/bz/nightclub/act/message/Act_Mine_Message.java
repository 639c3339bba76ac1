/*
 * Hosts a two-page message screen: a ViewPager with the launch page at index 0 and the part page
 * at index 1, plus a header row with one tab for each page. Tapping a header tab moves the pager
 * and recolors the tabs. Swiping goes through MyOnPageChangeListener, which also recolors the
 * tabs, records the page in the static currIndex and re-runs the selected fragment's onResume. The
 * back button closes the activity.
 */
package com.bz.nightclub.act.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.main.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class Act_Mine_Message extends FragmentActivity implements
		View.OnClickListener {

	private ViewPager mPager;// 页卡内容

	private FragmentManager fm;
	private ArrayList<Fragment> fragmentList;// Fragment容器

	/**
	 * Static, so every instance of this activity shares it. It is written only in onPageSelected
	 * and is not reset in onCreate, so a new instance starts with whatever index an earlier one
	 * left.
	 */
	public static int currIndex = 0;// 当前页卡编号

	private TextView tv_launch, tv_part;
	private View view_part, view_launch;
	private RelativeLayout rl_launch, rl_part;

	private ImageButton btn_back_mine_message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_message);

		initViews();
		initEvents();
		initData();

	}

	protected void initViews() {

		mPager = (ViewPager) findViewById(R.id.pager_message_mine);

		fm = getSupportFragmentManager();// 实例化Fragment管理器
		fragmentList = new ArrayList<Fragment>();// 要装fragment的容器

		// 把每一个fragment放入容器中
		Fragment btLaunch = new Tab_Message_Launch();
		Fragment btPart = new Tab_Message_Part();

		// The order of these adds fixes the page indices (launch 0, part 1) that txListener and
		// onPageSelected test against.
		fragmentList.add(btLaunch);
		fragmentList.add(btPart);

		mPager.setAdapter(new MyFragmentPagerAdapter(fm, fragmentList));
		mPager.setCurrentItem(0);// 进入第一页
		// The listener is added after setCurrentItem(0), so that initial move does not reach
		// onPageSelected or currIndex.
		mPager.addOnPageChangeListener(new MyOnPageChangeListener());

		rl_launch = (RelativeLayout) this.findViewById(R.id.rl_launch);
		rl_part = (RelativeLayout) this.findViewById(R.id.rl_part);
		tv_launch = (TextView) this.findViewById(R.id.tv_launch);
		tv_part = (TextView) this.findViewById(R.id.tv_part);
		view_launch = findViewById(R.id.view_launch);
		view_part = findViewById(R.id.view_part);
		
		btn_back_mine_message = (ImageButton) this.findViewById(R.id.btn_back_mine_message);

	}

	protected void initEvents() {
		// Each index must match its fragment's position in fragmentList, or the tab would open the
		// other page.
		rl_launch.setOnClickListener(new txListener(0));
		rl_part.setOnClickListener(new txListener(1));
		
		btn_back_mine_message.setOnClickListener(this);
		
	}

	protected void initData() {
		
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back_mine_message:
			finish();
			break;

		default:
			break;
		}
	}

	// 选中发起页
	private void click_launch() {
		// Underlines and colors the launch tab and resets the part tab to white and title color;
		// click_part below does the mirror image.
		view_part.setBackgroundResource(R.color.white);
		tv_part.setTextColor(getResources().getColor(R.color.title_text));
		view_launch.setBackgroundResource(R.color.tv_click_press_bg);
		tv_launch.setTextColor(getResources().getColor(R.color.tv_click_press_bg));
	}

	// 选中参与页
	private void click_part() {
		view_part.setBackgroundResource(R.color.tv_click_press_bg);
		tv_part.setTextColor(getResources().getColor(R.color.tv_click_press_bg));
		view_launch.setBackgroundResource(R.color.white);
		tv_launch.setTextColor(getResources().getColor(R.color.title_text));
	}

	/**
	 * Holds one fixed page index. A tap moves the pager and recolors directly; an index other than
	 * 0 or 1 only moves the pager.
	 */
	public class txListener implements View.OnClickListener {

		private int index = 0;

		public txListener(int i) {

			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);

			if (index == 0) {
				click_launch();
			} else if (index == 1) {
				click_part();
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int arg0) {

			currIndex = arg0;
			// Calls the fragment's onResume directly, outside the lifecycle, so whatever reload
			// logic it has runs each time its page is selected.
			fragmentList.get(currIndex).onResume();

			if (arg0 == 0) {
				click_launch();
			} else if (arg0 == 1) {
				click_part();
			}
		}
	}

}
