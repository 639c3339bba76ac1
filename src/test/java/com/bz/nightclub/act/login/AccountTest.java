/*
 * Covers the account lifecycle through the login, registration, password reset and settings
 * screens. Registration spans two activities. The first gathers avatar, nickname, gender, birth
 * date and label through a picture picker, a date dialog and dialog fragments. The second takes a
 * phone number, a code sent by the server and a password; after it, both registration screens and
 * the login screen finish and the new user is cached. AppRun.code reads the code issued for a
 * phone, and CacheUser is read to check who is logged in.
 */
package com.bz.nightclub.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bz.nightclub.R;
import com.bz.nightclub.act.other.Act_Setting;
import com.bz.nightclub.act.picture.Act_SelectPicture;
import com.bz.nightclub.db.CacheUser;
import com.bz.nightclub.serivce.DbService;
import com.bz.nightclub.support.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Builds a fresh login screen, fills both fields and taps login. It returns at once, so
	 * callers must wait themselves for the screen to finish or for a message.
	 */
	private static Act_Login logIn(String phone, String password) throws Exception {
		Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
		type(login, R.id.et_login_phonenume, phone);
		type(login, R.id.et_login_pwd, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void registerInTwoStepsWithTheServersCodeThenLogIn() throws Exception {
		Application app = AppRun.start();
		// A magenta image is placed in the gallery folder so the picture picker has one item to
		// show.
		AppRun.galleryHas(app.getFilesDir() + "/DCIM/me.png", Color.MAGENTA);
		Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
		login.findViewById(R.id.btn_reg).performClick();
		Act_registration1 step1 = AppRun.next(Act_registration1.class, 2000);

		step1.findViewById(R.id.change_head).performClick();
		Act_SelectPicture picker = AppRun.next(Act_SelectPicture.class, 2000);
		android.widget.GridView grid = (android.widget.GridView) picker.findViewById(R.id.id_gridView);
		// Clicking grid position 0 without a view selects the first picture. The picker's answer
		// is the next activity it started, and it is handed back to step 1 through onNewIntent.
		grid.performItemClick(null, 0, 0);
		step1.onNewIntent(shadowOf(app).getNextStartedActivity());
		type(step1, R.id.et_nickname, "夜行者");
		step1.findViewById(R.id.iv_girl).performClick();
		step1.findViewById(R.id.tv_birth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from 0, so month 2 is March and the birth date set is 8
		// March 1996.
		date.updateDate(1996, 2, 8);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		step1.findViewById(R.id.tv_lable).performClick();
		// Both dialog fragments are looked up by tag only after a wait, because a fragment commit
		// can run after the click has returned.
		AppRun.waitFor(() -> step1.getFragmentManager().findFragmentByTag("LableDialog") != null, 2000);
		ViewGroup labels = (ViewGroup) ((DialogFragment) step1.getFragmentManager().findFragmentByTag("LableDialog")).getView().findViewById(R.id.frameLayout);
		labels.getChildAt(0).performClick();
		String label = ((TextView) labels.getChildAt(0)).getText().toString();
		assertEquals(label, ((TextView) step1.findViewById(R.id.tv_lable)).getText().toString());

		step1.findViewById(R.id.btn_next).performClick();
		AppRun.waitFor(() -> step1.getFragmentManager().findFragmentByTag("NextDialog") != null
				&& ((DialogFragment) step1.getFragmentManager().findFragmentByTag("NextDialog")).getView().findViewById(R.id.iv_dialog_submit) != null, 2000);
		((DialogFragment) step1.getFragmentManager().findFragmentByTag("NextDialog")).getView().findViewById(R.id.iv_dialog_submit).performClick();
		Act_registration2 step2 = AppRun.next(Act_registration2.class, 2000);

		// The last eight digits of the millisecond clock give a phone number the server has not
		// seen on earlier runs. For example, at 1712345678901 ms the number is 13945678901.
		String phone = "139" + (System.currentTimeMillis() % 100000000L + 100000000L) % 100000000L;
		type(step2, R.id.et_phonenume, phone);
		step2.findViewById(R.id.btn_reg_verif).performClick();
		// AppRun.code(phone, 1) must be non-null, and the verify button must also have turned
		// disabled after the request.
		AppRun.waitFor(() -> AppRun.code(phone, 1) != null && !step2.findViewById(R.id.btn_reg_verif).isEnabled(), 5000);
		type(step2, R.id.et_login_pwd, "secret88");

		// A wrong code is refused with the server's text.
		String code = AppRun.code(phone, 1);
		// Whichever of 000000 and 111111 differs from the real code is entered, so this attempt is
		// always wrong.
		type(step2, R.id.et_verification, code.equals("000000") ? "111111" : "000000");
		step2.findViewById(R.id.btn_finish).performClick();
		AppRun.waitFor(() -> "验证码错误".equals(AppRun.lastMessage()), 5000);
		assertEquals("验证码错误", AppRun.lastMessage());
		// Once the refusal has been handled, the latest dialog must no longer be showing.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		type(step2, R.id.et_verification, code);
		step2.findViewById(R.id.btn_finish).performClick();
		AppRun.waitFor(step2::isFinishing, 5000);
		// Success finishes step 2, step 1 and the login screen, and caches the new profile with
		// the chosen nickname and label.
		assertTrue(step1.isFinishing() && login.isFinishing());
		assertEquals("夜行者", CacheUser.getUser(app).getNickname());
		assertEquals(label, CacheUser.getUser(app).getLable());
		assertEquals(DbService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Log in again with the new account.
		com.bz.nightclub.entity.User me = CacheUser.getUser(app);
		// The cached user's login_state is reset to 0 and saved before the account logs in again.
		me.setLogin_state(0);
		CacheUser.setUser(app, me);
		Act_Login again = logIn(phone, "secret88");
		AppRun.waitFor(again::isFinishing, 5000);
		assertEquals(phone, CacheUser.getUser(app).getUser_phonenumber());
	}

	@Test
	public void resetThePasswordThenLogInWithTheNewOne() throws Exception {
		Application app = AppRun.start();
		String phone = "13700000000";
		// A wrong password leaves the login screen open once the server's error text has arrived.
		Act_Login login = logIn(phone, "wrongpw");
		AppRun.waitFor(() -> "手机号或密码错误".equals(AppRun.lastMessage()), 5000);
		assertTrue(!login.isFinishing());

		login.findViewById(R.id.tv_findpwd).performClick();
		Act_updatePwd reset = AppRun.next(Act_updatePwd.class, 2000);
		type(reset, R.id.et_phonenume, phone);
		reset.findViewById(R.id.btn_reg_verif).performClick();
		AppRun.waitFor(() -> AppRun.code(phone, 2) != null, 5000);
		// Reset codes are looked up with 2, where registration used 1.
		type(reset, R.id.et_verification, AppRun.code(phone, 2));
		type(reset, R.id.et_update_pwd, "654321");
		reset.findViewById(R.id.btn_update_pwd).performClick();
		AppRun.waitFor(reset::isFinishing, 5000);
		assertTrue(reset.isFinishing());

		Act_Login again = logIn(phone, "654321");
		AppRun.waitFor(again::isFinishing, 5000);
		// The reset account is the one with user id 1003.
		assertEquals(1003, CacheUser.getUser_id(app));
	}

	@Test
	public void logOutFromTheSettings() throws Exception {
		Application app = AppRun.start();
		Act_Login login = logIn("13800000000", "123456");
		AppRun.waitFor(login::isFinishing, 5000);
		Act_Setting settings = Robolectric.buildActivity(Act_Setting.class).setup().get();
		RecyclerView rows = (RecyclerView) settings.findViewById(R.id.rv_setting);
		// The RecyclerView creates no child rows until it is measured and laid out; an exact 1080
		// by 1920 px gives it room for them.
		rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 1080, 1920);
		// Clicking row 1 must finish the settings screen, clear the cached user and stop
		// DbService.
		rows.getChildAt(1).performClick();
		assertTrue(settings.isFinishing());
		assertNull(CacheUser.getUser(app));
		assertEquals(DbService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
