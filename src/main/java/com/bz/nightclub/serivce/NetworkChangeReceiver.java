/*
 * Reacts to connectivity-change broadcasts by setting the global InitPara.NET_ENABLE flag from the
 * active network's availability. When a network is available, it logs the network type and starts
 * a new WebSocketSendHeartOne heartbeat thread.
 */
package com.bz.nightclub.serivce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.tools.debug.LogUtils;

/*
 * 广播接收者，监听网络状态的变化并解析
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, and that case also
			// clears the flag.
			if (info != null && info.isAvailable()) {
				InitPara.NET_ENABLE = true;
				String name = info.getTypeName();
				LogUtils.v("mark", "当前网络名称：" + name);
				// Every broadcast that reports an available network starts another heartbeat
				// instance.
				WebSocketSendHeartOne heart = new WebSocketSendHeartOne(context);
				heart.start();
			} else {
				InitPara.NET_ENABLE = false;
				LogUtils.v("mark", "没有可用网络");
			}
		}
	}

}
