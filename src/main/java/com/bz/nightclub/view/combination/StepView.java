/*
 * Draws a three-stage progress bar: three dots joined by two lines, with a label under each dot.
 * initView inflates the layout and looks up the dots, lines and labels once. stepview1, stepview2
 * and stepview3 each repaint all eight views, marking every stage up to the chosen one as
 * selected, with select drawables and purple text, and the rest as normal, with grey text. Because
 * each method sets every view, they can be called in any order and the last call decides the look.
 * settext only fills the three labels and leaves the colours alone.
 */
package com.bz.nightclub.view.combination;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bz.nightclub.R;

/**
 * 
 * 名称：StepView.java<br>
 * 描述：进度条<br>
 */
public class StepView extends LinearLayout {

	/** 1,2,3 圆点 */
	private TextView step_draw_tv1, step_draw_tv2, step_draw_tv3;
	/** 1,2 横线 */
	private View step_draw1, step_draw2;
	/** 文字说明 */
	private TextView step_tv1, step_tv2, step_tv3;

	public StepView(Context context) {
		super(context);
		initView(context);
	}

	public StepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public StepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.stepview, this);
		step_draw_tv1 = (TextView) findViewById(R.id.step_draw_tv1);
		step_draw_tv2 = (TextView) findViewById(R.id.step_draw_tv2);
		step_draw_tv3 = (TextView) findViewById(R.id.step_draw_tv3);
		step_tv1 = (TextView) findViewById(R.id.step_tv1);
		step_tv2 = (TextView) findViewById(R.id.step_tv2);
		step_tv3 = (TextView) findViewById(R.id.step_tv3);
		step_draw1 = findViewById(R.id.step_draw1);
		step_draw2 = findViewById(R.id.step_draw2);
	}

	/**
	 * 步骤1
	 */
	public void stepview1() {
		// Only the first dot is selected here; for example, calling stepview1 after stepview3
		// turns dots two and three and both lines back to normal.
		step_draw_tv1.setBackgroundResource(R.drawable.bg_step_select);
		step_draw_tv2.setBackgroundResource(R.drawable.bg_step_normal);
		step_draw_tv3.setBackgroundResource(R.drawable.bg_step_normal);
		step_draw1.setBackgroundResource(R.drawable.bg_step_line_normal);
		step_draw2.setBackgroundResource(R.drawable.bg_step_line_normal);
		step_tv1.setTextColor(getResources().getColor(R.color.tv_purple));
		step_tv2.setTextColor(getResources().getColor(R.color.tv_grey1));
		step_tv3.setTextColor(getResources().getColor(R.color.tv_grey1));
	}

	/**
	 * 步骤2
	 */
	public void stepview2() {
		step_draw_tv1.setBackgroundResource(R.drawable.bg_step_select);
		step_draw_tv2.setBackgroundResource(R.drawable.bg_step_select);
		step_draw_tv3.setBackgroundResource(R.drawable.bg_step_normal);
		// Line one joins dots one and two, so it turns selected at stage two, while line two waits
		// for stage three.
		step_draw1.setBackgroundResource(R.drawable.bg_step_line_select);
		step_draw2.setBackgroundResource(R.drawable.bg_step_line_normal);
		step_tv1.setTextColor(getResources().getColor(R.color.tv_purple));
		step_tv2.setTextColor(getResources().getColor(R.color.tv_purple));
		step_tv3.setTextColor(getResources().getColor(R.color.tv_grey1));
	}

	/**
	 * 步骤3
	 */
	public void stepview3() {
		step_draw_tv1.setBackgroundResource(R.drawable.bg_step_select);
		step_draw_tv2.setBackgroundResource(R.drawable.bg_step_select);
		step_draw_tv3.setBackgroundResource(R.drawable.bg_step_select);
		step_draw1.setBackgroundResource(R.drawable.bg_step_line_select);
		step_draw2.setBackgroundResource(R.drawable.bg_step_line_select);
		step_tv1.setTextColor(getResources().getColor(R.color.tv_purple));
		step_tv2.setTextColor(getResources().getColor(R.color.tv_purple));
		step_tv3.setTextColor(getResources().getColor(R.color.tv_purple));
	}

	/**
	 * 说明
	 */
	public void settext() {
		// The label words are set here in code; until settext is called, the labels show whatever
		// the layout gives them.
		step_tv1.setText("订座");
		step_tv2.setText("选酒");
		step_tv3.setText("结算");
	}
}
