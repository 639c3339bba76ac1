/*
 * Background heartbeat thread: it opens the shared OpenWebSocket connection, then sends a
 * heartbeat every five minutes until stopWebSocket clears isRun and the loop closes the
 * connection.
 */
package com.bz.nightclub.serivce;

import android.content.Context;

import com.bz.nightclub.tools.debug.LogUtils;

//心跳发送
public class WebSocketSendHeart extends Thread { 
 

	private static WebSocketSendHeart websocket = null;
	private volatile boolean isRun = true;
	private String TAG = "WebSocketSendHeart";
	private OpenWebSocket openSocket = null;

	private WebSocketSendHeart(Context context) {
		openSocket = OpenWebSocket.getSocketThread(context);
	}

	public static WebSocketSendHeart getSocketThread(Context context) {
		// A stopped thread has ended and cannot start again, so a new one takes its place.
		if (websocket == null || websocket.getState() == Thread.State.TERMINATED) {
			websocket = new WebSocketSendHeart(context);
		}
		return websocket;

	}

	public void stopWebSocket() {
		// The running thread notices the cleared flag only after its current sleep of up to five
		// minutes ends, then skips the heartbeat and exits.
		isRun = false;
		openSocket.closeconnect();
	}

	public void run() {
		try {
			while (true) {
				if (isRun) {
					openSocket.openConn();
					while (true) {
						try {
							if (isRun) {
								// 300000 ms = five minutes between heartbeats.
								Thread.sleep(300000L);
								if (isRun) {
									openSocket.sendheart();
								}
								LogUtils.v(TAG, "发送-->心跳");
							} else {
								break;
							}
						} catch (Exception e) {
							// 重新连接
							try {
								// Any exception from sleeping or sending leads to a reconnect
								// attempt; if that throws, the inner loop breaks and the outer
								// loop reconnects again while isRun holds.
								openSocket.openConn();
								LogUtils.v(TAG, "异常发送-->心跳");
							} catch (Exception e1) {
								LogUtils.v(TAG, e1.getMessage() + "异常发送-->心跳");
								break;
							}
						}
					}

				}

				else {
					openSocket.closeconnect();
					break;
				}

			}

		} catch (Exception e2) {
			LogUtils.v(TAG, e2.getMessage() + "发送-->心跳");
		}
	}
}
