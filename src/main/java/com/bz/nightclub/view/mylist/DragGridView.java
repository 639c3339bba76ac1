/*
 * A GridView where a long-pressed cell becomes the drag source: it is dimmed, addDel() is called,
 * and later touches skip the grid's own handling until release. While dragging, each move over a
 * different cell reports onChange(from, to) and refreshes a BaseAdapter; reordering the data is
 * left to the listener. Release or cancel ends the drag, restores full opacity on the visible
 * cells and calls removeDel().
 */
package com.bz.nightclub.view.mylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * 长按拖动排序的 GridView：开始拖动时 addDel()（末尾出现删除格），经过别的格子时 onChange(from, to)，松开时 removeDel()
 */
public class DragGridView extends GridView {

	public interface OnChangeListener {
		void onChange(int from, int to);

		void addDel();

		void removeDel();
	}

	private OnChangeListener listener;
	private int dragPosition = INVALID_POSITION;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				view.setAlpha(0.5f);
				if (listener != null)
					listener.addDel();
				return true;
			}
		});
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION)
			return super.onTouchEvent(ev);
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (position != INVALID_POSITION && position != dragPosition) {
				if (listener != null)
					listener.onChange(dragPosition, position);
				if (getAdapter() instanceof BaseAdapter)
					((BaseAdapter) getAdapter()).notifyDataSetChanged();
				// Over the last adapter item, onChange is still reported but the drag source does
				// not move, so the next move reports from the same cell again.
				if (position < getAdapter().getCount() - 1)
					dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			for (int i = 0; i < getChildCount(); i++)
				getChildAt(i).setAlpha(1f);
			if (listener != null)
				listener.removeDel();
			break;
		}
		return true;
	}
}
