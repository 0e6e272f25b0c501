/*
 * Shows a titleless, full-width dialog with one slider for the integer preference named by klucz,
 * starting from its stored value. All writes go through one editor made in onCreate. The value is
 * saved when a drag ends, when the button is pressed (which also closes the screen) and again in
 * onPause, so leaving by back or by any other route still keeps the slider's last position.
 * Because klucz and uklad are protected, a subclass can change the key and layout while keeping
 * the same flow.
 */
package com.bridazo.smileylwlp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Dialog-style screen that edits "szybkosc", the slider progress (default 50), in the "USTAWIENIA"
 * preferences. Ustawienia later maps that value to a speed. UstIlosc does the same for "ilosc".
 */
public class UstSzybkosc extends Activity {
	private Button button;
	private SeekBar slider;
	private SharedPreferences.Editor editor;
	/**
	 * Preference key used for the initial read and every write below.
	 */
	protected String klucz = "szybkosc";
	/**
	 * Layout inflated in onCreate.
	 */
	protected int uklad = R.layout.ust_szybkosc;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(uklad);
		// setFinishOnTouchOutside exists only from Honeycomb on; with false, a tap outside the
		// dialog does not close it.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			setFinishOnTouchOutside(false);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		SharedPreferences settings = getSharedPreferences("USTAWIENIA", MODE_PRIVATE);

		// One editor serves every save in this activity.
		editor = settings.edit();

		slider = (SeekBar) findViewById(R.id.seekBar1);
		slider.setProgress(settings.getInt(klucz, 50));

		slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int progressChanged = 0;

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				progressChanged = progress;
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				editor.putInt(klucz, progressChanged);
				// apply() exists only from Gingerbread on, so older systems fall back to the
				// synchronous commit().
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
					editor.commit();
				else
					editor.apply();
			}
		});

		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The slider position is read directly here rather than from the drag listener's
				// copy.
				editor.putInt(klucz, slider.getProgress());
				if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
					editor.commit();
				else
					editor.apply();
				finish();
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setContentView(R.layout.ust_wielkosc);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saving in onPause covers the back button and any other exit that skips the button.
		editor.putInt(klucz, slider.getProgress());
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
			editor.commit();
		else
			editor.apply();
	}
}
