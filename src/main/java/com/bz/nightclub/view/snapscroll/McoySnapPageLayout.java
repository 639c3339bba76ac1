/*
 * Stacks two full-size pages and switches between them by scrolling its own content; page records
 * which one is showing. An upward move from the bottom of the upper page is intercepted once it
 * passes the touch slop, and so is a downward move from the top of the lower page. Once it passes
 * SNAP_DISTANCE, snapTo starts a Scroller animation that computeScroll advances frame by frame.
 * Until setSnapPages is called, no touch is intercepted.
 */
package com.bz.nightclub.view.snapscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页：上页到底后继续上拉翻到下页，下页在顶部时下拉回到上页
 */
public class McoySnapPageLayout extends ViewGroup {

	public interface McoySnapPage {
		View getRootView();

		boolean isAtTop();

		boolean isAtBottom();
	}

	/**
	 * Finger travel from the press point, in plain pixels with no density scaling, needed before a
	 * snap.
	 */
	private static final int SNAP_DISTANCE = 100;

	private final Scroller scroller;
	private final int touchSlop;
	private McoySnapPage top, bottom;
	private int page;
	private float downY;

	public McoySnapPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSnapPages(McoySnapPage top, McoySnapPage bottom) {
		this.top = top;
		this.bottom = bottom;
		removeAllViews();
		addView(top.getRootView());
		addView(bottom.getRootView());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (top == null)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// taken at the touch slop, before the page's ScrollView claims the drag
			return (page == 0 && dy < -touchSlop && top.isAtBottom())
					|| (page == 1 && dy > touchSlop && bottom.isAtTop());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Snaps as soon as a move crosses the distance, not only on release; snapTo ignores later
		// repeats once page already matches.
		if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - downY;
			if (page == 0 && dy < -SNAP_DISTANCE)
				snapTo(1);
			else if (page == 1 && dy > SNAP_DISTANCE)
				snapTo(0);
		}
		return true;
	}

	private void snapTo(int target) {
		if (page == target)
			return;
		page = target;
		// Animates from the current scroll position to target times the height over 400 ms.
		scroller.startScroll(0, getScrollY(), 0, target * getHeight() - getScrollY(), 400);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			// Keeps asking for frames until the Scroller reports it has finished.
			postInvalidate();
		}
	}
}
