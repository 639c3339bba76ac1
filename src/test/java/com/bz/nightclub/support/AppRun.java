package com.bz.nightclub.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bz.nightclub.R;
import com.bz.nightclub.act.activty.Act_Party;
import com.bz.nightclub.act.activty.Act_Party_Reg;
import com.bz.nightclub.act.login.Act_Login;
import com.bz.nightclub.act.main.Act_Main;
import com.bz.nightclub.act.other.Act_Init;
import com.bz.nightclub.adapter.Activity_Adapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		PhoneGeocoder.at("上海");
		return app;
	}

	/** Logs the member in through the login screen. */
	public static void logIn(String phone, String password) throws Exception {
		Activity login = Robolectric.buildActivity(Act_Login.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phonenume)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		if (!waitFor(login::isFinishing, 5000))
			throw new AssertionError("log in failed: " + lastMessage());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Starts the app as on a later start (no intro) and returns its main tabs. */
	public static Act_Main main() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("STARTTIME", 1).commit();
		Robolectric.buildActivity(Act_Init.class).setup();
		return next(Act_Main.class, 8000);
	}

	/** A row of a list, built by its adapter as the list would. */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of the last centred message the app showed. */
	public static String lastMessage() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toastcontent)).getText().toString();
	}

	/** Puts one picture in the device's gallery, as the picture picker finds it. */
	public static void galleryHas(String path, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { path });
		ContentProvider gallery = new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return cursor; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues v) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		};
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
	}

	/**
	 * What the replacement servers print: System.out copied into a buffer kept in the system
	 * properties, so that tests in every Robolectric class loader read the same log.
	 */
	private static StringBuffer serverLog() {
		StringBuffer log = (StringBuffer) System.getProperties().get("stubserver.log");
		if (log == null) {
			final StringBuffer buffer = log = new StringBuffer();
			final PrintStream out = System.out;
			System.setOut(new PrintStream(new OutputStream() {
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
		Matcher m = Pattern.compile("code for " + phone + " \\(TP " + purpose + "\\): (\\d+)")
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
	public static Act_Party_Reg partySignUp(int row) throws Exception {
		start();
		logIn("13800000000", "123456");
		Act_Main main = main();
		AdapterView<?> parties = (AdapterView<?>) main.findViewById(R.id.list_activity);
		Object before = ((Activity_Adapter) parties.getAdapter()).listItems;
		main.findViewById(R.id.tv_main_city).performClick();
		ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
		cities.performItemClick(row(cities, 0), 0, 0);
		// the city's party list replaces the first one
		if (!waitFor(() -> ((Activity_Adapter) parties.getAdapter()).listItems != before
				&& parties.getAdapter().getCount() == 2, 5000))
			throw new AssertionError("not shown");
		parties.performItemClick(row(parties, row), row, 0);
		Act_Party party = next(Act_Party.class, 2000);
		if (!waitFor(() -> ((TextView) party.findViewById(R.id.tv_cost)).getText().length() > 0, 5000))
			throw new AssertionError("not shown");
		party.findViewById(R.id.btn_submit).performClick();
		return next(Act_Party_Reg.class, 2000);
	}

}
