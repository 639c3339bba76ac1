/*
 * A fragment that shows image pages in a ViewPager, with one indicator dot per Carousel entry. In
 * cycle mode, a swipe that settles on the first or last view jumps without animation to the
 * matching real page. infoIndex maps a page back to its Carousel entry for both the dots and the
 * click callbacks. With wheel on, a Runnable on the handler moves forward one page every time
 * interval. onCreateView must run before setWheel, setIndicatorCenter or setData, because they use
 * the views and handler it creates.
 */
package com.bz.nightclub.view.cycleViewPager;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bz.nightclub.R;
import com.bz.nightclub.entity.Carousel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播：views 为 [最后一张, 0..n-1, 第一张]，循环时滑到两端跳回中间；自动轮播，每张一个圆点
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	public interface ImageCycleViewListener {
		void onImageClick(Carousel info, int position, View imageView);
	}

	private ViewPager viewPager;
	private LinearLayout indicator;
	private final List<ImageView> views = new ArrayList<ImageView>();
	private final List<Carousel> infos = new ArrayList<Carousel>();
	private ImageView[] dots = new ImageView[0];
	private ImageCycleViewListener listener;
	private boolean cycle;
	private boolean wheel;
	private int time = 5000;
	private int current;
	private CycleViewPagerHandler handler;

	/**
	 * Schedules itself again only while wheel is on and there are at least two pages; the modulo
	 * wraps the last page back to 0.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (wheel && views.size() > 1) {
				viewPager.setCurrentItem((current + 1) % views.size(), true);
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicator = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPager.addOnPageChangeListener(this);
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isCycle() {
		return cycle;
	}

	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		// Removing the pending advance first means repeated calls never leave more than one
		// scheduled.
		handler.removeCallbacks(next);
		if (wheel)
			handler.postDelayed(next, time);
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setIndicatorCenter() {
		((android.widget.RelativeLayout.LayoutParams) indicator.getLayoutParams()).addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
		indicator.setGravity(Gravity.CENTER);
	}

	public void setData(List<ImageView> views, List<Carousel> infos, ImageCycleViewListener listener) {
		this.views.clear();
		this.views.addAll(views);
		this.infos.clear();
		this.infos.addAll(infos);
		this.listener = listener;
		indicator.removeAllViews();
		// The dots follow infos, not views, so their count can differ from the page count.
		dots = new ImageView[infos.size()];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, indicator, false);
			indicator.addView(dots[i]);
		}
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CycleViewPager.this.listener != null && !CycleViewPager.this.infos.isEmpty())
						CycleViewPager.this.listener.onImageClick(CycleViewPager.this.infos.get(infoIndex(position)), position, v);
				}
			});
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return CycleViewPager.this.views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = CycleViewPager.this.views.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// When cycling with more than one page, it starts on page 1. onPageSelected is called
		// directly so current and the dots match this starting page.
		viewPager.setCurrentItem(cycle && views.size() > 1 ? 1 : 0, false);
		onPageSelected(viewPager.getCurrentItem());
	}

	/** views 的下标对应的轮播数据 */
	private int infoIndex(int position) {
		// When not cycling, or when infos and views are the same length, a position maps to
		// itself, capped at the last entry.
		if (!cycle || infos.size() == views.size())
			return Math.min(position, infos.size() - 1);
		// For example, 3 infos in 5 views: position 0 gives 2, position 1 gives 0, and position 4
		// gives 0.
		return (position - 1 + infos.size()) % infos.size();
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		for (int i = 0; i < dots.length; i++)
			dots[i].setEnabled(i != infoIndex(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Acts only once scrolling has settled and there are more than two views. Position 0 jumps
		// to views.size() - 2 and the last position jumps to 1, both without animation.
		if (state == ViewPager.SCROLL_STATE_IDLE && cycle && views.size() > 2) {
			if (current == 0)
				viewPager.setCurrentItem(views.size() - 2, false);
			else if (current == views.size() - 1)
				viewPager.setCurrentItem(1, false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the auto-advance so the Runnable no longer drives this fragment's ViewPager after
		// its view is gone.
		handler.removeCallbacks(next);
	}
}
