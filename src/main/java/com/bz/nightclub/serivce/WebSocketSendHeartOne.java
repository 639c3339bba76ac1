/*
 * Tries to open the shared websocket connection on a background thread and reports the outcome to
 * an optional handler. Message 1 means connected; 2 means the attempt failed or threw.
 */
package com.bz.nightclub.serivce;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bz.nightclub.tools.debug.LogUtils;

/**
 * 开启websocket
 * 
 *
 */
public class WebSocketSendHeartOne extends Thread {

	private String TAG = "WebSocketThread";
	private OpenWebSocket openSocket = null;
	private Handler mhandler = null;
	public WebSocketSendHeartOne(Context mcontext) {
		openSocket = OpenWebSocket.getSocketThread(mcontext);
	}

	public WebSocketSendHeartOne(Context mcontext, Handler handler) {
		openSocket = OpenWebSocket.getSocketThread(mcontext);
		mhandler = handler;
	}

	@Override
	public void run() {
		try {
			boolean flag = openSocket.openConn();	//尝试连接服务器并判断否已连接服务器
			Message msg = new Message();
			if (flag) {
				msg.what = 1;	//成功
			}else {
				// Only a failed attempt waits, so its code 2 arrives thirty seconds later. An
				// exception skips this wait and reports 2 at once.
				Thread.sleep(30 * 1000);	//30秒之后重连
				msg.what= 2;	//失败
			}
			if (mhandler!= null) {
				mhandler.sendMessage(msg);
			}
		} catch (Exception e) {
			LogUtils.v(TAG, e.getMessage() + "连接异常");
			if (mhandler!= null) {
				Message msg = new Message();
				msg.what = 2;
				mhandler.sendMessage(msg);
			}
		}
	}
}
