/*
 * Robolectric tests drive the splash screen Act_Init through three starts: a first start that
 * syncs the city list and shows the intro, a later start with a cached logged-in member, and a
 * start that the server's minimum version blocks. Each test first calls AppRun.start, which brings
 * up the servers and gives the device an id, permissions and a position in 上海. AppRun.next then
 * idles the main looper until the app asks for the expected activity, and creates that activity
 * from the app's own intent. Screens therefore follow one another as they would on a phone.
 */
package com.bz.nightclub.act.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.main.Act_Main;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.entity.User;
import com.bz.nightclub.serivce.DbService;
import com.bz.nightclub.support.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartSyncsCitiesThenGoesThroughTheIntroToTheMainTabs() throws Exception {
		Application app = AppRun.start();
		// setup() runs create, start and resume, but the splash's network work only advances while
		// AppRun.next keeps idling the looper, for up to 8000 ms.
		Act_Init splash = Robolectric.buildActivity(Act_Init.class).setup().get();

		// Unlike the later-start test, no STARTTIME preference is written here, so the intro
		// ActFirst is the activity the splash must open.
		ActFirst intro = AppRun.next(ActFirst.class, 8000);
		// Msg100 found the server's city list newer and stored it through CacheBase (Msg300).
		assertEquals(2, CacheBase.get_city(app).size());
		// The phone's city (上海) is the stored city, whichever came first.
		assertEquals(311, CacheBase.getMycity(app).getCid());
		// The splash has handed over, so it must already be finishing and must not stay in the
		// back stack.
		assertTrue(splash.isFinishing());

		intro.findViewById(R.id.btn_start).performClick();
		// The intro's start button leads straight to the main tabs, within 2000 ms.
		Act_Main main = AppRun.next(Act_Main.class, 2000);

		// Back twice closes every open activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A single back press must leave the main tabs open; only the second press, checked next,
		// finishes them.
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void laterStartLogsTheCachedMemberInAndOpensTheMainTabsOnce() throws Exception {
		Application app = AppRun.start();
		// STARTTIME 1 marks a start after the first, as AppRun.main does, so no intro is expected;
		// a stored CITYVERSION is written alongside.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("STARTTIME", 1).putInt("CITYVERSION", 2).commit();
		User user = new User();
		user.setUser_id(1001);
		user.setUser_phonenumber("13800000000");
		user.setUser_pwd("123456");
		// Login state 1 makes CacheUser return this user as the logged-in member, as CacheTest
		// shows.
		user.setLogin_state(1);
		CacheUser.setUser(app, user);

		Robolectric.buildActivity(Act_Init.class).setup();
		AppRun.next(Act_Main.class, 8000);
		// The first service the app starts during this flow must be DbService.
		assertEquals(DbService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// This condition never holds, so the call simply runs the looper for the full 4000 ms,
		// giving a late second start of the main tabs time to appear.
		AppRun.waitFor(() -> false, 4000);
		// No further activity request means the main tabs were opened exactly once.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void serverVersionNewerThanTheAppAsksForAForcedUpdate() throws Exception {
		Application app = AppRun.start();
		// This phone has an older build of the app than the server's minimum (1).
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		Act_Init splash = Robolectric.buildActivity(Act_Init.class).setup().get();
		// The update dialog appears asynchronously once the server has answered, so the test polls
		// until it is showing.
		AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("新版本：订座更方便", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// The forced update offers no way on: its other button closes the app.
		dialog.findViewById(R.id.negativeButton).performClick();
		// The negative button finishes the splash rather than going on to the intro or main tabs.
		assertTrue(splash.isFinishing());
		AppRun.waitFor(() -> false, 4000);
		// After 4000 ms of looper time, no activity has been requested, so the app really stopped
		// there.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
