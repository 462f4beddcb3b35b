/*
 * Tests the home-screen widget through Robolectric's AppWidgetManager shadow. Each test creates
 * widgets, runs ConfigActivity as a launcher would, then reads the picture each widget draws. A
 * redraw shows up as an update_all_widgets broadcast. Tap choices are kept in "widget_pref" under
 * "widget_app_" plus the widget id, and the screen fraction dsh is kept in "setings".
 */
package com.lorrovia.widgetdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.AlarmClock;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap picture(int widgetId) {
		return CropImageActivityTest.shown(widgets.getViewFor(widgetId).findViewById(R.id.fon));
	}

	/** Runs the widget's setup screen as the launcher does when a widget is placed. */
	private ConfigActivity configure(int widgetId, int choice) {
		// The widget id extra is what a launcher sends; without it ConfigActivity finishes at
		// once, as the last test checks.
		Intent intent = new Intent(app, ConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
		((RadioButton) config.findViewById(choice)).setChecked(true);
		((ViewGroup) config.findViewById(R.id.rgColor).getParent()).getChildAt(1).performClick();
		return config;
	}

	private long redraws() {
		// Counts every such broadcast since the test began, so callers compare totals.
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "update_all_widgets".equals(i.getAction())).count();
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void placedWidgetsStartTheServiceAndDrawTheEditorsSettings() throws Exception {
		// A background file that is no picture leaves the bundled one in the editor and the widget.
		File background = new File(Environment.getExternalStorageDirectory(), "widget/wid.png");
		background.getParentFile().mkdirs();
		Files.write(background.toPath(), new byte[] {1, 2, 3});
		// Creating widgets starts UpdateService, which the next assertion checks.
		int[] ids = widgets.createWidgets(claswidget.class, R.layout.widget, 2);
		assertEquals(claswidget.UpdateService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Only the first widget is configured, yet both widgets are checked below.
		configure(ids[0], R.id.none);

		Redaktor editor = Robolectric.setupActivity(Redaktor.class);
		// Frame 3 and then frame 0 give the same colours that RedaktorTest sees in the preview.
		for (int frame : new int[] {3, 0}) {
			((Spinner) editor.findViewById(R.id.spinner4)).setSelection(frame);
			idle();
			editor.findViewById(R.id.button7).performClick();
			// Idling lets the broadcast redraw every widget before the pictures are read.
			idle();
			for (int id : ids) {
				assertEquals(720, picture(id).getWidth());
				assertEquals(frame == 3 ? Color.parseColor("#1a2a44") : Color.parseColor("#d4af37"),
						picture(id).getPixel(715, 435));
			}
		}
	}

	@Test
	public void updateServiceRedrawsOnBatteryAndTicksWhileTheScreenIsOn() {
		// Every periodic update starts the service again; it still redraws once per event.
		Robolectric.buildService(claswidget.UpdateService.class).create().startCommand(0, 1).startCommand(0, 2);
		long count = redraws();
		Intent[] events = {
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57),
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57),
				new Intent(Intent.ACTION_TIME_TICK),
				new Intent(Intent.ACTION_SCREEN_OFF),
				new Intent(Intent.ACTION_TIME_TICK),
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 56),
				new Intent(Intent.ACTION_SCREEN_ON) };
		// Level 57 redraws and the same level again does not. A tick redraws while the screen is
		// on, nothing redraws while it is off, and turning the screen on redraws once.
		int[] redrawn = {1, 0, 1, 0, 0, 0, 1};
		for (int i = 0; i < events.length; i++) {
			app.sendBroadcast(events[i]);
			idle();
			// Java evaluates arguments left to right, so the expected value uses the old count
			// before count moves to the new total.
			assertEquals(events[i].getAction() + " #" + i, count + redrawn[i], count = redraws());
		}
		// The battery level is still recorded while the screen is off, even though no redraw
		// follows.
		assertEquals(56, claswidget.bat);
	}

	@Test
	public void setupStoresTheChoiceAndATapOpensTheChosenScreen() {
		int id = widgets.createWidgets(claswidget.class, R.layout.widget, 1)[0];
		ConfigActivity config = configure(id, R.id.alarm);
		// dsh is the display height in pixels divided by three, stored by the setup.
		int dsh = app.getResources().getDisplayMetrics().heightPixels / 3;
		assertEquals(dsh, app.getSharedPreferences("setings", 0).getInt("dsh", 0));
		// The alarm choice is stored as 3.
		assertEquals(3, app.getSharedPreferences("widget_pref", 0).getInt("widget_app_" + id, 0));
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertTrue(config.isFinishing());
		assertTrue(dsh < 360);
		// The picture width is dsh times density, cast down to an int.
		assertEquals((int) (dsh * app.getResources().getDisplayMetrics().density), picture(id).getWidth());

		// A tap reopens ConfigActivity, which this time opens the stored choice and finishes.
		widgets.getViewFor(id).performClick();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), tap.getComponent().getClassName());
		ConfigActivity reopened = Robolectric.buildActivity(ConfigActivity.class, tap).setup().get();
		assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(reopened).getNextStartedActivity().getAction());
		assertTrue(reopened.isFinishing());

		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, claswidget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		idle();
		// Deleting the widget removes its stored choice.
		assertFalse(app.getSharedPreferences("widget_pref", 0).contains("widget_app_" + id));
	}

	@Test
	public void batteryChoiceWithoutAHandlerToastsAndNoneLeavesNoTap() {
		int[] ids = widgets.createWidgets(claswidget.class, R.layout.widget, 2);
		configure(ids[0], R.id.bat);
		widgets.getViewFor(ids[0]).performClick();
		ConfigActivity reopened = Robolectric.buildActivity(ConfigActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// For the battery choice nothing handles the request in Robolectric, so the screen shows a
		// toast and opens nothing.
		assertEquals("не поддерживается", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reopened).getNextStartedActivity());

		configure(ids[1], R.id.none);
		widgets.getViewFor(ids[1]).performClick();
		// With the none choice, a tap starts nothing at all.
		assertNull(shadowOf(app).getNextStartedActivity());

		// Without a widget id, ConfigActivity finishes straight away.
		assertTrue(Robolectric.setupActivity(ConfigActivity.class).isFinishing());
	}
}
