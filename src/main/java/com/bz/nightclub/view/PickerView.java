/*
 * Draws five rows around the selected item, with the middle one larger and colored, and turns
 * vertical drags into selection changes. During a drag, offset adds up finger travel. Each full
 * row height of it moves the selection one item, clamped to the list. On release setSelected
 * zeroes the offset and, when data is non-empty, reports the item.
 */
package com.bz.nightclub.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：拖动后停在一项上并通知 onSelect；setSelected 和换数据后选中项变了时也通知
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> data = new ArrayList<String>();
	private int selected;
	private float offset;
	private float lastY;
	private onSelectListener listener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	/** A selection past the end of the new data moves to its last item, and that is reported. */
	public void setData(List<String> data) {
		this.data = data;
		if (selected >= data.size())
			setSelected(data.size() - 1);
		else
			invalidate();
	}

	public void setSelected(int index) {
		if (index < 0 || index >= data.size())
			return;
		selected = index;
		offset = 0;
		invalidate();
		if (listener != null)
			listener.onSelect(data.get(index));
	}

	private float itemHeight() {
		// A fifth of the view height, at least 1, so the division in the drag code never divides
		// by zero.
		return Math.max(1, getHeight() / 5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		for (int i = -2; i <= 2; i++) {
			int index = selected + i;
			if (index < 0 || index >= data.size())
				continue;
			paint.setColor(i == 0 ? Color.rgb(180, 74, 232) : Color.GRAY);
			paint.setTextSize(i == 0 ? h * 0.6f : h * 0.45f);
			// Rows sit one height apart around the centre and move with the drag offset; the extra
			// 0.2 row pushes the baseline down toward the row's middle.
			canvas.drawText(data.get(index), getWidth() / 2f, getHeight() / 2f + i * h + offset + h * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Steps truncate toward zero. With rows 100 high, an offset of 250 gives 2, so the
			// selection moves two items earlier and 50 is left over. A clamped move keeps the rest
			// of the offset.
			int steps = (int) (offset / itemHeight());
			if (steps != 0) {
				int index = Math.max(0, Math.min(data.size() - 1, selected - steps));
				offset -= (selected - index) * itemHeight();
				selected = index;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			setSelected(selected);
			break;
		}
		return true;
	}
}
