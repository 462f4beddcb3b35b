package com.lorrovia.widgetdesigner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startOpensTheLaunchCounterAndTheEditorButtonOpensTheEditor() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Intent first = shadowOf(main).getNextStartedActivity();
		assertEquals(rek.class.getName(), first.getComponent().getClassName());
		main.findViewById(R.id.editor).performClick();
		assertEquals(Redaktor.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
