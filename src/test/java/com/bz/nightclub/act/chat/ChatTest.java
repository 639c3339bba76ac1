/*
 * Tests chat and push behaviour over the app's websocket link. loggedInWithChat starts the app,
 * logs in and runs DbService until the socket thread's connection is open. otherMemberConnects
 * opens a second websocket client as member 1002, and every frame that client receives is parsed
 * into the received list. Tests send JSON frames from that client, then check the stored chat
 * cache, the notification the app posts and the chat screen, and look for the app's own outgoing
 * frames in received. tearDown closes the second client after each test; other tests cover the
 * recording dialog, the image browser's fetch count and a paid party order's notification.
 */
package com.bz.nightclub.act.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.activty.Act_Party;
import com.bz.nightclub.act.activty.Act_Party_Confirm;
import com.bz.nightclub.act.activty.Act_Party_OrderDetails;
import com.bz.nightclub.act.activty.Act_Party_Reg;
import com.bz.nightclub.act.other.Act_ImageBrowser;
import com.bz.nightclub.db.CacheChat;
import com.bz.nightclub.entity.ChatMsgEntity;
import com.bz.nightclub.entity.Party;
import com.bz.nightclub.serivce.DbService;
import com.bz.nightclub.serivce.OpenWebSocket;
import com.bz.nightclub.support.AppRun;
import com.bz.nightclub.tools.InitPara;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** The other member's phone: a plain websocket client logged in to the chat server as 小雨 (1002). */
	private final List<JSONObject> received = new CopyOnWriteArrayList<JSONObject>();
	/**
	 * Both stay null until otherMemberConnects runs; tearDown relies on this to skip tests that
	 * never connect.
	 */
	private WebSocketClientFactory factory;
	private WebSocket.Connection other;

	private void otherMemberConnects() throws Exception {
		factory = new WebSocketClientFactory();
		factory.start();
		// open returns a future, and get waits at most 10 seconds for the handshake before
		// throwing TimeoutException.
		other = factory.newWebSocketClient().open(new URI("ws://server.example:9680/400?UID=1002"), new WebSocket.OnTextMessage() {
			public void onOpen(Connection connection) {
			}

			public void onClose(int code, String message) {
			}

			// Each text frame must be JSON. A frame that is not is rethrown as
			// IllegalStateException on the client's thread and is not added to received.
			public void onMessage(String data) {
				try {
					received.add(new JSONObject(data));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}).get(10, TimeUnit.SECONDS);
		// The limit is raised to 10 MiB so that large incoming frames fit in a single text
		// message.
		other.setMaxTextMessageSize(10 * 1024 * 1024);
	}

	@After
	public void tearDown() throws Exception {
		if (other != null)
			other.close();
		if (factory != null)
			factory.stop();
	}

	private static Application loggedInWithChat() throws Exception {
		Application app = AppRun.start();
		AppRun.logIn("13800000000", "123456");
		// DbService is created and its onStartCommand run directly. The wait that follows requires
		// the socket thread to hold an open connection within 10 s.
		Robolectric.buildService(DbService.class).create().startCommand(0, 0);
		assertTrue(AppRun.waitFor(() -> OpenWebSocket.getSocketThread(app).getConnection() != null
				&& OpenWebSocket.getSocketThread(app).getConnection().isOpen(), 10000));
		return app;
	}

	private static Notification notification(Application app, int id) throws InterruptedException {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The waitFor result is ignored, so on timeout the method returns whatever the manager
		// holds, which can be null.
		AppRun.waitFor(() -> shadowOf(manager).getNotification(id) != null, 8000);
		return shadowOf(manager).getNotification(id);
	}

	@Test
	public void aTextArrivesIsStoredAndShownAndTheReplyReachesTheOtherMember() throws Exception {
		Application app = loggedInWithChat();
		otherMemberConnects();
		// A chat with another member is open.
		Robolectric.buildActivity(Act_Chat_Person.class, new Intent().putExtra("FID", 1003).putExtra("TITLE", "阿杰")).setup();
		// The frame is addressed with FID 1001, the logged-in member's id, as the UID of the later
		// reply confirms. The app stores it under the sender, 1002, and posts a notification with
		// that same id.
		other.sendMessage(new JSONObject().put("MLZ", 20).put("FID", 1001).put("TAG", 0).put("TYPE", 1).put("NR", "今晚去吗").put("MSC", "m1").toString());

		Notification note = notification(app, 1002);
		// getchatmsg_fid reads the cached messages for 1002, and the newest message is the last
		// element.
		List<ChatMsgEntity> stored = new CacheChat().getchatmsg_fid(app, 1002, 0);
		assertEquals("今晚去吗", stored.get(stored.size() - 1).getText());
		assertTrue("kept unread", stored.get(stored.size() - 1).isIsread());

		// Tapping the notification opens the chat with 小雨, showing the message.
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		// The notification's saved intent is passed to a new Act_Chat_Person, just as tapping the
		// notification would launch it.
		Act_Chat_Person chat = Robolectric.buildActivity(Act_Chat_Person.class, open).setup().get();
		ListView rows = (ListView) chat.findViewById(R.id.listview);
		int last = rows.getAdapter().getCount() - 1;
		// The last adapter row is inflated directly with getView, so its text can be read without
		// laying out the list.
		assertEquals("今晚去吗", ((TextView) rows.getAdapter().getView(last, null, rows).findViewById(R.id.message_tag_first)).getText().toString());

		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("去！");
		chat.findViewById(R.id.btn_send).performClick();
		// The reply is searched for among all frames that 1002 received, matched by MLZ 22, the
		// typed text and UID 1001, because other frames may arrive before it.
		assertTrue(AppRun.waitFor(() -> received.stream().anyMatch(f -> f.optInt("MLZ") == 22 && "去！".equals(f.optString("NR"))
				&& f.optInt("UID") == 1001), 8000));
	}

	@Test
	public void aVoiceMessageArrivesWithItsLengthAndPlays() throws Exception {
		Application app = loggedInWithChat();
		otherMemberConnects();
		// ISO-8859-1 maps each character to one byte, so voice.length is the size the saved file
		// must reach.
		byte[] voice = "#!AMR\n-test-voice-".getBytes("ISO-8859-1");
		// NR carries the clip encoded with the JDK's Base64 encoder. The app is expected to decode
		// it into a file and keep LN as the voice length.
		other.sendMessage(new JSONObject().put("MLZ", 20).put("FID", 1001).put("TAG", 0).put("TYPE", 3).put("LN", 3)
				.put("NR", java.util.Base64.getEncoder().encodeToString(voice)).put("MSC", "v1").toString());
		notification(app, 1002);
		List<ChatMsgEntity> stored = new CacheChat().getchatmsg_fid(app, 1002, 0);
		ChatMsgEntity entity = stored.get(stored.size() - 1);
		assertEquals(3, entity.getType());
		assertEquals(3, entity.getVoicelenth());
		// For a voice entity the stored text is the path of the saved clip. Its length is polled
		// because the write may finish after the notification is posted.
		File file = new File(entity.getText());
		assertTrue(AppRun.waitFor(() -> file.length() == voice.length, 5000));

		// This phone can read the clip: three seconds long.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(entity.getText()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The media info registered above gives that path a duration of 3000 ms; ShadowMediaPlayer
		// needs this before the clip can be prepared and played.
		ActivityController<Act_Chat_Person> controller = Robolectric.buildActivity(Act_Chat_Person.class,
				new Intent().putExtra("FID", 1002).putExtra("TITLE", "小雨")).setup();
		ListView rows = (ListView) controller.get().findViewById(R.id.listview);
		android.view.View row = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		assertEquals("3\"", ((TextView) row.findViewById(R.id.tvlenth)).getText().toString());
		// Clicking the voice bubble plays the clip and must set the played flag in the cache,
		// which is read back below.
		row.findViewById(R.id.message_tag_third).performClick();
		List<ChatMsgEntity> after = new CacheChat().getchatmsg_fid(app, 1002, 0);
		assertTrue(after.get(after.size() - 1).isIsplay());
	}

	@Test
	public void aRecordingTheSystemTakesAwayIsCancelled() throws Exception {
		AppRun.start();
		AppRun.logIn("13800000000", "123456");
		Act_Chat_Person chat = Robolectric.buildActivity(Act_Chat_Person.class, new Intent().putExtra("FID", 1002).putExtra("TITLE", "小雨")).setup().get();
		// btn_change switches the input to the hold-to-speak button.
		chat.findViewById(R.id.btn_change).performClick();
		android.view.View speak = chat.findViewById(R.id.btn_speak);
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// ACTION_CANCEL, the event sent when the system takes the gesture away, must dismiss the
		// recording dialog.
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aChatPictureOpenedPastTheFirstIsFetchedOnce() throws Exception {
		AppRun.start();
		// Two paths under the chat file folder, with mPosition 1, make the browser open on the
		// second picture.
		String[] pictures = { InitPara.CHAT_FILE + "first.jpg", InitPara.CHAT_FILE + "second.jpg" };
		ActivityController<Act_ImageBrowser> browser = Robolectric.buildActivity(Act_ImageBrowser.class,
				new Intent().putExtra("PROFILE", pictures).putExtra("TYPE", 1).putExtra("mPosition", 1));
		// Each fetch ends with one message to the screen, found or not.
		final int[] fetched = { 0 };
		// handlerloadicon is replaced by reflection after the activity is constructed but before
		// setup runs onCreate, so every fetch reports to the counting handler from the start.
		Field answers = Act_ImageBrowser.class.getDeclaredField("handlerloadicon");
		answers.setAccessible(true);
		answers.set(browser.get(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				fetched[0]++;
			}
		});
		browser.setup();
		// The wait is for a second message that must never come. After 3000 ms it gives up, and
		// exactly one fetch must have reported.
		AppRun.waitFor(() -> fetched[0] > 1, 3000);
		assertEquals(1, fetched[0]);
	}

	@Test
	public void aPaidOrderPushesANotificationThatOpensIt() throws Exception {
		Application app = loggedInWithChat();
		Party party = new Party();
		party.setAid("9001");
		Act_Party page = Robolectric.buildActivity(Act_Party.class, new Intent().putExtra("PARTY", party)).setup().get();
		// Aid 9001 names the party to load; once the cost text is non-empty, the party's details
		// have arrived.
		assertTrue(AppRun.waitFor(() -> ((TextView) page.findViewById(R.id.tv_cost)).getText().length() > 0, 5000));
		page.findViewById(R.id.btn_submit).performClick();
		Act_Party_Reg signUp = AppRun.next(Act_Party_Reg.class, 2000);
		signUp.findViewById(R.id.btn_girl_add).performClick();
		signUp.findViewById(R.id.btn_next_reg).performClick();
		Act_Party_Confirm confirm = AppRun.next(Act_Party_Confirm.class, 2000);
		confirm.findViewById(R.id.rl_usejb).performClick();
		confirm.findViewById(R.id.btn_pay_ticket).performClick();
		// The new order's id is read from the intent that started Act_Party_OrderDetails.
		String oid = AppRun.started(Act_Party_OrderDetails.class, 5000).getStringExtra("oid");

		// The push for the paid order is posted as notification 61, and its saved intent must open
		// the same detail screen with the same oid.
		Notification note = notification(app, 61);
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(Act_Party_OrderDetails.class.getName(), open.getComponent().getClassName());
		assertEquals(oid, open.getStringExtra("oid"));
	}
}
