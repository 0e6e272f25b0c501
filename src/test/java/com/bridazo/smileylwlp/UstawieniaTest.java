/*
 * Checks the settings screen: each list shows its chosen entry as summary, stores it, clears
 * serwisTapety.wylosowano and updates serwisTapety. It also checks that wczytajUstawienia turns
 * stored preferences, or their defaults, into serwisTapety's fields, and that list positions 3 to
 * 6 open the four sub-screens.
 */
package com.bridazo.smileylwlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.ListPreference;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class UstawieniaTest {
	private final SharedPreferences settings = RuntimeEnvironment.getApplication()
			.getSharedPreferences("USTAWIENIA", 0);

	@Test
	public void listyPokazujaWyborIPrzekazujaGoTapecie() {
		Ustawienia ustawienia = Robolectric.buildActivity(Ustawienia.class).setup().get();
		for (String klucz : new String[] { "reakcja_dotyk", "zachowanie" }) {
			ListPreference lista = (ListPreference) ustawienia.findPreference(klucz);
			assertEquals(lista.getEntries()[0], lista.getSummary());
			// Set to true first, so seeing it false proves that the change cleared it.
			serwisTapety.wylosowano = true;
			lista.setValue("2");
			assertEquals(lista.getEntries()[1], lista.getSummary());
			assertEquals("2", settings.getString(klucz, null));
			assertFalse(serwisTapety.wylosowano);
		}
		// Both lists were set to 2, so both modes end at 2.
		assertEquals(2, serwisTapety.reakcjaNaDotyk);
		assertEquals(2, serwisTapety.zachowanie);
	}

	@Test
	public void wczytajUstawieniaPrzeliczaWartosci() {
		Ustawienia ust = new Ustawienia();
		// With nothing stored, the defaults apply: 120 smileys, speed 1.0, both modes 1 and colour
		// 8 on.
		ust.wczytajUstawienia(null, settings, null);
		assertEquals(120, serwisTapety.ilosc);
		assertEquals(50, serwisTapety.wielkosc);
		assertEquals(1.0f, serwisTapety.szybkosc, 0.001f);
		assertEquals(1, serwisTapety.reakcjaNaDotyk);
		assertEquals(1, serwisTapety.zachowanie);
		assertEquals(Color.rgb(0x33, 0x33, 0x66), serwisTapety.kolorTla);
		assertFalse(serwisTapety.happy);
		assertTrue(serwisTapety.kolor[8]);

		// Edge values: ilosc 0 gives 10, and szybkosc 100 gives 2.25.
		settings.edit().putInt("ilosc", 0).putInt("szybkosc", 100).putBoolean("kolor8", false).commit();
		ust.wczytajUstawienia(null, settings, null);
		assertEquals(10, serwisTapety.ilosc);
		assertEquals(2.25f, serwisTapety.szybkosc, 0.001f);
		assertFalse(serwisTapety.kolor[8]);
	}

	@Test
	public void pozycjeOtwierajaOkna() {
		Ustawienia ustawienia = Robolectric.buildActivity(Ustawienia.class).setup().get();
		ListView lista = ustawienia.getListView();
		String[] okna = { "UstIlosc", "UstSzybkosc", "UstWielkosc", "Wybor" };
		for (int i = 0; i < okna.length; ++i) {
			// Positions 3 to 6 are expected to start the screens in this order.
			lista.performItemClick(null, 3 + i, 0);
			assertEquals("com.bridazo.smileylwlp." + okna[i],
					shadowOf(ustawienia).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
