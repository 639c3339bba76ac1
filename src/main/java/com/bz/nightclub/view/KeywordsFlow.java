/*
 * Shows the fed keywords as TextViews in a three-column grid, with random left jitter and a random
 * text size; each one fades in and all share one click listener. Keywords pile up through
 * feedKeyword until rubKeywords clears them, and go2Show rebuilds every view from the current
 * list.
 */
package com.bz.nightclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 关键词：随机位置、随机大小的文字，点击交给 OnClickListener
 */
public class KeywordsFlow extends FrameLayout {

	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();
	private long duration = 700;
	private OnClickListener listener;

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	public void rubKeywords() {
		keywords.clear();
	}

	public boolean feedKeyword(String keyword) {
		return keywords.add(keyword);
	}

	/** 显示关键词（animType 只选择淡入） */
	public boolean go2Show(int animType) {
		removeAllViews();
		int columns = 3;
		for (int i = 0; i < keywords.size(); i++) {
			TextView text = new TextView(getContext());
			text.setText(keywords.get(i));
			// Text sizes run from 14 to 19 sp.
			text.setTextSize(14 + random.nextInt(6));
			text.setOnClickListener(listener);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Never less than the screen width, so the keywords still spread out before layout,
			// when getWidth() is 0.
			int width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
			// Column i % 3 starts at its third of the width, plus up to a quarter column of
			// jitter. For example, width 1080 and i = 4 give 360 plus 0 to 89. Math.max keeps
			// nextInt's bound at least 1.
			params.leftMargin = (i % columns) * width / columns + random.nextInt(Math.max(1, width / columns / 4));
			// Each row of three sits 40 dp below the one before it.
			params.topMargin = (i / columns) * (int) (40 * getResources().getDisplayMetrics().density);
			AlphaAnimation fade = new AlphaAnimation(0, 1);
			fade.setDuration(duration);
			addView(text, params);
			text.startAnimation(fade);
		}
		return true;
	}
}
