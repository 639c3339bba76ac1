/*
 * Compound view listing six fixed refund reasons as toggles and reporting the chosen ones.
 * initView inflates the layout and looks up one label, one clickable row and one check image per
 * reason. It wires the rows to onClick, fills the labels from back_reson and tags every image with
 * 0. onClick flips a row's image tag between 0 and 1 and swaps its background. getNote reads those
 * tags back and collects the labels of rows tagged 1. The image tags are the only selection state.
 */
package com.bz.nightclub.view.combination;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bz.nightclub.R;

import org.json.JSONArray;

public class BackMoneyView extends LinearLayout implements View.OnClickListener {

	/**
	 * The same number across the tv_, rl_ and iv_ fields denotes one reason row: its label, its
	 * clickable row and its check image.
	 */
	private TextView tv_back_reson1, tv_back_reson2, tv_back_reson3,
			tv_back_reson4, tv_back_reson5, tv_back_reson6;
	private RelativeLayout rl_back_reson1, rl_back_reson2, rl_back_reson3,
			rl_back_reson4, rl_back_reson5, rl_back_reson6;
	private ImageView iv_back_reson1, iv_back_reson2, iv_back_reson3,
			iv_back_reson4, iv_back_reson5, iv_back_reson6;

	/**
	 * Labels go in order into tv_back_reson1 to 6, so the array needs at least six entries;
	 * initView reads indexes 0 to 5.
	 */
	private String[] back_reson = { "没时间消费", "酒吧不支持", "不想去了", "买多了/少了",
			"想重新购买", "对服务不满意" };

	public BackMoneyView(Context context) {
		super(context);
		initView(context);
	}

	public BackMoneyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BackMoneyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.inc_back_money_reson, this);
		tv_back_reson1 = (TextView) findViewById(R.id.tv_back_reson1);
		tv_back_reson2 = (TextView) findViewById(R.id.tv_back_reson2);
		tv_back_reson3 = (TextView) findViewById(R.id.tv_back_reson3);
		tv_back_reson4 = (TextView) findViewById(R.id.tv_back_reson4);
		tv_back_reson5 = (TextView) findViewById(R.id.tv_back_reson5);
		tv_back_reson6 = (TextView) findViewById(R.id.tv_back_reson6);

		rl_back_reson1 = (RelativeLayout) findViewById(R.id.rl_back_reson1);
		rl_back_reson2 = (RelativeLayout) findViewById(R.id.rl_back_reson2);
		rl_back_reson3 = (RelativeLayout) findViewById(R.id.rl_back_reson3);
		rl_back_reson4 = (RelativeLayout) findViewById(R.id.rl_back_reson4);
		rl_back_reson5 = (RelativeLayout) findViewById(R.id.rl_back_reson5);
		rl_back_reson6 = (RelativeLayout) findViewById(R.id.rl_back_reson6);

		iv_back_reson1 = (ImageView) findViewById(R.id.iv_back_reson1);
		iv_back_reson2 = (ImageView) findViewById(R.id.iv_back_reson2);
		iv_back_reson3 = (ImageView) findViewById(R.id.iv_back_reson3);
		iv_back_reson4 = (ImageView) findViewById(R.id.iv_back_reson4);
		iv_back_reson5 = (ImageView) findViewById(R.id.iv_back_reson5);
		iv_back_reson6 = (ImageView) findViewById(R.id.iv_back_reson6);

		// Listeners go only on the RelativeLayout rows, so a tap anywhere on a row, not just on
		// its image, toggles that reason.
		initEvent();
		
		tv_back_reson1.setText(back_reson[0]);
		tv_back_reson2.setText(back_reson[1]);
		tv_back_reson3.setText(back_reson[2]);
		tv_back_reson4.setText(back_reson[3]);
		tv_back_reson5.setText(back_reson[4]);
		tv_back_reson6.setText(back_reson[5]);

		// Tag 0 means unselected. onClick and getNote both compare against these tags, so each
		// image needs one before its first click or read.
		iv_back_reson1.setTag(0);
		iv_back_reson2.setTag(0);
		iv_back_reson3.setTag(0);
		iv_back_reson4.setTag(0);
		iv_back_reson5.setTag(0);
		iv_back_reson6.setTag(0);
	}

	private void initEvent() {
		rl_back_reson1.setOnClickListener(this);
		rl_back_reson2.setOnClickListener(this);
		rl_back_reson3.setOnClickListener(this);
		rl_back_reson4.setOnClickListener(this);
		rl_back_reson5.setOnClickListener(this);
		rl_back_reson6.setOnClickListener(this);
	}

	/**
	 * Collects the labels of selected rows, in row order, into a JSON array string. For example,
	 * selecting rows 2 and 5 gives a two-element array with those labels. With nothing selected it
	 * returns an empty string rather than an empty JSON array.
	 */
	public String getNote() {
		JSONArray notes = new JSONArray();
		// The tag is compared by reference with a boxed Integer. This matches because
		// Integer.valueOf caches small values, so the object stored by setTag(1) and the cast
		// constant are the same instance.
		if (iv_back_reson1.getTag() == (Integer)1) {
			notes.put(tv_back_reson1.getText());
		}
		if (iv_back_reson2.getTag() == (Integer)1) {
			notes.put(tv_back_reson2.getText());
		}
		if (iv_back_reson3.getTag() == (Integer)1) {
			notes.put(tv_back_reson3.getText());
		}
		if (iv_back_reson4.getTag() == (Integer)1) {
			notes.put(tv_back_reson4.getText());
		}
		if (iv_back_reson5.getTag() == (Integer)1) {
			notes.put(tv_back_reson5.getText());
		}
		if (iv_back_reson6.getTag() == (Integer)1) {
			notes.put(tv_back_reson6.getText());
		}
		if (notes.length() == 0) {
			return "";
		} else {
			return notes.toString();
		}
	}

	@Override
	public void onClick(View v) {
		// Each case toggles one row. Tag 0 becomes 1 with the pressed image; any other tag becomes
		// 0 with the normal image, so repeated clicks alternate.
		switch (v.getId()) {
		case R.id.rl_back_reson1:
			if (iv_back_reson1.getTag() == (Integer)0) {
				iv_back_reson1.setTag(1);
				iv_back_reson1
						.setBackgroundResource(R.drawable.vi_multiselect_press);
			} else {
				iv_back_reson1.setTag(0);
				iv_back_reson1
						.setBackgroundResource(R.drawable.vi_multiselect_normal);
			}
			break;
		case R.id.rl_back_reson2:
			if (iv_back_reson2.getTag() == (Integer)0) {
				iv_back_reson2.setTag(1);
				iv_back_reson2
						.setBackgroundResource(R.drawable.vi_multiselect_press);
			} else {
				iv_back_reson2.setTag(0);
				iv_back_reson2
						.setBackgroundResource(R.drawable.vi_multiselect_normal);
			}
			break;
		case R.id.rl_back_reson3:
			if (iv_back_reson3.getTag() == (Integer)0) {
				iv_back_reson3.setTag(1);
				iv_back_reson3
						.setBackgroundResource(R.drawable.vi_multiselect_press);
			} else {
				iv_back_reson3.setTag(0);
				iv_back_reson3
						.setBackgroundResource(R.drawable.vi_multiselect_normal);
			}
			break;
		case R.id.rl_back_reson4:
			if (iv_back_reson4.getTag() == (Integer)0) {
				iv_back_reson4.setTag(1);
				iv_back_reson4
						.setBackgroundResource(R.drawable.vi_multiselect_press);
			} else {
				iv_back_reson4.setTag(0);
				iv_back_reson4
						.setBackgroundResource(R.drawable.vi_multiselect_normal);
			}
			break;
		case R.id.rl_back_reson5:
			if (iv_back_reson5.getTag() == (Integer)0) {
				iv_back_reson5.setTag(1);
				iv_back_reson5
						.setBackgroundResource(R.drawable.vi_multiselect_press);
			} else {
				iv_back_reson5.setTag(0);
				iv_back_reson5
						.setBackgroundResource(R.drawable.vi_multiselect_normal);
			}
			break;
		case R.id.rl_back_reson6:
			if (iv_back_reson6.getTag() == (Integer)0) {
				iv_back_reson6.setTag(1);
				iv_back_reson6
						.setBackgroundResource(R.drawable.vi_multiselect_press);
			} else {
				iv_back_reson6.setTag(0);
				iv_back_reson6
						.setBackgroundResource(R.drawable.vi_multiselect_normal);
			}
			break;

		// Clicks from any view other than the six rows are ignored.
		default:
			break;
		}
	}
}
