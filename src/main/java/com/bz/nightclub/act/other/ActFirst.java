/*
 * Runs a swipeable intro made of ScrollLayout pages, with a row of dot images that marks the
 * current page by disabling its dot. onCreate sets up the views, then registers this activity as
 * the page-change listener, then builds the dot array, and that order is required. Page changes
 * come back through OnViewChange, which either moves the marker or leaves for Act_Main. Tapping
 * the start button on the third page also goes to Act_Main.
 */
package com.bz.nightclub.act.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.main.Act_Main;

public class ActFirst extends BaseActivity implements OnViewChangeListener,
		View.OnClickListener {

	private ScrollLayout mScrollLayout;
	private ImageView[] imgs; 
	private int count;
	/**
	 * Index of the page whose dot is disabled. Only setcurrentPoint changes it after initData sets
	 * it to 0.
	 */
	private int currentItem; 
	private LinearLayout pointLLayout;
	private RelativeLayout mainRLayout;
	private Button btn_start;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
		initData();
	}


	/**
	 * ScrollLayout calls this with the index of the page now shown.
	 */
	@Override
	public void OnViewChange(int view) {
		// ScrollLayout reports an index past its last page when the user swipes beyond it.
		if (view >= mScrollLayout.getChildCount()) {// 到达底端后，再往左滑进入主界面
			Intent intent = new Intent(this, Act_Main.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Finishing the intro removes it from the back stack, so Back from the main screen
			// does not return to it.
			finish();
			startActivity(intent);
		} else {
			setcurrentPoint(view);
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_first);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
		pointLLayout = (LinearLayout) findViewById(R.id.llayout);
		mainRLayout = (RelativeLayout) findViewById(R.id.mainRLayout);
		// The start button is looked up inside the third child (index 2), so the layout needs at
		// least three pages or getChildAt returns null here.
		btn_start = (Button)mScrollLayout.getChildAt(2).findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);
	}
	
	@Override
	protected void initEvents() {
		mScrollLayout.SetOnViewChangeListener(this);

	}

	@Override
	protected void initData() {
		// pointLLayout needs at least one ImageView child per page. With 3 pages, imgs holds dots
		// 0 to 2 and dot 0 starts disabled.
		count = mScrollLayout.getChildCount();
		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) pointLLayout.getChildAt(i);
			imgs[i].setEnabled(true);
			imgs[i].setTag(i);
		}
		currentItem = 0;
		imgs[currentItem].setEnabled(false);
	}
	
	private void setcurrentPoint(int position) {
		// An out-of-range or unchanged position does nothing. Moving from 0 to 2 re-enables dot 0
		// and disables dot 2.
		if (position < 0 || position >= count || currentItem == position) {
			return;
		}
		imgs[currentItem].setEnabled(true);
		imgs[position].setEnabled(false);
		currentItem = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, Act_Main.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		finish();
		startActivity(intent);
	}

}
