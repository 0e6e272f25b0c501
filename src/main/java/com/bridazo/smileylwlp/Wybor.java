/*
 * Lets the user choose which of eight smiley colours are enabled. Each colour is stored as boolean
 * "kolorN" and shown as a checkbox inside a clickable frame. Both the frame click and the checkbox
 * change listener save through one shared editor, and both undo a change that would leave no box
 * checked. On Gingerbread and later, ads are loaded when the user is not marked as an EU user or
 * has stored EU consent. In that case, back shows a loaded full-screen ad and the screen closes
 * when the ad is dismissed; otherwise back finishes at once.
 */
package com.bridazo.smileylwlp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Wybor extends Activity {
	/**
	 * Sized 9 so indices 1–8 match the "kolor1".."kolor8" keys; index 0 stays null.
	 */
	CheckBox check[] = new CheckBox[9];
	FrameLayout ramka[] = new FrameLayout[9]; 
	private ReklamaPelnoekranowa reklamaPelnoekranowa;
	/**
	 * Read once in onCreate so onBackPressed applies the same ad condition.
	 */
	private boolean zatwierdzoneUEA;
	private boolean uzytkownikUE;
	
	@SuppressLint({ "CommitPrefEdits", "InlinedApi" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wybor2);

		// Ladowanie reklamy KONIECZNE tutaj, aby onBackPerssed mogl sprawdzac, czy reklama sie zaladowala
		SharedPreferences settings = getSharedPreferences("USTAWIENIA", MODE_PRIVATE);
		zatwierdzoneUEA = settings.getBoolean("zatwierdzoneUEA", false);
		uzytkownikUE = settings.getBoolean("uzytkownikUE", false);
		// The test reduces to !uzytkownikUE || zatwierdzoneUEA: ads load for a non-EU user, or for
		// an EU user with consent stored, and never below Gingerbread.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD && (!uzytkownikUE || (uzytkownikUE && zatwierdzoneUEA)))
		{
			// Reklama
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
		    
			// Created only in this branch, which is why onBackPressed repeats the same condition
			// before using it.
			reklamaPelnoekranowa  = new ReklamaPelnoekranowa(this);
			reklamaPelnoekranowa.interstitial.setAdListener(new AdListener(){
					 
			    public void onAdClosed() {
			        // Closing the full-screen ad ends this screen, completing the back press that
			        // showed it.
			        finish();
			    }
			    
			});
		}
		
		final Editor editor = settings.edit();
		
		Resources res = getResources();
		String pak = getPackageName();

		for (int i = 1; i <= 8; ++i)
		{
			// przesylane wartosci dalej to i, a nie i-1, 
			// bo na liscie preferencji indeksuje sie od 1
			final int id = i;
			// View ids are found by name ("frame1".."frame8") through getIdentifier.
			ramka[i] = (FrameLayout)findViewById(res.getIdentifier("frame"+i, "id", pak));
			ramka[i].setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					
					// check[id] is filled in the next loop; that works because clicks only arrive
					// after onCreate.
					final boolean flag = check[id].isChecked();

					// setChecked also fires the checkbox listener. With only box 3 checked, a
					// frame click unchecks it, the listener finds none left and re-checks it,
					// storing true, and the check below then stores true again.
					check[id].setChecked(!flag);
					if(zostalChociazJeden())
					{
						editor.putBoolean("kolor" + id, check[id].isChecked()); if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) editor.commit(); else editor.apply();
					}
					else
						check[id].setChecked(flag);
				}
			});
		}
		
		for (int i = 1; i <= 8; ++i) {
			// przesylane wartosci dalej to i, a nie i-1, 
			// bo na liscie preferencji indeksuje sie od 1
			final int id = i;
			check[i] = (CheckBox)findViewById(res.getIdentifier("checkBox"+i, "id", pak));
			// The stored state is set before the listener is attached, so loading does not write
			// back.
			check[i].setChecked(settings.getBoolean("kolor" + i, true));

			check[i].setOnCheckedChangeListener(new OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (zostalChociazJeden())
					{
						// Saves the new state, or restores the previous one if this was the last
						// checked box.
						editor.putBoolean("kolor" + id, isChecked); if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) editor.commit(); else editor.apply();
					}
					else
						check[id].setChecked(!isChecked);
				}
			});
		}
		
		// If every stored colour is false, colour 1 is switched back on so at least one is always
		// enabled; setChecked also triggers its listener's save.
		if(niezaznaczone())
		{	
			editor.putBoolean("kolor" + 1, true);
			check[1].setChecked(true);
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
				editor.commit();
			else
				editor.apply();
		}
	}
	
	/**
	 * Counts the checked boxes and returns true only when none is checked.
	 */
	boolean niezaznaczone()
	{
		int licznik = 0;
		for (int z = 1; z <= 8; ++z)
			if (check[z].isChecked())
				++licznik;
			if (licznik > 0)
				return false;
		if(licznik == 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns true at the first checked box, logging each box visited under the tag "llw".
	 */
	boolean zostalChociazJeden()
	{	
		int licznik = 0;

		for (int z = 1; z <= 8; ++z)
		{
			Log.i("llw", "zaznaczony"+z+check[z].isChecked());
			if (check[z].isChecked())
				++licznik;
			if (licznik > 0)
				return true;
		}
		return false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setContentView(R.layout.wybor);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onBackPressed() {
		// Same condition as in onCreate, so reklamaPelnoekranowa is only used when it was created.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD && (!uzytkownikUE || (uzytkownikUE && zatwierdzoneUEA)))
		{
			// If the ad has not loaded yet, back simply finishes.
			if (reklamaPelnoekranowa.interstitial.isLoaded()) {
				reklamaPelnoekranowa.displayInterstitial();
			}
			else
				finish();
		}
		else
			finish();
	}
}
