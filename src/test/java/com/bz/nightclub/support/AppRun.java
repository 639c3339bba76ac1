package com.bz.nightclub.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.Servers;

/**
 * Runs the app as a phone would: the replacement servers are up, the device has an id, location
 * permission and a position, and activities the app starts are created in turn.
 */
public class AppRun {

	public static Application start() throws Exception {
		Statics.reset();
		serverLog();
		Servers.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		return app;
	}

	/** Logs the member in through the login screen. */
	public static void logIn(String phone, String password) throws Exception {
		android.app.Activity login = Robolectric.buildActivity(com.bz.nightclub.act.login.Act_Login.class).setup().get();
		((android.widget.EditText) login.findViewById(com.bz.nightclub.R.id.et_login_phonenume)).setText(phone);
		((android.widget.EditText) login.findViewById(com.bz.nightclub.R.id.et_login_pwd)).setText(password);
		login.findViewById(com.bz.nightclub.R.id.btn_login).performClick();
		if (!waitFor(login::isFinishing, 5000))
			throw new AssertionError("log in failed: " + lastMessage());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Starts the app as on a later start (no intro) and returns its main tabs. */
	public static com.bz.nightclub.act.main.Act_Main main() throws Exception {
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("STARTTIME", 1).commit();
		Robolectric.buildActivity(com.bz.nightclub.act.other.Act_Init.class).setup();
		return next(com.bz.nightclub.act.main.Act_Main.class, 8000);
	}

	/** A row of a list, built by its adapter as the list would. */
	public static View row(android.widget.AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of the last centred message the app showed. */
	public static String lastMessage() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(com.bz.nightclub.R.id.tv_toastcontent)).getText().toString();
	}

	/** Puts one picture in the device's gallery, as the picture picker finds it. */
	public static void galleryHas(String path, int color) throws Exception {
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		java.io.File file = new java.io.File(path);
		file.getParentFile().mkdirs();
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] { android.provider.MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { path });
		android.content.ContentProvider gallery = new android.content.ContentProvider() {
			public boolean onCreate() { return true; }
			public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) { return cursor; }
			public String getType(android.net.Uri uri) { return null; }
			public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
			public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
			public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
		};
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, gallery);
	}

	/**
	 * What the replacement servers print: System.out copied into a buffer kept in the system
	 * properties, so that tests in every Robolectric class loader read the same log.
	 */
	private static StringBuffer serverLog() {
		StringBuffer log = (StringBuffer) System.getProperties().get("stubserver.log");
		if (log == null) {
			final StringBuffer buffer = log = new StringBuffer();
			final java.io.PrintStream out = System.out;
			System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
				@Override
				public void write(int b) {
					out.write(b);
					buffer.append((char) b);
				}
			}, true));
			System.getProperties().put("stubserver.log", log);
		}
		return log;
	}

	/** The verification code the server last issued (and logged) for a phone and purpose, or null. */
	public static String code(String phone, int purpose) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("code for " + phone + " \\(TP " + purpose + "\\): (\\d+)")
				.matcher(serverLog());
		String code = null;
		while (m.find())
			code = m.group(1);
		return code;
	}

	/** Runs the main looper, with the servers answering in real time, until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** The next activity the app asked to start (not created). */
	public static Intent started(Class<? extends Activity> expected, long millis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
		if (started[0] == null)
			throw new AssertionError("no activity was started, expected " + expected.getSimpleName());
		if (!expected.getName().equals(started[0].getComponent().getClassName()))
			throw new AssertionError("started " + started[0].getComponent().getClassName() + ", expected " + expected.getSimpleName());
		return started[0];
	}

	/** The next activity the app asked to start, created and shown. */
	public static <T extends Activity> T next(Class<T> expected, long millis) throws Exception {
		return Robolectric.buildActivity(expected, started(expected, millis)).setup().get();
	}

	/** Logs the seeded member in, picks 上海 on the home tab and opens the sign-up of the party in that row. */
	public static com.bz.nightclub.act.activty.Act_Party_Reg partySignUp(int row) throws Exception {
		start();
		logIn("13800000000", "123456");
		com.bz.nightclub.act.main.Act_Main main = main();
		android.widget.AdapterView<?> parties = (android.widget.AdapterView<?>) main.findViewById(com.bz.nightclub.R.id.list_activity);
		Object before = ((com.bz.nightclub.adapter.Activity_Adapter) parties.getAdapter()).listItems;
		main.findViewById(com.bz.nightclub.R.id.tv_main_city).performClick();
		android.widget.ListView cities = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.bz.nightclub.R.id.lv_items);
		cities.performItemClick(row(cities, 0), 0, 0);
		// the city's party list replaces the first one
		if (!waitFor(() -> ((com.bz.nightclub.adapter.Activity_Adapter) parties.getAdapter()).listItems != before
				&& parties.getAdapter().getCount() == 2, 5000))
			throw new AssertionError("not shown");
		parties.performItemClick(row(parties, row), row, 0);
		com.bz.nightclub.act.activty.Act_Party party = next(com.bz.nightclub.act.activty.Act_Party.class, 2000);
		if (!waitFor(() -> ((android.widget.TextView) party.findViewById(com.bz.nightclub.R.id.tv_cost)).getText().length() > 0, 5000))
			throw new AssertionError("not shown");
		party.findViewById(com.bz.nightclub.R.id.btn_submit).performClick();
		return next(com.bz.nightclub.act.activty.Act_Party_Reg.class, 2000);
	}

}
