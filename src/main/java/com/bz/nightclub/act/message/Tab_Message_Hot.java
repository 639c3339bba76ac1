/*
 * Once the base fragment's activity setup has run, sets this tab's msg to the HOT type.
 */
package com.bz.nightclub.act.message;

import android.os.Bundle;

public class Tab_Message_Hot extends Tab_Message_Base {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		msg.setType(Tab_Message_Base.HOT);
	}
}
