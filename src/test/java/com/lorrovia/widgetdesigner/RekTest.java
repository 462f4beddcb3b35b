/*
 * Checks rek's launch counter, stored under "rekord" in the "recordf" file. The first five
 * launches store 0 to 4 and finish at once; after that, every fifth launch stays open in landscape
 * and asks AdController for an ad. The ad screen is closed once in each of three ways: the ttt
 * view, the can view and the back key.
 */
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
			// Each launch stores the number of launches before it, so the first one stores 0.
			assertEquals(count, screen.getSharedPreferences("recordf", 0).getInt("rekord", -1));
		}
		for (int closer = 0; closer < 3; closer++) {
			// Four launches finish at once, and the fifth stays open.
			if (closer > 0)
				for (int i = 0; i < 4; i++)
					assertTrue(launch().isFinishing());
			// The log is cleared so that get(0) is this launch's line, which AdLog writes to the
			// Android log.
			ShadowLog.clear();
			rek shown = launch();
			assertFalse(shown.isFinishing());
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, shown.getRequestedOrientation());
			assertTrue(ShadowLog.getLogsForTag("AdController").get(0).msg.startsWith("loadAd"));
			if (closer == 2)
				shown.onBackPressed();
			else
				shown.findViewById(closer == 0 ? R.id.ttt : R.id.can).performClick();
			assertTrue(shown.isFinishing());
		}
	}
}
