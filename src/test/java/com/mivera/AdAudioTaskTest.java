/*
 * Runs AdAudioTask on a URL and returns the result code it hands to audioAdRetrieved, which an
 * anonymous AdController subclass collects.
 */
package com.mivera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdAudioTaskTest {

	private static int download(String url) throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		List<Integer> results = new ArrayList<>();
		AdController controller = new AdController(activity, "section") {
			@Override
			public void audioAdRetrieved(int result) {
				results.add(result);
			}
		};
		AdAudioTask task = new AdAudioTask(controller, activity);
		// get waits for the background work, then idling the main looper runs the result delivery
		// that AsyncTask posts to the main thread.
		task.execute(url).get();
		shadowOf(Looper.getMainLooper()).idle();
		// Each run is expected to produce exactly one result.
		return results.get(0);
	}

	@Test
	public void reportsMalformedUrlAndTheResultOfTheHiddenRequestMethod() throws Exception {
		// A string with no scheme gives code 2.
		assertEquals(2, download("no url"));
		// The request method is one of the ad SDK's hidden strings, which stay undecoded: the
		// connection refuses it before it sends anything, an I/O error.
		assertEquals(3, download("http://127.0.0.1:9/audioads.mp3"));
	}
}
