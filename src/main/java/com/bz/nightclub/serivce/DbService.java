/*
 * Background service that registers NetworkChangeReceiver for connectivity changes when created.
 * On each start command, if a cached user exists, it starts the shared WebSocketSendHeart thread,
 * or starts a new WebSocketSendHeartOne if that thread is already alive. On destroy it broadcasts
 * "com.bz.nightclub.destroy", unregisters the receiver and stops the socket on a separate thread.
 */
package com.bz.nightclub.serivce;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;

public class DbService extends Service {

	private static WebSocketSendHeartOne websocket =null;
	private WebSocketSendHeart wst = null;

	// 接收广播，检查网络连接状态变更
	private NetworkChangeReceiver mReceiver = new NetworkChangeReceiver();

	public DbService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// 注册广播接口
		registerReceiver(mReceiver, mFilter);

	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		int flag = Service.START_STICKY;
		//判断是否已经登录
		User user = CacheUser.getUser(this);
		if(user != null){
			wst = WebSocketSendHeart.getSocketThread(this);
			// The empty catch swallows any failure from starting either thread, so onStartCommand
			// still returns normally.
			try{
				if(!wst.isAlive()){
					wst.start();
				}else{
					// Each such call creates and starts a new instance and replaces the reference
					// in the static field.
					websocket = new WebSocketSendHeartOne(this);
					websocket.start();
				}
			}catch(Exception e){}
		}
			
		return super.onStartCommand(intent, flag, startId);
	}
	
	/*
	 * 销毁服务时使用的数据
	 */
	@Override
	public void onDestroy() {
		stopForeground(true);
		// 发送广播销毁service
		Intent intent = new Intent("com.bz.nightclub.destroy");
		sendBroadcast(intent);
		// 取消注册广播接口
		unregisterReceiver(mReceiver);
		super.onDestroy();
		// 关闭socket连接
		new Thread(){
			public void run() {
				super.run();
				if (wst != null) {
					wst.stopWebSocket();
				}
			}
		}.start();
	}
}
