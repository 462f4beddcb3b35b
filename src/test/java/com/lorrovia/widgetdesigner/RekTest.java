package com.lorrovia.widgetdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RekTest {

	private static rek launch() {
		return Robolectric.setupActivity(rek.class);
	}

	@Test
	public void closesAtOnceButStaysOpenWithAnAdOnEveryFifthLaunch() {
		for (int count = 0; count <= 4; count++) {
			rek screen = launch();
			assertTrue(screen.isFinishing());
			assertEquals(count, screen.getSharedPreferences("recordf", 0).getInt("rekord", -1));
		}
		ShadowLog.clear();
		rek shown = launch();
		assertFalse(shown.isFinishing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, shown.getRequestedOrientation());
		assertTrue(ShadowLog.getLogsForTag("AdController").get(0).msg.startsWith("loadAd"));
		shown.findViewById(R.id.ttt).performClick();
		assertTrue(shown.isFinishing());

		for (int i = 0; i < 4; i++)
			assertTrue(launch().isFinishing());
		rek fifth = launch();
		assertFalse(fifth.isFinishing());
		fifth.findViewById(R.id.can).performClick();
		assertTrue(fifth.isFinishing());
	}
}
