/*
 * Follows MainActivity's whole launch path in one run: rek first, then the editor, then a content
 * picture that is copied in and handed to the crop screen. Each call takes one entry from
 * Robolectric's queue of started activities, so the checks must read them in the order the app
 * starts screens.
 */
package com.lorrovia.widgetdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.lorrovia.widgetdesigner.utils.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/**
	 * Takes the next started activity off the queue; if nothing is queued the call throws
	 * NullPointerException.
	 */
	private static String opened(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startOpensTheCounterTheEditorAndThroughAPickedPictureTheCropScreen() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(rek.class.getName(), opened(main));
		main.findViewById(R.id.editor).performClick();
		assertEquals(Redaktor.class.getName(), opened(main));

		// original also writes ORIGINAL_IMAGE_PATCH, and the pick below overwrites it with the
		// path of the copy.
		File picked = CropImageActivityTest.original(800, 600);
		// The Uri has the content scheme, not file, so filePath copies the stream into the app's
		// files.
		Uri content = Uri.parse("content://media/picked/1");
		shadowOf(main.getContentResolver()).registerInputStream(content, new FileInputStream(picked));
		main.findViewById(R.id.picture).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content));

		String stored = PreferenceConnector.readString(main, "ORIGINAL_IMAGE_PATCH", "");
		// The stored path points to the copy, not to picked, so equal lengths show that the whole
		// stream was copied.
		assertEquals(picked.length(), new File(stored).length());
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		// The picture sits in the cropper library's own ImageView inside iv_crop_image.
		ImageView shown = (ImageView) cropScreen.findViewById(R.id.iv_crop_image).findViewById(com.edmodo.cropper.R.id.ImageView_image);
		assertNotNull(shown.getDrawable());
		cropScreen.onBackPressed();
		assertEquals(MainActivity.class.getName(), opened(cropScreen));
	}

	@Test
	public void aCancelledPickStoresAndOpensNothing() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Discards the rek start so that the next entry taken is the pick.
		shadowOf(main).getNextStartedActivity();
		main.findViewById(R.id.picture).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());
		// The "" default comes back only if the cancelled pick wrote nothing.
		assertEquals("", PreferenceConnector.readString(main, "ORIGINAL_IMAGE_PATCH", ""));
	}
}
