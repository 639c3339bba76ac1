/*
 * Keeps one process-wide Jetty WebSocket connection to the chat server, reopens it when needed,
 * and turns each incoming JSON text frame into a local action. onMessage reads the "MLZ" command
 * code and sends an acknowledgement frame through sendMessage. It then saves a chat message
 * through CacheChat, starts an activity when the matching InitPara screen flag is set, or posts a
 * notification whose PendingIntent opens the matching screen. openConn, sendMessage and
 * closeconnect all work on the shared connection and factory fields, and the two synchronized
 * methods lock the single instance, so a send waits while a reconnect is in progress. Image and
 * voice files for incoming chat messages are fetched on DownLoad threads that are handed mhandler.
 */
package com.bz.nightclub.serivce;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.bz.nightclub.R;
import com.bz.nightclub.act.activty.Act_Party_OrderDetails;
import com.bz.nightclub.act.bar.Act_Ticket_OrderDetails;
import com.bz.nightclub.act.chat.Act_Chat_Person;
import com.bz.nightclub.act.message.Act_Message_Details;
import com.bz.nightclub.act.other.Act_Help;
import com.bz.nightclub.act.other.Act_JBList;
import com.bz.nightclub.act.other.Act_JQList;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.db.CacheChat;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.ChatMsgEntity;
import com.bz.nightclub.net.DownLoad;
import com.bz.nightclub.tools.InitPara;
import com.bz.nightclub.tools.debug.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClient;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jetty calls onMessage for each text frame on the connection that openConnection opens with this
 * object as its listener.
 */
public class OpenWebSocket implements WebSocket.OnTextMessage {

	// 连接对象
	private WebSocket.Connection connection;
	private WebSocketClientFactory factory;
	// 单例
	private static OpenWebSocket websocket = null;
	private String TAG = "OpenWebSocket";
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	// 上下文
	private Context context = null;

	// 声明NotificationManager
	private NotificationManager mNotificationManager;

	private String show;
	private CacheChat chat = null;

	/**
	 * openConn compares the current time with this stamp and forces a full reconnect once more
	 * than 60000 ms have passed, even if the connection is still open.
	 */
	private long lastopentime = 0;//最后一次打开连接的时间

	// 单例
	private OpenWebSocket(Context context) {
		connection = null;
		factory = null;
		this.context = context;
		chat = null;
	}

	// 获取单例
	public static OpenWebSocket getSocketThread(Context context) {
		// Later calls return the existing instance and ignore the Context they pass.
		if (websocket == null) {
			websocket = new OpenWebSocket(context);
		}
		return websocket;

	}

	// 关闭
	public void onClose(int arg0, String arg1) {
	}

	// 打开
	public void onOpen(WebSocket.Connection arg0) {
	}

	// 收到消息
	public void onMessage(String data) {
		// Fetched on every frame because showSingleMsg, showMsg_TicketDetils and
		// showMsg_PartyDetils use this field without setting it.
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			JSONObject json = new JSONObject(data);
			// A frame with no "MLZ" key throws a JSONException, which is only logged at the outer
			// catch; codes not listed here are ignored and get no acknowledgement.
			switch (json.getInt("MLZ")) {
			case 22:// 收到单聊消息
				// The acknowledgement (code 23, echoing "MS") goes out before the save, so the
				// server is acknowledged even if saving or showing then throws.
				sendResp(23, json.getString("MS"), "MS");
				saveSingleMessage(json);
				showSingleMsg(json);
				break;
			case 62:// 收到用户票务订单消息
				sendResp(60, json.getString("MS"), "MS");
				showMsg_TicketDetils(json.getString("OID"));
				break;
			case 61:// 收到用户聚会订单消息
				sendResp(60, json.getString("MS"), "MS");
				showMsg_PartyDetils(json.getString("OID"));
				break;
			case 63://被人评论消息
				sendResp(60, json.getString("MS"), "MS");
				// "PID" is the notification id, so a newer reply on the same PID replaces the
				// older notification, while different PIDs stack.
				mNotificationManager.notify(json.getInt("PID"),
						getNotification_Reply(json.getInt("PID"), json.getString("NR")));
				break;
			case 64://推送勾勾消息
				sendResp(60, json.getString("MS"), "MS");
				// Fixed ids 0, 1 and 2 mean each of these three push kinds shows only its latest
				// notification.
				mNotificationManager.notify(0,
						getJQNotification(json, "勾勾新消息"));
				break;
			case 65://推送酒呗消息
				sendResp(60, json.getString("MS"), "MS");
				mNotificationManager.notify(1,
						getJBNotification(json, "勾勾新消息"));
				break;
			case 66://推送公告消息
				sendResp(60, json.getString("MS"), "MS");
				mNotificationManager.notify(2,
						getGGNotification(json, "勾勾新消息"));
				break;
			case 21://上传消息响应
				try {
					// A JSONException from handling the upload response is caught here, so it does
					// not reach the outer catch.
					sendmessage(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		} catch (Exception e) {
			LogUtils.v(TAG, e.getMessage());
		}
	}

	// 打开连接
	public synchronized boolean openConn() {
		// Example: if the last open was 61 s ago, a healthy connection is still torn down and
		// reopened; within 60 s of the last open an open connection returns true at once.
		if (connection == null || !connection.isOpen() || (System.currentTimeMillis()-lastopentime)>60000 ) {//超过60秒重新打开
			// Stamped before any retry, so the time spent looping below counts towards the next
			// 60-second window.
			lastopentime=System.currentTimeMillis();
			try {
				if (factory != null) {
					try {
						// Errors while stopping the old factory are dropped, and the finally block
						// clears the field, so a fresh factory is always started.
						factory.stop();
					} catch (Exception e1) {

					} finally {
						factory = null;
					}
				}
				factory = new WebSocketClientFactory();
				factory.start();
				// Does not return until a connection is open: with no network it sleeps 30 s and
				// checks again; with a network it calls openConnection, then polls once a second
				// for up to 60 s. false comes back only when starting the factory throws or the
				// sleep in the catch below is interrupted.
				while (connection == null || !connection.isOpen()) {
					LogUtils.v(TAG, "######循环创建新连接");
					try {
						if (isconnect()) {
							openConnection();
							// 最多等待60秒
							for (int i = 0; (connection == null
									|| !connection.isOpen()) && i < 60; i++) {
								LogUtils.v(TAG, "######等待连接打开");
								Thread.sleep(1000L);
							}
						} else {
							Thread.sleep(30000L);
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						// Failures from openConnection, such as the 180-second handshake timeout,
						// land here and wait 30 s before the next attempt.
						Thread.sleep(30000L);
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}  
		return true;
		
	}

	// 连接
	private void openConnection() throws Exception {
		LogUtils.v(TAG, "######创建连接openConnection");
		try {
			// Closing a null connection throws, which is swallowed; the finally block leaves the
			// field null, so a failed open below leaves no connection behind.
			connection.close();
		} catch (Exception e) {
		} finally {
			connection = null;
		}
		WebSocketClient client = factory.newWebSocketClient();
		// Blocks for up to 180 s waiting for the handshake; a timeout or failure is thrown to
		// openConn.
		connection = client.open(CacheBase.getURI(context), this).get(180,
				TimeUnit.SECONDS);
		// One-hour idle limit (3,600,000 ms), well above the five-minute heartbeat interval used
		// by WebSocketSendHeart.
		connection.setMaxIdleTime(3600000);
		// Text frames of up to 10 × 1024 × 1024 = 10,485,760 characters are accepted.
		connection.setMaxTextMessageSize(10 * 1024 * 1024);
	}

	// 发送心跳
	public void sendheart() throws IOException {
		// Builds the heartbeat frame {"MLZ":10}.
		JSONObject json = new JSONObject();
		try {
			json.put("MLZ", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String msgstr = json.toString();
		sendMessage(msgstr);
	}

	// 发送消息
	public synchronized boolean sendMessage(String message) {
		boolean flag = false;
		try {
			if (isconnect()) {
				if (connection == null || !connection.isOpen()) {
					// openConn can block here until a connection opens, holding this object's lock
					// the whole time.
					openConn();
					connection.sendMessage(message);
				} else {
					connection.sendMessage(message);
				}
				flag = true;
			}
		} catch (Exception e) {
			LogUtils.v(TAG, e.getMessage() + "######创建连接");
		}
		return flag;
	}

	// 关闭连接
	public void closeconnect() {
		LogUtils.v(TAG, "######关闭连接closeconnect");
		try {
			connection.close();
		} catch (Exception e) {

		}
		try {
			factory.stop();
			factory.destroy();
		} catch (Exception e) {

		}

	}

	// 获取连接对象
	public WebSocket.Connection getConnection() {
		return connection;
	}

	// 保存聊天消息
	private void saveChatMsgEntity_V1(ChatMsgEntity chatentity, JSONObject json)
			throws JSONException {
		// The stored server id is "MS" followed by the current user's id; utime rebuilds the same
		// key to find this row again.
		chatentity.setServer_id(json.getString("MS")
				+ CacheUser.getUser_id(context));
		// A frame whose "UID" is the current user is stored as outgoing and already played; any
		// other sender is stored as incoming and unplayed.
		if (json.getInt("UID") == CacheUser.getUser(context).getUser_id()) {
			chatentity.setComMeg(false);
			chatentity.setIsplay(true);
		} else {
			chatentity.setComMeg(true);
			chatentity.setIsplay(false);
		}
		chatentity.setType(json.getInt("TYPE"));// 消息类型1 文字 2图片 3语音
		chatentity.setTime(json.getLong("RT"));
		chatentity.setName(json.getString("NC"));// 昵称
		chatentity.setFid(json.getInt("UID"));
		chatentity.setUid(CacheUser.getUser(context).getUser_id());

		// Image: only the thumbnail "NR"+"t" is downloaded, and only for someone else's message
		// whose file is not already on disk, yet the stored text is the full path without "t".
		// Example: NR "a.jpg" downloads to CHAT_FILE+"a.jpgt" and stores CHAT_FILE+"a.jpg".
		if (chatentity.getType() == 2) {
			checkChatFileName(json.getString("NR") + "t");
			File file = new File(InitPara.CHAT_FILE + json.getString("NR") + "t");
			if (chatentity.getFid() != CacheUser.getUser_id(context)) {
				if (!file.exists()) {
					DownLoad down = new DownLoad("http://chat.example:9650/chatimg/"
							+ json.getString("NR") + "t", mhandler, 0,
							InitPara.CHAT_FILE + json.getString("NR") + "t");
					Thread d = down;
					d.start();
				}
			}
			chatentity.setText(InitPara.CHAT_FILE + json.getString("NR"));
		} else if (chatentity.getType() == 3) {

			// Voice: "NR" holds a nested JSON string whose "NA" is the file name and "LN" the
			// stored voice length.
			JSONObject jsona = new JSONObject(json.getString("NR"));
			checkChatFileName(jsona.getString("NA"));
			File file = new File(InitPara.CHAT_FILE + jsona.getString("NA"));
			if (chatentity.getFid() != CacheUser.getUser_id(context)) {
				if (!file.exists()) {
					DownLoad down = new DownLoad("http://chat.example:9650/chatvoice/"
							+ jsona.getString("NA"), mhandler, 0, InitPara.CHAT_FILE
							+ jsona.getString("NA"));
					Thread d = down;
					d.start();
				}
			}
			chatentity.setText(InitPara.CHAT_FILE + jsona.getString("NA"));
			chatentity.setVoicelenth(jsona.getInt("LN"));
		} else {
			chatentity.setText(json.getString("NR"));// 内容
		}

		// The CacheChat is created on first use and reused for later messages.
		if (chat == null) {
			chat = new CacheChat();
		}
		chat.savechat_info(context, chatentity);
	}

	// 校验文件名，保证文件位于聊天文件目录内
	private void checkChatFileName(String name) throws JSONException {
		// The parent of CHAT_FILE+"x" is the chat directory itself when CHAT_FILE ends with a
		// separator.
		File base = new File(InitPara.CHAT_FILE + "x").getAbsoluteFile()
				.getParentFile();
		File file = new File(InitPara.CHAT_FILE + name);
		try {
			String basePath = base.getCanonicalPath();
			// Canonical paths resolve ".." and links, so a name such as "../a" that ends up
			// outside the directory fails the prefix test.
			String filePath = file.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				// The trailing separator makes the test match whole directory names: base
				// "/d/chat" must not accept "/d/chatother/x".
				basePath = basePath + File.separator;
			}
			if (!filePath.startsWith(basePath)) {
				throw new JSONException("invalid file name: " + name);
			}
		} catch (IOException e) {
			throw new JSONException("invalid file name: " + name);
		}
	}

	// 保存群消息
	public void saveGroupMessage(JSONObject json) throws JSONException {
		LogUtils.v(TAG, "收到群消息---->" + json);
		if (json != null) {
			ChatMsgEntity chatentity = new ChatMsgEntity();
			chatentity.setTag(json.getInt("TAG"));
			// The read flag is set to false while InitPara.INROOM is set and to true otherwise,
			// before the shared save logic runs.
			if (InitPara.INROOM) {
				chatentity.setIsread(false);
			} else {
				chatentity.setIsread(true);
			}

			saveChatMsgEntity_V1(chatentity, json);
		}
	}

	// 保存单聊消息
	private void saveSingleMessage(JSONObject json) throws JSONException {
		LogUtils.v(TAG, "收到消息---->" + json);
		if (json != null) {
			ChatMsgEntity chatentity = new ChatMsgEntity();

			// false only while the chat screen is open with this same sender ("UID" equal to the
			// stored chat partner).
			if (InitPara.INCHAT
					&& CacheUser.getChatWithFID(context) == json.getInt("UID")) {
				chatentity.setIsread(false);
			} else {
				chatentity.setIsread(true);
			}
			saveChatMsgEntity_V1(chatentity, json);
		}
	}

	// 解析消息
	private CharSequence showNotifyMessage(JSONObject json)
			throws JSONException {
		// The label is the nickname "NC" if present, else the "UID"; TYPE 1 appends the text, TYPE
		// 2 to 4 append a fixed tag (for example TYPE 2 gives "nick:[图片]"), and other types leave
		// the bare label.
		CharSequence m = "";
		if (json.has("NC")) {
			m = json.getString("NC");
		} else {
			m = json.getString("UID");
		}

		if (json.getInt("TYPE") == 1) {
			m = m + ":" + json.getString("NR");
		} else if (json.getInt("TYPE") == 2) {
			m = m + ":[图片]";
		} else if (json.getInt("TYPE") == 3) {
			m = m + ":[语音]";
		} else if (json.getInt("TYPE") == 4) {
			m = m + ":[邀请活动]";
		}
		return m;
	}

	// 显示对话信息
	private void showSingleMsg(JSONObject json) throws JSONException {

		// If the open chat is with this sender, the chat activity is started again (NEW_TASK
		// because the application context has no task); otherwise one notification per sender,
		// keyed by "UID".
		if (InitPara.INCHAT
				&& CacheUser.getChatWithFID(context) == json.getInt("UID")) {
			Intent ii = new Intent();
			ii.setClass(context.getApplicationContext(), Act_Chat_Person.class);
			ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(ii);
		} else {
			mNotificationManager.notify(json.getInt("UID"),
					getSingleNotification(json, "您有新消息"));
		}

	}

	// 票务订单状态改变
	private void showMsg_TicketDetils(String oid) throws JSONException {
		// When the ticket order screen is not flagged as open, notification id 60 is fixed, so a
		// newer order change replaces the earlier one.
		if (InitPara.INTicketDetils) {
			Intent ii = new Intent();
			ii.setClass(context.getApplicationContext(),
					Act_Ticket_OrderDetails.class);
			ii.putExtra("oid", oid);
			ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(ii);

		} else {
			mNotificationManager.notify(60,
					getNotification_Message(oid, "您的订单状态有改变"));
		}
	}

	// 聚会订单状态改变
	private void showMsg_PartyDetils(String oid) throws JSONException {
		if (InitPara.INPartyDetils) {
			Intent ii = new Intent();
			ii.setClass(context.getApplicationContext(),
					Act_Party_OrderDetails.class);
			ii.putExtra("oid", oid);
			ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(ii);

		} else {
			// Fixed notification id 61, so only the latest party order change is shown.
			mNotificationManager.notify(61,
					getNotification_PartyMessage(oid, "您的订单状态有改变"));
		}
	}

	/**
	 * Every notification builder below sets the same icon, auto-cancel, time and default sound;
	 * they differ only in ticker and info text, title and the PendingIntent opened on tap.
	 */
	private Notification getNotification_Reply(int pid, String showmessage) throws JSONException {
		Notification.Builder nb = new Notification.Builder(context);
		nb.setSmallIcon(R.drawable.ajj);
		nb.setAutoCancel(true);
		nb.setTicker("有人评你哟！");
		nb.setWhen(System.currentTimeMillis());
		nb.setDefaults(Notification.DEFAULT_SOUND);
		nb.setContentInfo("有人评你哟！");
		nb.setContentTitle(showmessage);
		nb.setContentIntent(getReplyPendingIntent(pid));
		return nb.getNotification();
	}
	
	private Notification getNotification_Message(String oid, String showmessage)
			throws JSONException {
		Notification.Builder nb = new Notification.Builder(context);
		nb.setSmallIcon(R.drawable.ajj);
		nb.setAutoCancel(true);
		nb.setTicker("您的订单" + oid + "状态发生了改变");
		nb.setWhen(System.currentTimeMillis());
		nb.setDefaults(Notification.DEFAULT_SOUND);
		nb.setContentInfo("您的订单" + oid + "状态发生了改变");
		nb.setContentTitle(showmessage);
		nb.setContentIntent(getTicketPendingIntent(oid));
		return nb.getNotification();
	}

	private Notification getNotification_PartyMessage(String oid,
			String showmessage) throws JSONException {
		Notification.Builder nb = new Notification.Builder(context);
		nb.setSmallIcon(R.drawable.ajj);
		nb.setAutoCancel(true);
		nb.setTicker("您的订单" + oid + "状态发生了改变");
		nb.setWhen(System.currentTimeMillis());
		nb.setDefaults(Notification.DEFAULT_SOUND);
		nb.setContentInfo("您的订单" + oid + "状态发生了改变");
		nb.setContentTitle(showmessage);
		nb.setContentIntent(getPartyPendingIntent(oid));
		return nb.getNotification();
	}

	private Notification getJBNotification(JSONObject json, String showmessage)
			throws JSONException {
		Notification.Builder nb = new Notification.Builder(context);
		nb.setSmallIcon(R.drawable.ajj);
		nb.setAutoCancel(true);
		nb.setTicker(json.getString("NR"));
		nb.setWhen(System.currentTimeMillis());
		nb.setDefaults(Notification.DEFAULT_SOUND);
		nb.setContentInfo(json.getString("NR"));
		nb.setContentTitle(showmessage);
		nb.setContentIntent(getJBPendingIntent(json));
		return nb.getNotification();
	}

	private Notification getJQNotification(JSONObject json, String showmessage)
			throws JSONException {
		Notification.Builder nb = new Notification.Builder(context);
		nb.setSmallIcon(R.drawable.ajj);
		nb.setAutoCancel(true);
		nb.setTicker(json.getString("NR"));
		nb.setWhen(System.currentTimeMillis());
		nb.setDefaults(Notification.DEFAULT_SOUND);
		nb.setContentInfo(json.getString("NR"));
		nb.setContentTitle(showmessage);
		nb.setContentIntent(getJQPendingIntent(json));
		return nb.getNotification();
	}

	private Notification getGGNotification(JSONObject json, String showmessage)
			throws JSONException {
		Notification.Builder nb = new Notification.Builder(context);
		nb.setSmallIcon(R.drawable.ajj);
		nb.setAutoCancel(true);
		nb.setTicker(json.getString("NR"));
		nb.setWhen(System.currentTimeMillis());
		nb.setDefaults(Notification.DEFAULT_SOUND);
		nb.setContentInfo(json.getString("NR"));
		nb.setContentTitle(showmessage);
		nb.setContentIntent(getGGPendingIntent(json));
		return nb.getNotification();
	}

	private Notification getSingleNotification(JSONObject json,
			String showmessage) throws JSONException {
		Notification.Builder nb = new Notification.Builder(context);
		nb.setSmallIcon(R.drawable.ajj);// 通知图标
		nb.setAutoCancel(true);// 点击后自动清除
		nb.setTicker(showNotifyMessage(json));// 通知在状态栏显示的文字
		nb.setWhen(System.currentTimeMillis());// 通知产生的时间
		nb.setDefaults(Notification.DEFAULT_SOUND);// 默认提示音
		// showNotifyMessage is evaluated twice, so ticker and info show identical text.
		nb.setContentInfo(showNotifyMessage(json));
		nb.setContentTitle(showmessage);// 通知标题
		nb.setContentIntent(getSinglePendingIntent(json));// 设置点击后的事件
		return nb.getNotification();
	}

	private PendingIntent getTicketPendingIntent(String oid) {
		Intent notificationIntent = new Intent(context,
				Act_Ticket_OrderDetails.class);
		notificationIntent.putExtra("oid", oid);
		// FLAG_UPDATE_CURRENT rewrites the "oid" extra of the existing matching PendingIntent, so
		// a tap opens the latest order passed here.
		return PendingIntent.getActivity(context, 60, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	private PendingIntent getReplyPendingIntent(int pid) {
		Intent notificationIntent = new Intent(context,
				Act_Message_Details.class);
		com.bz.nightclub.entity.Message m = new com.bz.nightclub.entity.Message();
		m.setPid(pid);
		// The entity carries only the pid; Act_Message_Details receives it under "MSG".
		notificationIntent.putExtra("MSG", m);
		// The "PID" as request code keeps one PendingIntent per topic.
		return PendingIntent.getActivity(context, pid, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private PendingIntent getPartyPendingIntent(String oid) {
		Intent notificationIntent = new Intent(context,
				Act_Party_OrderDetails.class);
		notificationIntent.putExtra("oid", oid);
		return PendingIntent.getActivity(context, 60, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private PendingIntent getSinglePendingIntent(JSONObject json)
			throws JSONException {
		Intent notificationIntent = new Intent(context, Act_Chat_Person.class);
		notificationIntent.putExtra("TITLE", json.getString("NC"));
		notificationIntent.putExtra("FID", json.getInt("UID"));
		// Using "UID" as request code gives each sender a separate PendingIntent, so one sender's
		// TITLE and FID are not overwritten by another's.
		return PendingIntent.getActivity(context, json.getInt("UID"),
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private PendingIntent getGGPendingIntent(JSONObject json)
			throws JSONException {
		Intent notificationIntent = new Intent(context, Act_Help.class);
		notificationIntent.putExtra("TITLE", "公告");
		notificationIntent.putExtra("URL", json.getString("URL"));
		// Request code 0 is shared with the JB and JQ intents, but they target different
		// activities and so do not replace each other; a newer announcement does replace the
		// stored "URL".
		return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private PendingIntent getJBPendingIntent(JSONObject json)
			throws JSONException {
		Intent notificationIntent = new Intent(context, Act_JBList.class);
		return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private PendingIntent getJQPendingIntent(JSONObject json)
			throws JSONException {
		Intent notificationIntent = new Intent(context, Act_JQList.class);
		return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {// 下载完成后刷新聊天界面
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (InitPara.INCHAT) {
				Intent ii = new Intent();
				ii.setClass(context.getApplicationContext(),
						Act_Chat_Person.class);
				ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(ii);
			}
		}

	};

	// 发送响应
	private void sendResp(int code, String rc, String k) throws JSONException,
			IOException {
		// Example: sendResp(23, "m1", "MS") sends {"MLZ":23,"MS":"m1"}; the boolean from
		// sendMessage is ignored, so a failed acknowledgement is not retried.
		JSONObject jsonoc = new JSONObject();
		jsonoc.put("MLZ", code);
		jsonoc.put(k, rc);
		sendMessage(jsonoc.toString());
		LogUtils.v(TAG, "上行响应---->" + jsonoc);
	}

	private boolean isconnect() {
		// Any available active network counts as connected; its type name is only logged.
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			String name = info.getTypeName();
			LogUtils.v("mark", "当前网络名称：" + name);
			return true;
		} else {
			LogUtils.v("mark", "没有可用网络");
			return false;
		}
	}

	private void utime(JSONObject json) throws JSONException {
		// Uses its own CacheChat rather than the shared field, and updates the row keyed "MS" plus
		// the current user id with "MSC" and "RT".
		CacheChat chat = new CacheChat();
		LogUtils.v("OpenJson", json.toString());
		chat.updateTime(context, json.getString("MSC"),
				json.getLong("RT"), json.getString("MS")
						+ CacheUser.getUser_id(context));
	}

	private void sendmessage(JSONObject json) throws JSONException {

		// RC 0 updates the sent message's time and stops; 212, 204, 400 and 401 set show and,
		// while the chat screen is open, restart it with SHOW and OP=RC; every other RC is
		// ignored.
		switch (json.getInt("RC")) {
		case 0:// 发送成功
			utime(json);
			return;
		case 212:
			show = "勾友不存在";
			break;
		case 204:// 请重新登录
			show = "请重新登录";
			break;
		case 400:
			show = "聊天室消失咯";
			break;
		case 401:// 长时间不发言
			show = "您长时间不发言或被踢出聊天室,请重新进入";
			break;
		default:
			return;
		}
		if (InitPara.INCHAT) {
			Intent ii = new Intent();
			ii.setClass(context.getApplicationContext(),
					Act_Chat_Person.class);
			ii.putExtra("SHOW", show);
			ii.putExtra("OP", json.getInt("RC"));
			ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(ii);
		}
	}
}
