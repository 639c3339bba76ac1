/*
 * A ListView with a load-more footer and a pull-down refresh gesture. A release more than
 * PULL_DISTANCE raw pixels below the press, with the first row showing and refresh enabled, sets
 * mPullRefreshing and calls onRefresh; stopRefresh clears it. loadMore sets loading and calls
 * onLoadMore, and stopLoadMore clears it, so only one load runs at a time. Loads come from tapping
 * the footer or, after invokeOnScrolling, from scrolling to the end.
 */
package com.bz.nightclub.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bz.nightclub.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。头部不作为 ListView 的 header 加入，点击的位置就是数据的下标
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 60;

	public boolean mPullRefreshing;
	protected IXListViewListener listener;
	private boolean pullLoad;
	private boolean pullRefresh;
	private boolean loading;
	private boolean scrolling;
	/**
	 * -1 means no press has been seen, so an UP without a DOWN cannot start a refresh.
	 */
	private float downY = -1;
	private View footer;
	private TextView footerHint;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
	}

	public void setPullLoadEnable(boolean enable) {
		// The footer is added, not selectable, only when the setting changes from off to on, so
		// repeated calls never add it twice.
		if (enable && !pullLoad)
			addFooterView(footer, null, false);
		else if (!enable && pullLoad)
			removeFooterView(footer);
		pullLoad = enable;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 滚动到底部时自动加载更多 */
	public void invokeOnScrolling() {
		scrolling = true;
		// Loading at the end of a scroll starts only once this registers the view as its own
		// scroll listener.
		setOnScrollListener(this);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void loadMore() {
		if (loading || !pullLoad || listener == null)
			return;
		loading = true;
		footerHint.setText(R.string.xlistview_header_hint_loading);
		listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Raw screen coordinates are used, so the list scrolling under the finger does not
			// change the distance measured.
			if (downY >= 0 && pullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& ev.getRawY() - downY > PULL_DISTANCE && listener != null) {
				mPullRefreshing = true;
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		// The event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	/** 下拉刷新结束 */
	public void stopRefresh() {
		mPullRefreshing = false;
	}

	/** 用户的滚动停下时底部可见才加载更多（布局后的 onScroll 不加载） */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() includes the footer, so when the footer is present the last visible position
		// is the footer itself.
		if (scrolling && scrollState == SCROLL_STATE_IDLE && getCount() > 1 && getLastVisiblePosition() >= getCount() - 1)
			loadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
