/*
 * Message tab with a ViewPager of two child fragments: Tab_Message_New on page 0 and
 * Tab_Message_Hot on page 1. It uses MyFragmentPagerAdapter built on Act_Main.fm. Header taps
 * (txListener) and swipes (MyOnPageChangeListener) both select a page and recolor the header
 * through click_news or click_hot. onActivityCreated runs initView, initEvent and initData in that
 * order. onResume depends on the chat instance from initData, shows the unread marker from
 * CacheChat.isread, and returns to page 0 while InitPara.ISREFRESH is set. Two buttons open
 * Act_Chat_Recently and Act_Add_Message.
 */
package com.bz.nightclub.act.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.chat.Act_Chat_Recently;
import com.bz.nightclub.act.main.adapter.MyFragmentPagerAdapter;
import com.bz.nightclub.act.message.Act_Add_Message;
import com.bz.nightclub.act.message.Tab_Message_Hot;
import com.bz.nightclub.act.message.Tab_Message_New;
import com.bz.nightclub.db.CacheChat;
import com.bz.nightclub.tools.InitPara;

import java.util.ArrayList;

public class Tab_Message extends Fragment implements View.OnClickListener {
	private ViewPager mPager;
	private RelativeLayout rl_hot;
	private RelativeLayout rl_news;
	private TextView tv_hot;
	private TextView tv_new;
	private View view_new;
	private View view_hot;
	private View view_unread;
	private Activity activity;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Static, so it holds the last page selected by any instance; it is only written in
	 * onPageSelected.
	 */
	public static int currIndex;
	private ImageButton btn_addmessage;
	private ImageButton btn_message;
	private CacheChat chat;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_message, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		mPager = (ViewPager) getView().findViewById(R.id.pager_message);
		fragmentList = new ArrayList<Fragment>();
		Fragment btHot = new Tab_Message_Hot();
		Fragment btNew = new Tab_Message_New();
		fragmentList.add(btNew);
		fragmentList.add(btHot);
		// 给ViewPager设置适配器
		mPager.setAdapter(new MyFragmentPagerAdapter(Act_Main.fm, fragmentList));
		mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
		mPager.addOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
		rl_hot = (RelativeLayout) getView().findViewById(R.id.rl_hot);
		rl_news = (RelativeLayout) getView().findViewById(R.id.rl_news);
		tv_hot = (TextView) getView().findViewById(R.id.tv_hot);
		tv_new = (TextView) getView().findViewById(R.id.tv_new);
		view_new = getView().findViewById(R.id.view_new);
		view_hot = getView().findViewById(R.id.view_hot);
		view_unread = getView().findViewById(R.id.view_unread);
		btn_addmessage = (ImageButton) getView().findViewById(R.id.btn_addmessage);
		btn_message = (ImageButton) getView().findViewById(R.id.btn_message);
	}

	private void initEvent() {
		// The indexes match fragmentList order: 0 is the new page, 1 the hot page.
		rl_news.setOnClickListener(new txListener(0));
		rl_hot.setOnClickListener(new txListener(1));
		btn_addmessage.setOnClickListener(this);
		btn_message.setOnClickListener(this);
	}

	private void initData() {
		chat = new CacheChat();
	}

	@Override
	public void onResume() {
		super.onResume();
		// chat is created in initData during onActivityCreated, which runs before onResume. The
		// unread marker shows whenever isread returns a non-empty result.
		if (chat.isread(activity).size() == 0)
			view_unread.setVisibility(View.GONE);
		else
			view_unread.setVisibility(View.VISIBLE);
		// While InitPara.ISREFRESH is set, every resume returns to the new page. Nothing here
		// clears the flag.
		if (InitPara.ISREFRESH) {
			mPager.setCurrentItem(0);
			click_news();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_message:
			Intent intent = new Intent(activity, Act_Chat_Recently.class);
			startActivity(intent);
			break;
		case R.id.btn_addmessage:
			Intent intent1 = new Intent(activity, Act_Add_Message.class);
			startActivity(intent1);
			break;

		default:
			break;
		}

	}

	/**
	 * Highlights the hot header with tv_click_press_bg for both underline and text, and resets the
	 * new header to a white underline and title_text color; click_news is the exact mirror.
	 */
	private void click_hot() {
		view_new.setBackgroundResource(R.color.white);
		tv_new.setTextColor(getResources().getColor(R.color.title_text));
		view_hot.setBackgroundResource(R.color.tv_click_press_bg);
		tv_hot.setTextColor(getResources().getColor(R.color.tv_click_press_bg));
	}

	private void click_news() {
		view_new.setBackgroundResource(R.color.tv_click_press_bg);
		tv_new.setTextColor(getResources().getColor(R.color.tv_click_press_bg));
		view_hot.setBackgroundResource(R.color.white);
		tv_hot.setTextColor(getResources().getColor(R.color.title_text));
	}

	// 内容区域改变事件
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Calls the selected child fragment's onResume directly, so its content refreshes on every
		 * page change, not only on lifecycle resume. Pages other than 0 or 1 only update
		 * currIndex.
		 */
		public void onPageSelected(int arg0) {
			currIndex = arg0;
			fragmentList.get(currIndex).onResume();
			if (arg0 == 0) {
				click_news();
			} else if (arg0 == 1) {
				click_hot();
			}
		}

	}

	// 点击头标
	public class txListener implements View.OnClickListener {
		/**
		 * The page index this header selects, fixed when the listener is built.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// setCurrentItem does not fire onPageSelected when the page is already current, so the
			// header is recolored here as well.
			mPager.setCurrentItem(index);
			if (index == 0) {
				click_news();
			} else if (index == 1) {
				click_hot();
			}
		}
	}
}
