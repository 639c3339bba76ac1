/*
 * The launcher is the first activity the package manager finds for MAIN and LAUNCHER in the app's
 * package. Each activity the app starts after that is built and set up in turn, so the test
 * follows the app's real navigation. The last screen is drawn at a fixed 1080 by 1920.
 */
package com.bz.nightclub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bz.nightclub.support.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start run (README): starts the replacement servers, launches the manifest's LAUNCHER activity
 * with the application the manifest names, follows the screens the app opens until it settles, and
 * writes the screen it reached to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Application app = AppRun.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		// Takes the first match; a package that declares no launcher fails here with an index
		// error.
		Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
		System.out.println("application: " + app.getClass().getName() + ", launcher: " + launcher.getName());
		Activity shown = Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup().get();
		while (true) {
			// A one-slot array lets the lambda store the started intent, because a lambda cannot
			// assign to a local variable.
			final Intent[] next = new Intent[1];
			// getNextStartedActivity takes the intent off the shadow's queue, so each start is
			// handled once. The loop ends when none arrives within the 6000 bound given to
			// waitFor.
			if (!AppRun.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 6000))
				break;
			shown = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
					.setup().get();
			System.out.println("opened " + shown.getClass().getName());
		}
		View screen = shown.getWindow().getDecorView();
		// Measuring and laying out the decor view at exactly the bitmap's size makes the drawing
		// fill the whole 1080 by 1920 bitmap.
		screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist or the stream cannot open.
		File png = new File("target/launch.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("ended on " + shown.getClass().getName() + ", screen: " + png.getAbsolutePath());
		// a first start ends on the intro pages
		assertEquals("com.bz.nightclub.act.other.ActFirst", shown.getClass().getName());
	}
}
