/*
 * Shows one bar on a two-page snap layout, with an info page above a content page. onCreate wires
 * the views and the back button, then sends a 316 request for the Bar passed in the "BAR" extra.
 * Msg316 is given this activity as its callback, and i316resp fills both pages from the bar and
 * seats that the message holds.
 */
package com.bz.nightclub.act.bar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.entity.Bar;
import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.net.respi.Resp316I;
import com.bz.nightclub.net.respi.msg.Msg316;
import com.bz.nightclub.view.snapscroll.McoySnapPageLayout;

import org.json.JSONObject;

public class Act_Bar extends BaseActivity implements View.OnClickListener ,Resp316I{
	private ImageButton btn_back_bar;

	private McoySnapPageLayout mcoySnapPageLayout = null;
	private BarContentPage bottomPage = null;
	private BarInfoPage topPage = null;
	private Bar bar;
	private Msg316 msg316;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bar);
		initViews();
		initEvents();
		initData();
	}
	@Override
	protected void initViews() {
		btn_back_bar = (ImageButton) findViewById(R.id.btn_back_bar);
		mcoySnapPageLayout = (McoySnapPageLayout) findViewById(R.id.bar_flip);
		topPage = new BarInfoPage(this,  getLayoutInflater().inflate(
				R.layout.act_bar_info,null));
		bottomPage = new BarContentPage(this,  getLayoutInflater().inflate(
				R.layout.act_bar_web,null));
		mcoySnapPageLayout.setSnapPages(topPage, bottomPage);
		// The info page shares this activity's pop.
		topPage.setPop(pop);

	}
	@Override
	protected void initEvents() {
		btn_back_bar.setOnClickListener(this);
		
	}
	@Override
	protected void initData() {
		// The intent must carry a Bar under "BAR". With no extras at all, getExtras returns null
		// and this line throws.
		bar=(Bar) getIntent().getExtras().get("BAR");
		msg316=new Msg316(this, this, pop);
		msg316.setBar(bar);
		OpControl c = new OpControl(msg316);
		c.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_bar:
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void i316resp(int what, JSONObject json) {
		// Both what and json are ignored, so the pages are refilled from whatever msg316 holds on
		// every reply.
		topPage.setInfo(msg316.getBar(), msg316.getSeats());
		bottomPage.setBar(msg316.getBar());
	}
	
	
}
