/*
 * Starts DbService whenever this receiver gets a broadcast; it does not check the intent's action.
 */
package com.bz.nightclub.serivce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 *用来接收开机启动广播接收者
 */
public class BootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("调用了-----》BootReceiver--onReceive");
		//启动后台服务
		
		Intent it = new Intent(context,DbService.class);
		context.startService(it);
		
	}
	
}
