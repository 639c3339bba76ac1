/*
 * A message tab fixed to the NEW type. On top of the base loading it forces a reload on resume
 * whenever the shared InitPara.ISREFRESH flag is set. Once that reload's response arrives, it
 * clears the flag and scrolls the list to its first row.
 */
package com.bz.nightclub.act.message;

import android.app.Activity;
import android.os.Bundle;

import com.bz.nightclub.net.OpControl;
import com.bz.nightclub.tools.InitPara;

import org.json.JSONObject;

public class Tab_Message_New extends Tab_Message_Base {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// InitPara.ISREFRESH forces a reload on resume, even when the list already has rows.
		if(InitPara.ISREFRESH){
			msg.refresh_page();
			OpControl control = new OpControl(msg);
			control.start();
		}
	}

	@Override
	public void i502resp(int what, JSONObject json) {
		super.i502resp(what, json);
		if(InitPara.ISREFRESH){
			// The flag is cleared only when a response arrives, so it stays set until a reload has
			// actually returned, and only then does the list jump to the top.
			InitPara.ISREFRESH = false;
			list_message.setSelection(0);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This must follow super.onActivityCreated, because msg is created in the base initData.
		// It takes effect before the first request, which the base starts later in onResume.
		msg.setType(Tab_Message_New.NEW);
	}
	
}
