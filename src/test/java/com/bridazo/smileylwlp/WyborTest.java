/*
 * Checks the colour chooser Wybor: check boxes show kolor1 to kolor8, and a click on a box or its
 * frame toggles and stores that colour. The last checked colour stays on, and nothing stored turns
 * on colour 1. Back is checked with an ad, without consent, and below API 9, and it finishes in
 * each case.
 */
package com.bridazo.smileylwlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.SharedPreferences;
import android.os.Build;

@RunWith(RobolectricTestRunner.class)
public class WyborTest {
	private final SharedPreferences settings = RuntimeEnvironment.getApplication()
			.getSharedPreferences("USTAWIENIA", 0);

	/**
	 * Needs eight values; value i - 1 is kolor i, while check and ramka use the colour number
	 * itself as index.
	 */
	private Wybor uruchom(boolean... kolory) {
		SharedPreferences.Editor e = settings.edit();
		for (int i = 1; i <= 8; ++i)
			e.putBoolean("kolor" + i, kolory[i - 1]);
		e.commit();
		return Robolectric.buildActivity(Wybor.class).setup().get();
	}

	/**
	 * Reads the private ad field; null means no ad was made.
	 */
	private static ReklamaPelnoekranowa reklama(Wybor wybor) throws Exception {
		Field pole = Wybor.class.getDeclaredField("reklamaPelnoekranowa");
		pole.setAccessible(true);
		return (ReklamaPelnoekranowa) pole.get(wybor);
	}

	private void zaznaczony(Wybor wybor, int i, boolean stan) {
		assertEquals(stan, wybor.check[i].isChecked());
		// The default is !stan, so a missing key fails the check.
		assertEquals(stan, settings.getBoolean("kolor" + i, !stan));
	}

	@Test
	public void pokazujeZapisaneIPrzelaczaKlikiem() {
		// kolor3 is stored off and kolor4 on.
		Wybor wybor = uruchom(true, true, false, true, true, true, true, true);
		assertFalse(wybor.check[3].isChecked());
		assertTrue(wybor.check[4].isChecked());

		wybor.check[4].performClick();
		zaznaczony(wybor, 4, false);
		// The frame toggles its colour as the box does.
		wybor.ramka[3].performClick();
		zaznaczony(wybor, 3, true);
	}

	@Test
	public void ostatniegoKoloruNieMoznaOdznaczyc() {
		// Only kolor2 is on, so neither its box nor its frame may clear it.
		Wybor wybor = uruchom(false, true, false, false, false, false, false, false);
		wybor.check[2].performClick();
		zaznaczony(wybor, 2, true);
		wybor.ramka[2].performClick();
		zaznaczony(wybor, 2, true);
	}

	@Test
	public void bezZadnegoKoloruWlaczaPierwszy() {
		Wybor wybor = uruchom(false, false, false, false, false, false, false, false);
		zaznaczony(wybor, 1, true);
	}

	@Test
	public void wyjsciePokazujeReklameIJejZamkniecieKonczyEkran() throws Exception {
		Wybor wybor = Robolectric.buildActivity(Wybor.class).setup().get();
		assertNotNull(reklama(wybor));
		wybor.onBackPressed();
		// show() on this ad clears its loaded flag and reports the ad closed, after which the
		// screen is expected to finish.
		assertFalse(reklama(wybor).interstitial.isLoaded());
		assertTrue(wybor.isFinishing());
	}

	@Test
	public void bezZgodyUzytkownikaUEBezReklam() throws Exception {
		// For an EU user without consent there is no ad object, and back finishes directly.
		settings.edit().putBoolean("uzytkownikUE", true).putBoolean("zatwierdzoneUEA", false).commit();
		Wybor wybor = Robolectric.buildActivity(Wybor.class).setup().get();
		assertNull(reklama(wybor));
		wybor.onBackPressed();
		assertTrue(wybor.isFinishing());
	}

	@Test
	public void ponizejApi9BezReklam() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		// Below API 9, back must finish without an ad; SDK_INT is restored in finally because the
		// field is static.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
		try {
			Wybor wybor = Robolectric.buildActivity(Wybor.class).setup().get();
			wybor.onBackPressed();
			assertTrue(wybor.isFinishing());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
