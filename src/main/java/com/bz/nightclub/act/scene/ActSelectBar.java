/*
 * Lists the bars passed in the "BARS" extra by ActScenePay and sends the tapped one back. A tap
 * starts ActScenePay with that Bar in the "BAR" extra and finishes this screen, and ActScenePay's
 * onNewIntent shows the bar's name and asks for its balances; the back button just finishes.
 */
package com.bz.nightclub.act.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.adapter.Bar_List_Adapter;
import com.bz.nightclub.entity.Bar;

import java.util.List;

public class ActSelectBar extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton btn_back_select_bar;
	
	private List<Bar> bars;
	private ListView lv_bar_list;
	
	private Bar_List_Adapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_bar);
		initViews();
        initEvents();
        initData();
	}

	@Override
	protected void initViews() {
		btn_back_select_bar = (ImageButton) findViewById(R.id.btn_back_select_bar);
		lv_bar_list = (ListView) findViewById(R.id.lv_bar_list);
	}

	@Override
	protected void initEvents() {
		btn_back_select_bar.setOnClickListener(this);
		lv_bar_list.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// The extra must hold a Serializable List of Bar; the unchecked cast is not checked until
		// an element is read.
		bars = (List<Bar>) getIntent().getSerializableExtra("BARS");
		adapter = new Bar_List_Adapter(this, bars);
		lv_bar_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_select_bar:
			this.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ActScenePay.class);
		// position indexes the same list the adapter shows.
		intent.putExtra("BAR", bars.get(position));
		this.finish();
		startActivity(intent);
	}

}
