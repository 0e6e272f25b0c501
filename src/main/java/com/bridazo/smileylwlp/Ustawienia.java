/*
 * Shows the preference screen from R.xml.ustawienia_tap, stored in the "USTAWIENIA" file shared
 * with the slider and colour screens. wczytajUstawienia copies each stored setting into static
 * fields of serwisTapety and turns slider percentages into renderer values. It runs once in
 * onCreate and again through a change listener after every edit, so the wallpaper picks up changes
 * while this screen is open. The wallpaper service also calls it on a bare instance with a null
 * key. The two list preferences get a "%s" summary on Ice Cream Sandwich and later, and an empty
 * one on earlier versions.
 */
package com.bridazo.smileylwlp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

@SuppressWarnings("deprecation")
public class Ustawienia extends PreferenceActivity {
	private SharedPreferences.OnSharedPreferenceChangeListener listener;
	private SharedPreferences settings;
	private Context context;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		context = this;
		// Must come before addPreferencesFromResource so that the preferences read and write the
		// "USTAWIENIA" file instead of the default one.
		getPreferenceManager().setSharedPreferencesName("USTAWIENIA");
		addPreferencesFromResource(R.xml.ustawienia_tap);

		settings = getSharedPreferences("USTAWIENIA", MODE_PRIVATE);
		ListPreference listPreference = (ListPreference) findPreference("reakcja_dotyk");
		// ListPreference puts the chosen entry in place of %s in its summary; before Ice Cream
		// Sandwich the summary is left empty.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			listPreference.setSummary("");
		else
			listPreference.setSummary("%s");

		listPreference = (ListPreference) findPreference("zachowanie");
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			listPreference.setSummary("");
		else
			listPreference.setSummary("%s");

		listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			public void onSharedPreferenceChanged(
					SharedPreferences prefs, String key) {
				wczytajUstawienia(context, prefs, key);
			}
		};
		settings.registerOnSharedPreferenceChangeListener(listener);
		// Initial load with a null key, which skips the summary refresh at the end.
		wczytajUstawienia(context, settings, null);
	}

	/**
	 * mContext is not read. With a null key only prefs is used, which lets serwisTapety call this
	 * on a new Ustawienia() that was never started as an activity.
	 */
	void wczytajUstawienia(Context mContext, SharedPreferences prefs, String key) {
		serwisTapety.happy = prefs.getBoolean("zawsze_usmiech", false);

		// Colours are numbered 1 to 8 to match the "kolor" keys; index 0 of the array is not set
		// here.
		for (int i = 1; i <= 8; i++)
			serwisTapety.kolor[i] = prefs.getBoolean("kolor" + i, true);
		serwisTapety.ilosc = prefs.getInt("ilosc", 50);
		// Maps the 0–100 slider to 10–230: 0 gives 10, 50 gives 10 + 220 × 0.5 = 120, and 100
		// gives 230.
		serwisTapety.ilosc = (int) (10.0f + 220 * (serwisTapety.ilosc / 100.0f));
		serwisTapety.wielkosc = prefs.getInt("wielkosc", 50);
		serwisTapety.szybkosc = prefs.getInt("szybkosc", 50);
		serwisTapety.szybkosc = 0.5f + serwisTapety.szybkosc / 100.0f;
		// Squares the 0.5–1.5 factor: slider 50 gives 1.0, slider 100 gives 1.5 × 1.5 = 2.25.
		serwisTapety.szybkosc *= Math.abs(serwisTapety.szybkosc);
		// zaczyna od 0,25 --> speed^2
		serwisTapety.reakcjaNaDotyk = Integer.parseInt(prefs.getString("reakcja_dotyk", "1"));
		serwisTapety.zachowanie = Integer.parseInt(prefs.getString("zachowanie", "1"));
		serwisTapety.kolorTla = prefs.getInt("kolor_tla",
				Color.rgb(0x33, 0x33, 0x66));
		serwisTapety.wylosowano = false;

		// Only the two list keys need their summary reset, and findPreference needs this
		// activity's preference screen, so the service's null-key call never gets here.
		if (key != null && prefs != null
				&& (key.equals("reakcja_dotyk") || key.equals("zachowanie"))) {
			ListPreference listPreference = (ListPreference) findPreference(key);
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				listPreference.setSummary("");
			else
				listPreference.setSummary("%s");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the listener again when the screen returns.
		settings = getSharedPreferences("USTAWIENIA", MODE_PRIVATE);
		settings.registerOnSharedPreferenceChangeListener(listener);
		ListPreference listPreference = (ListPreference) findPreference("reakcja_dotyk");
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			listPreference.setSummary("");
		else
			listPreference.setSummary("%s");

		listPreference = (ListPreference) findPreference("zachowanie");
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			listPreference.setSummary("");
		else
			listPreference.setSummary("%s");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Thanks to setSharedPreferencesName, the manager's preferences are the same "USTAWIENIA"
		// file the listener was registered on.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(listener);
		super.onDestroy();
	}
}
