/*
 * Drives the crop screen from the state MainActivity leaves behind. original writes a solid red
 * PNG and stores its path under ORIGINAL_IMAGE_PATCH before the screen is set up, because the
 * screen gets no Intent data. The tests click buttons by id and read the shown bitmap through
 * shown, and the other test classes reuse both helpers. NATIVE graphics mode makes the bitmaps
 * real, so encoding, decoding, sizes and pixels can be checked.
 */
package com.lorrovia.widgetdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.lorrovia.widgetdesigner.utils.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

	/** A solid red picture of the given size, stored as the picked original. */
	static File original(int width, int height) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		File file = new File(app.getFilesDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PreferenceConnector.writeString(app, "ORIGINAL_IMAGE_PATCH", file.getPath());
		return file;
	}

	/** The bitmap that an ImageView shows. */
	static Bitmap shown(View image) {
		// This throws ClassCastException if the view is not an ImageView or does not show a
		// BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
	}

	@Test
	public void cropOfALargePictureIsSaved720WideAndTheEditorDrawsIt() throws Exception {
		// The picture is twice 720 by twice 440, so scaling it to 720 wide should make it 440
		// high.
		original(1440, 880);
		CropImageActivity crop = Robolectric.setupActivity(CropImageActivity.class);
		// Saving stays disabled until a crop has been made.
		assertFalse(crop.findViewById(R.id.button2).isEnabled());
		crop.findViewById(R.id.button1).performClick();
		// The cropped preview keeps more than 440 rows, so the scaling to 720 wide happens only
		// when the picture is saved.
		assertTrue(shown(crop.findViewById(R.id.croppedImage)).getHeight() > 440);
		crop.findViewById(R.id.button2).performClick();

		File saved = new File(Environment.getExternalStorageDirectory(), "widget/wid.png");
		assertEquals(saved.getAbsolutePath(), PreferenceConnector.readString(crop, "CROPPED_IMAGE_PATCH", ""));
		Bitmap background = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(720, background.getWidth());
		// The int arguments widen to the double overload with a delta, so any height from 436 to
		// 444 passes.
		assertEquals(440, background.getHeight(), 4);
		// get(0) requires the widget update to be the first broadcast the screen sends.
		assertEquals("update_all_widgets", shadowOf(crop.getApplication()).getBroadcastIntents().get(0).getAction());
		Intent next = shadowOf(crop).getNextStartedActivity();
		assertEquals(Redaktor.class.getName(), next.getComponent().getClassName());

		Redaktor editor = Robolectric.buildActivity(Redaktor.class, next).setup().get();
		// A red pixel at (5, 5) shows that the editor, started with the crop screen's own Intent,
		// draws the saved background.
		assertEquals(Color.RED, shown(editor.findViewById(R.id.wid)).getPixel(5, 5));
	}

	@Test
	public void rotatingReloadsThePictureTurned() throws Exception {
		original(1000, 600);
		CropImageActivity crop = Robolectric.setupActivity(CropImageActivity.class);
		crop.findViewById(R.id.button4).performClick();
		crop.findViewById(R.id.button1).performClick();
		// The picture is 1000 by 600, so a crop at most 600 wide shows that button4 turned the
		// picture a quarter turn.
		assertTrue(shown(crop.findViewById(R.id.croppedImage)).getWidth() <= 600);
		crop.findViewById(R.id.button3).performClick();
		crop.findViewById(R.id.button1).performClick();
		// button3 turns the picture back, so the crop is again wider than 900.
		assertTrue(shown(crop.findViewById(R.id.croppedImage)).getWidth() > 900);
	}

	@Test
	public void aDeletedOriginalOpensTheScreenWithNothingToCrop() throws Exception {
		// The preference still names the deleted file. The screen opens without a picture, and
		// button1 stays disabled even after button4 is clicked.
		original(1000, 600).delete();
		CropImageActivity crop = Robolectric.setupActivity(CropImageActivity.class);
		crop.findViewById(R.id.button4).performClick();
		assertFalse(crop.findViewById(R.id.button1).isEnabled());
	}
}
