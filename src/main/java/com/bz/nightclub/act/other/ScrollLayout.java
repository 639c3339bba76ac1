/*
 * Horizontal pager: children sit side by side, each as wide as the view, and finger drags scroll
 * the content. On release, the fling speed or the nearest page picks a target screen, a Scroller
 * animates there through computeScroll, and the listener gets the page index. A fling past the
 * last page with a listener set bounces back and reports the child count instead.
 */
package com.bz.nightclub.act.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导页：左右滑动翻页，停下后通知 OnViewChangeListener；在最后一页继续左滑时通知页数（超过最后一页）
 */
public class ScrollLayout extends ViewGroup {

	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private OnViewChangeListener listener;
	private int currentScreen;
	private float lastX;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child gets the parent's own measure specs, so every page is measured like the whole
		// view.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			lastX = ev.getX();
		// Takes over only once the finger has moved more than 10px horizontally from the down
		// point, so taps still reach the pages.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - event.getX()), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second; a negative value means the finger moved left.
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A fast left fling goes forward and a fast right fling goes back. Otherwise the
			// nearest page wins: scrollX 1000 with width 720 gives (1000+360)/720 = 1, and max(1,
			// ...) avoids dividing by zero before layout.
			if (velocity < -SNAP_VELOCITY)
				snapToScreen(currentScreen + 1);
			else if (velocity > SNAP_VELOCITY)
				snapToScreen(currentScreen - 1);
			else
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		if (whichScreen >= getChildCount() && listener != null) {
			// 最后一页继续左滑
			scroller.startScroll(getScrollX(), 0, (getChildCount() - 1) * getWidth() - getScrollX(), 0, 300);
			invalidate();
			// currentScreen stays on the last page; the listener gets the count, which is one past
			// the last index.
			listener.OnViewChange(getChildCount());
			return;
		}
		// Without a listener an overshoot is clamped like any other target, e.g. -1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scroller.startScroll(getScrollX(), 0, whichScreen * getWidth() - getScrollX(), 0, 300);
		currentScreen = whichScreen;
		invalidate();
		// Called even when the target equals the current screen.
		if (listener != null)
			listener.OnViewChange(currentScreen);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			// Keeps redrawing until the scroller reports the animation finished.
			postInvalidate();
		}
	}
}
