/*
 * Checks the three slider screens against the preferences file USTAWIENIA: each shows the stored
 * value and stores the slider on letting go, on pause and on OK. UstWielkosc is also expected to
 * warn instead of finishing while both ilosc and wielkosc are above 50.
 */
package com.bridazo.smileylwlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.SeekBar;

@RunWith(RobolectricTestRunner.class)
public class SuwakiTest {
	private final SharedPreferences settings = RuntimeEnvironment.getApplication()
			.getSharedPreferences("USTAWIENIA", 0);

	// stored value shown; stored on letting go, on leaving and by OK, which finishes
	private void sprawdzSuwak(Class<? extends Activity> okno, String klucz) {
		// Seeded before the screen is built, so a shown 20 proves that the screen reads the store.
		settings.edit().putInt(klucz, 20).commit();
		ActivityController<? extends Activity> kontroler = Robolectric.buildActivity(okno).setup();
		Activity activity = kontroler.get();
		SeekBar suwak = activity.findViewById(R.id.seekBar1);
		assertEquals(20, suwak.getProgress());

		suwak.setProgress(35);
		// setProgress sends no stop-tracking event, so the listener is called as a lifted finger
		// would call it.
		shadowOf(suwak).getOnSeekBarChangeListener().onStopTrackingTouch(suwak);
		assertEquals(35, settings.getInt(klucz, -1));

		suwak.setProgress(45);
		// pause() is how leaving the screen is simulated.
		kontroler.pause().resume();
		assertEquals(45, settings.getInt(klucz, -1));

		suwak.setProgress(80);
		activity.findViewById(R.id.button1).performClick();
		assertEquals(80, settings.getInt(klucz, -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void iloscSmileyow() {
		sprawdzSuwak(UstIlosc.class, "ilosc");
	}

	@Test
	public void szybkosc() {
		sprawdzSuwak(UstSzybkosc.class, "szybkosc");
	}

	@Test
	public void wielkoscBezOstrzezenia() {
		sprawdzSuwak(UstWielkosc.class, "wielkosc");
		// At 20 the size stays low, so no warning is made.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void wielkoscOstrzegaGdyIloscIWielkoscPowyzej50() {
		// ilosc 60 and slider 70 are both above 50, so OK shows the warning and leaves the screen
		// open.
		settings.edit().putInt("ilosc", 60).commit();
		UstWielkosc okno = Robolectric.buildActivity(UstWielkosc.class).setup().get();
		SeekBar suwak = okno.findViewById(R.id.seekBar1);
		suwak.setProgress(70);
		okno.findViewById(R.id.button1).performClick();
		AlertDialog ostrzezenie = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ostrzezenie.isShowing());
		assertFalse(okno.isFinishing());
		ostrzezenie.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Dialog button clicks are handled through the main looper, so it is drained before
		// checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(okno.isFinishing());

		okno = Robolectric.buildActivity(UstWielkosc.class).setup().get();
		// Cleared so the first dialog cannot pass the next check.
		ShadowAlertDialog.reset();
		// A fresh screen is expected to warn on back as well, the stored size still being above
		// 50.
		okno.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(okno.isFinishing());

		// Size 40 drops below the limit, so back finishes at once.
		settings.edit().putInt("wielkosc", 40).commit();
		okno = Robolectric.buildActivity(UstWielkosc.class).setup().get();
		okno.onBackPressed();
		assertTrue(okno.isFinishing());
	}
}
