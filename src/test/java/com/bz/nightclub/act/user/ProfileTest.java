/*
 * Robolectric tests of the member's own profile and of nearby screens. Nickname and birthday are
 * edited from Act_MineInfo rows, and a picture is added to the picture wall and then downloaded
 * back from the file server. The tests also open another member's profile and send feedback from
 * the help list. Each test starts the app with AppRun.start and logs a member in through the login
 * screen. Edits finish their editor activity, and the profile is then resumed so it reloads what
 * the server returns.
 */
package com.bz.nightclub.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.other.ActHelpList;
import com.bz.nightclub.act.picture.Act_SelectPicture;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.support.AppRun;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Native graphics make the blue bitmap from AppRun.galleryHas carry real pixels, which the upload
 * and the served JPEG depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * A RecyclerView creates no child views until it is measured and laid out. A forced 1080 by
	 * 1920 pass fills it, and it is repeated on each call so that rows reflect current data.
	 * getChildAt returns null for a position that did not fit on screen.
	 */
	private static View infoRow(Act_MineInfo profile, int position) {
		RecyclerView rows = (RecyclerView) profile.findViewById(R.id.rv_myinfo);
		rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		rows.layout(0, 0, 1080, 1920);
		return rows.getChildAt(position);
	}

	private static BufferedImage fetch(String path) throws Exception {
		// Builds the request from the file server's fixed base address plus the given path; any
		// status other than 200 fails the test before the body is read.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://files.example:9650" + path).openConnection();
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			// ImageIO decodes the JPEG into a BufferedImage, returning null if the bytes are not
			// an image it can read.
			return ImageIO.read(in);
		}
	}

	@Test
	public void editTheNicknameAndSeeItInTheProfileTheServerReturns() throws Exception {
		Application app = AppRun.start();
		AppRun.logIn("13800000000", "123456");
		ActivityController<Act_MineInfo> controller = Robolectric.buildActivity(Act_MineInfo.class).setup();
		Act_MineInfo profile = controller.get();
		// The profile shows the id of the member just logged in, 1001, as soon as it is set up.
		assertEquals("1001", text(profile, R.id.tv_userid));
		infoRow(profile, 0).performClick();
		Act_UpdateText edit = AppRun.next(Act_UpdateText.class, 2000);
		// The millisecond remainder makes the nickname differ from run to run, so a value left on
		// the server cannot satisfy the later wait. Its length goes beyond ten characters.
		String nickname = "夜归人的名字长过十个字" + (System.currentTimeMillis() % 1000);
		((EditText) edit.findViewById(R.id.editText_info)).setText(nickname);
		edit.findViewById(R.id.btn_save_editor).performClick();
		// The editor finishes only after saving succeeds, which can take a server round trip.
		assertTrue(AppRun.waitFor(edit::isFinishing, 5000));

		// Pausing and resuming the profile is what triggers the reload that the following wait
		// observes.
		controller.pause().resume();
		assertTrue(AppRun.waitFor(() -> ((TextView) infoRow(profile, 0).findViewById(R.id.tv_context)).getText().toString().equals(nickname), 5000));
		// The saved nickname is also written to the cached user.
		assertEquals(nickname, CacheUser.getUser(app).getNickname());
		// The editor opens with the whole nickname, up to its limit of 20.
		infoRow(profile, 0).performClick();
		// The editor reopens prefilled with the full nickname, not cut at ten characters.
		assertEquals(nickname, text(AppRun.next(Act_UpdateText.class, 2000), R.id.editText_info));

		// The birthday the server keeps is shown, and its row opens its editor.
		assertEquals("1995-05-20", ((TextView) infoRow(profile, 2).findViewById(R.id.tv_context)).getText().toString());
		infoRow(profile, 2).performClick();
		assertNotNull(AppRun.next(Act_UpdateBirth.class, 2000));
	}

	@Test
	public void addAPictureToTheWallAndSeeItServed() throws Exception {
		Application app = AppRun.start();
		// The gallery is filled before login, so the picker's media query finds this one PNG.
		AppRun.galleryHas(app.getFilesDir() + "/DCIM/wall.png", Color.BLUE);
		AppRun.logIn("13900000000", "123456");
		ActivityController<Act_MineInfo> profileController = Robolectric.buildActivity(Act_MineInfo.class).setup();
		Act_MineInfo profile = profileController.get();
		// The wall is loaded into the cached user asynchronously, so the test waits before opening
		// the editor.
		assertTrue(AppRun.waitFor(() -> CacheUser.getUser(app).getIcon_wall() != null, 5000));
		profile.findViewById(R.id.iv_editoricon).performClick();
		// The icon button's intent is taken from the app and built by hand, so Act_UpdateIcon
		// receives whatever extras the profile put on it.
		android.content.Intent open = shadowOf(app).getNextStartedActivity();
		ActivityController<Act_UpdateIcon> controller = Robolectric.buildActivity(Act_UpdateIcon.class, open).setup();
		Act_UpdateIcon wall = controller.get();
		wall.findViewById(R.id.ibtn_addpic).performClick();
		Act_SelectPicture picker = AppRun.next(Act_SelectPicture.class, 2000);
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		// A null view is enough here: position 0 is the single gallery picture.
		grid.performItemClick(null, 0, 0);
		// The picker's result is passed by newIntent to the wall editor already open, not to a new
		// one.
		controller.newIntent(shadowOf(app).getNextStartedActivity());
		wall.findViewById(R.id.btn_save_icon).performClick();
		assertTrue(AppRun.waitFor(wall::isFinishing, 5000));

		profileController.pause().resume();
		// The wall is stored as a JSON array of picture names, and the test waits until the cached
		// copy has a name containing 1002-1.
		assertTrue(AppRun.waitFor(() -> CacheUser.getUser(app).getIcon_wall().contains("1002-1"), 5000));
		// Index 1 is the second wall entry, the newly added picture.
		String name = new JSONArray(CacheUser.getUser(app).getIcon_wall()).getString(1);
		// the picked blue picture (as a JPEG)
		BufferedImage picture = fetch("/icon/" + name);
		// getRGB returns packed ARGB: the low byte is blue and bits 16 to 23 are red. Loose bounds
		// allow for JPEG colour loss.
		assertTrue((picture.getRGB(10, 10) & 0xff) > 240 && (picture.getRGB(10, 10) >> 16 & 0xff) < 16);
	}

	@Test
	public void openAnotherMembersProfile() throws Exception {
		AppRun.start();
		AppRun.logIn("13800000000", "123456");
		Act_FindInfo other = Robolectric.buildActivity(Act_FindInfo.class,
				new android.content.Intent().putExtra("FID", 1002)).setup().get();
		// The profile fields appear only after the server answers, so the name is polled before
		// the other fields are read directly.
		assertTrue(AppRun.waitFor(() -> text(other, R.id.tv_friend_name).equals("小雨"), 5000));
		assertEquals("周末见", text(other, R.id.tv_context_signature));
		assertEquals("1002", text(other, R.id.tv_context_jnum));
		assertEquals("火星", text(other, R.id.tv_often_bar));
	}

	@Test
	public void sendFeedbackAndAnEmptyOneIsRefused() throws Exception {
		AppRun.start();
		AppRun.logIn("13800000000", "123456");
		ActHelpList help = Robolectric.buildActivity(ActHelpList.class).setup().get();
		AdapterView<?> rows = (AdapterView<?>) help.findViewById(R.id.lv_help);
		// Row 3 of the help list opens the text editor in its feedback role.
		rows.performItemClick(AppRun.row(rows, 3), 3, 0);
		Act_UpdateText feedback = AppRun.next(Act_UpdateText.class, 2000);
		feedback.findViewById(R.id.btn_save_editor).performClick();
		// An empty text is refused with a centred message, read from the latest toast.
		assertEquals("请输入内容", AppRun.lastMessage());
		// The refusal must leave the editor open so the member can type.
		assertTrue(!feedback.isFinishing());
		((EditText) feedback.findViewById(R.id.editText_info)).setText("希望多一些派对");
		feedback.findViewById(R.id.btn_save_editor).performClick();
		assertTrue(AppRun.waitFor(feedback::isFinishing, 5000));
	}
}
