/*
 * Shows a list of five help entries and turns a tap into a follow-up screen. Three entries open
 * Act_Help with a page address and title. One opens the phone dialer, and one opens Act_UpdateText
 * with an OP extra. The back button closes the list.
 */
package com.bz.nightclub.act.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bz.nightclub.BaseActivity;
import com.bz.nightclub.R;
import com.bz.nightclub.act.user.Act_UpdateText;
import com.bz.nightclub.adapter.HelpAdapter;

public class ActHelpList extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageButton btn_back_help_list;
	private ListView lv_help;
	private HelpAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_help_list);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		btn_back_help_list = (ImageButton) this.findViewById(R.id.btn_back_help_list);
		lv_help = (ListView) this.findViewById(R.id.lv_help);
	}

	@Override
	protected void initEvents() {
		btn_back_help_list.setOnClickListener(this);
		lv_help.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// The order of these labels must match the position cases in onItemClick. Position 0 is
		// the first label, through position 4 for the last.
		adapter = new HelpAdapter(this, new String[]{"勾币勾券说明","操作说明","联系客服","意见反馈","关于勾勾"});
		lv_help.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back_help_list:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// A position outside 0–4 matches no case and nothing starts.
		switch(position){
		case 0:
			intent = new Intent(this,Act_Help.class);
			// Act_Help reads the URL and TITLE extras. For the last entry it compares the URL
			// against its own about-page string to decide whether to show a share button.
			intent.putExtra("URL", "http://www.nightlife.example/command.html");
			intent.putExtra("TITLE", "勾币勾券说明");
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(this,Act_Help.class);
			intent.putExtra("URL", "http://www.nightlife.example/help.html");
			intent.putExtra("TITLE", "操作说明");
			startActivity(intent);
			break;
		case 2:
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call.
			intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" +"4000000000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this,Act_UpdateText.class);
			intent.putExtra("OP", 3);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(this,Act_Help.class);
			intent.putExtra("URL", "http://www.nightlife.example/about/about.html");
			intent.putExtra("TITLE", "关于勾勾");
			startActivity(intent);
			break;
		}
	}

}
