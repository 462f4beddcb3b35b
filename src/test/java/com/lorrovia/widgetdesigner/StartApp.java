/*
 * Resolves the launcher activity from the manifest and sets it up with the launch Intent. It
 * prints the activity's class, its title and every visible text view, then the first activity it
 * started, which for MainActivity is rek. It asserts nothing.
 */
package com.lorrovia.widgetdesigner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric from the manifest's launcher activity and prints what the opened
 * screen offers. Run by the README's start command only (surefire leaves it out of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start and resume, so the layout is inflated before it is printed.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Opened " + launcher.getSimpleName() + " (" + activity.getTitle() + ")");
		print(activity.getWindow().getDecorView());
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Only the first started activity is reported, and any later ones stay in the queue.
		if (next != null)
			System.out.println("It also opened " + next.getComponent().getShortClassName());
	}

	private static void print(View view) {
		// isShown leaves out views that are hidden themselves or sit under a hidden parent.
		if (view instanceof TextView && view.isShown())
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		// The walk is depth-first, so the lines come out in layout order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
