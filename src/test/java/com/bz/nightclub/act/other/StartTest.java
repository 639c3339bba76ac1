package com.bz.nightclub.act.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bz.nightclub.R;
import com.bz.nightclub.act.main.Act_Main;
import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.support.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartSyncsCitiesThenGoesThroughTheIntroToTheMainTabs() throws Exception {
		Application app = AppRun.start();
		Act_Init splash = Robolectric.buildActivity(Act_Init.class).setup().get();
		assertNotNull(splash.findViewById(android.R.id.content));

		ActFirst intro = AppRun.next(ActFirst.class, 8000);
		// Msg100 found the server's city list newer and stored it through CacheBase (Msg300).
		assertEquals(2, CacheBase.get_city(app).size());
		assertTrue(splash.isFinishing());

		intro.findViewById(R.id.btn_start).performClick();
		Act_Main main = AppRun.next(Act_Main.class, 2000);
		assertNotNull(main.findViewById(R.id.tabs_rg));
	}
}
