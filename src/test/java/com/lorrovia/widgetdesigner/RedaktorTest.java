/*
 * Drives Redaktor through its buttons, checkboxes and spinners. It checks both the static fields
 * the editor exposes (x, y, color, font, shr, vtime, vbat) and the drawn preview. Settings go in
 * and out through the "setings" preference file: seeding it before setup sets the controls, and
 * button7 writes it back, sends update_all_widgets and leaves gp.x equal to x. Because the fields
 * are static, each assertion reads the state left by the most recent Redaktor.
 */
package com.lorrovia.widgetdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedaktorTest {

	private static Bitmap preview(Redaktor editor) {
		return CropImageActivityTest.shown(editor.findViewById(R.id.wid));
	}

	private static void select(Redaktor editor, int spinner, int position) {
		((Spinner) editor.findViewById(spinner)).setSelection(position);
		// setSelection delivers onItemSelected through the main looper, so idling runs the
		// listener before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editsThePreviewSavesAndLoadsTheSettingsBack() {
		Context app = RuntimeEnvironment.getApplication();
		// The file is seeded before setup because the editor reads it when it is created.
		app.getSharedPreferences("setings", 0).edit().putInt("x", 100).putInt("y", 30).putInt("shr", 30)
				.putBoolean("vtime", false).putInt("colorv", 3).putInt("fontv", 2).putInt("ramka", 3).commit();
		Redaktor editor = Robolectric.setupActivity(Redaktor.class);
		assertFalse(((CheckBox) editor.findViewById(R.id.time)).isChecked());
		// An shr of 30 shows as position 1, and position 3 later gives 50.
		assertEquals(1, ((Spinner) editor.findViewById(R.id.spinner2)).getSelectedItemPosition());
		assertEquals(gp.color3, Redaktor.color);
		assertEquals(gp.font2, Redaktor.font);
		// ramka 3 draws #1a2a44 at (715, 435); spinner4 position 0 later gives #d4af37 at the same
		// spot.
		assertEquals(Color.parseColor("#1a2a44"), preview(editor).getPixel(715, 435));

		int[] buttons = {R.id.button3, R.id.button6, R.id.button4, R.id.button5, R.id.button1, R.id.button2};
		// Starting from x 100, y 30: button3 gives y 10, button6 gives y 30 again, button4 gives x
		// 80, button5 gives x 100 again, button1 gives x 50 and button2 gives x 440.
		int[][] positions = {{100, 10}, {100, 30}, {80, 30}, {100, 30}, {50, 30}, {440, 30}};
		for (int i = 0; i < buttons.length; i++) {
			Bitmap before = preview(editor);
			editor.findViewById(buttons[i]).performClick();
			assertEquals(positions[i][0], Redaktor.x);
			assertEquals(positions[i][1], Redaktor.y);
			// Every move has to redraw the preview.
			assertFalse(before.sameAs(preview(editor)));
		}
		editor.findViewById(R.id.time).performClick();
		assertTrue(Redaktor.vtime);
		// vbat was not seeded and the click turns it false, so it started true.
		editor.findViewById(R.id.bat).performClick();
		assertFalse(Redaktor.vbat);
		select(editor, R.id.spinner1, 9);
		select(editor, R.id.spinner2, 3);
		for (int font = 0; font < 12; font++) // each font asset loads
			select(editor, R.id.spinner3, font);
		select(editor, R.id.spinner4, 0);
		assertEquals(gp.color9, Redaktor.color);
		assertEquals(50, Redaktor.shr);
		assertEquals(gp.font11, Redaktor.font);
		assertEquals(Color.parseColor("#d4af37"), preview(editor).getPixel(715, 435));

		editor.findViewById(R.id.button7).performClick();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals("update_all_widgets", shadowOf(editor.getApplication()).getBroadcastIntents().get(0).getAction());
		assertEquals(440, gp.x);
		SharedPreferences saved = app.getSharedPreferences("setings", 0);
		assertEquals(50, saved.getInt("shr", 0));
		assertEquals(gp.font11, saved.getString("font", ""));
		assertFalse(saved.getBoolean("vbat", true));

		// A second editor reads the saved file back into its controls.
		Redaktor reopened = Robolectric.setupActivity(Redaktor.class);
		assertEquals(9, ((Spinner) reopened.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertEquals(11, ((Spinner) reopened.findViewById(R.id.spinner3)).getSelectedItemPosition());
		assertFalse(((CheckBox) reopened.findViewById(R.id.bat)).isChecked());
	}

	@Test
	public void ownColourFromTheColourPickerIsSelectedAndDrawn() {
		Redaktor editor = Robolectric.setupActivity(Redaktor.class);
		editor.findViewById(R.id.button8).performClick();
		Intent request = shadowOf(editor).getNextStartedActivity();
		CColorr colours = Robolectric.buildActivity(CColorr.class, request).setup().get();
		((ColorPicker) colours.findViewById(R.id.picker)).setColor(Color.GREEN);
		colours.findViewById(R.id.button1).performClick();
		SharedPreferences saved = colours.getSharedPreferences("setings", 0);
		assertEquals(Color.GREEN, saved.getInt("colorint", 0));
		// A colorv of 10 selects spinner1 position 10 back in the editor.
		assertEquals(10, saved.getInt("colorv", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(colours).getResultCode());
		assertTrue(colours.isFinishing());

		// Robolectric does not deliver a result between activities by itself, so the test passes
		// CColorr's result Intent to the editor.
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(colours).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, ((Spinner) editor.findViewById(R.id.spinner1)).getSelectedItemPosition());
		Bitmap preview = preview(editor);
		int[] pixels = new int[preview.getWidth() * preview.getHeight()];
		preview.getPixels(pixels, 0, preview.getWidth(), 0, 0, preview.getWidth(), preview.getHeight());
		// One exact green pixel anywhere in the preview shows that the chosen colour was drawn.
		assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p == Color.GREEN));
	}
}
