/*
 * Adds pull-to-refresh to its first child. onInterceptTouchEvent remembers where the press began
 * and claims a downward move of more than 10 pixels, but only when the child is at its top and no
 * refresh is running. onTouchEvent then shifts the child by half the pull. On release past
 * PULL_DISTANCE with a listener set, it raises refreshing and calls refreshing(). While that flag
 * is up, new pulls are not intercepted and the child keeps its offset until finishRefreshing()
 * clears it.
 */
package com.bz.nightclub.ui.animation.circlerefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * 包住一个列表的下拉刷新：列表在顶部时下拉超过一段距离松开，调用 refreshing()；
 * finishRefreshing() 收起后调用一次 completeRefresh()
 */
public class CircleRefreshLayout extends FrameLayout {

	public interface OnCircleRefreshListener {
		void refreshing();

		void completeRefresh();
	}

	/**
	 * Compared with the raw finger travel, not the halved offset: a 130-pixel pull moves the child
	 * 65 and still refreshes.
	 */
	private static final int PULL_DISTANCE = 120;

	private OnCircleRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public CircleRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnCircleRefreshListener listener) {
		this.listener = listener;
	}

	private View child() {
		return getChildAt(0);
	}

	/**
	 * An empty list counts as at the top, and so does a missing child.
	 */
	private boolean childAtTop() {
		View child = child();
		if (child instanceof AbsListView) {
			AbsListView list = (AbsListView) child;
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return child == null || !child.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downY = ev.getY();
		else if (ev.getAction() == MotionEvent.ACTION_MOVE)
			return !refreshing && childAtTop() && ev.getY() - downY > 10;
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float offset = Math.max(0, ev.getY() - downY) / 2;
			if (child() != null)
				child().setTranslationY(offset);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (ev.getY() - downY > PULL_DISTANCE && !refreshing && listener != null) {
				refreshing = true;
				listener.refreshing();
			} else if (!refreshing && child() != null) {
				child().setTranslationY(0);
			}
			return true;
		}
		return true;
	}

	/** 刷新结束：列表回到原位后通知 completeRefresh */
	public void finishRefreshing() {
		// Returning early means completeRefresh is called once per refresh.
		if (!refreshing)
			return;
		refreshing = false;
		// Posting lets this be called from any thread; the view reset and the callback both run on
		// the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (child() != null)
					child().setTranslationY(0);
				if (listener != null)
					listener.completeRefresh();
			}
		});
	}

	/** 列表回到顶部 */
	public void backtop() {
		if (child() instanceof AbsListView)
			((AbsListView) child()).setSelection(0);
	}
}
