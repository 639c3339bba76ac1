/*
 * Grid view that reports taps on empty grid area to an optional listener and, under wrap_content,
 * measures its full height. Without a listener, touches go straight to GridView. With one,
 * onTouchEvent records where each press starts in x1 and y1. On release over no item with at most
 * 45 pixels of vertical travel, it passes the event to GridView and returns the listener's result
 * instead of GridView's.
 */
package com.bz.nightclub.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

@SuppressLint("ClickableViewAccessibility")
public class AutoGridView extends GridView {
	// 通知接口
	public interface OnTouchInvalidPositionListener {
		boolean onTouchInvalidPosition(int motionEvent, View view);
	}

	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;
	/**
	 * When null, onTouchEvent skips all tap detection and behaves exactly like GridView.
	 */
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public AutoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoGridView(Context context) {
		super(context);
	}

	public AutoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean processed = false;

		if (mTouchInvalidPosListener == null) {
			processed = super.onTouchEvent(ev);
		} else if (!isEnabled()) {
			// A disabled view that is clickable still consumes the touch
			// events, it just doesn't respond to them.
			return isClickable() || isLongClickable();
		} else {
			int motionPosition = pointToPosition((int) ev.getX(),
					(int) ev.getY());
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x1 = ev.getX();
				y1 = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				x2 = ev.getX();
				y2 = ev.getY();
				// Only vertical travel counts. Down at y=100 and up at y=140 gives 40, so the
				// release is a tap. Up at y=150 gives 50 and is left to GridView as a scroll.
				boolean isnull = Math.abs(y1 - y2) > 45 ? false : true;
				if ((motionPosition == INVALID_POSITION) && isnull) {
					// GridView still sees the up event so its own touch state ends, but its return
					// value is replaced by the listener's.
					super.onTouchEvent(ev);
					return mTouchInvalidPosListener
							.onTouchInvalidPosition(ev.getActionMasked(), this);
				}
				break;
			}
			processed = super.onTouchEvent(ev);

		}
		return processed;
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(getLayoutParams().height == LayoutParams.WRAP_CONTENT){
	        // An AT_MOST spec with a very large size lets GridView lay out every row, so a grid
	        // inside a scrolling parent shows all items instead of a clipped height. The shift
	        // keeps the size within the bits a MeasureSpec reserves for it.
	        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	                MeasureSpec.AT_MOST);
		}
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
