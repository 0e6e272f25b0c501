/*
 * Edits the "wielkosc" preference with a slider in a titleless dialog, saving it when a drag ends,
 * when the button is pressed and in onPause. Leaving by the button or by back goes through
 * pokazOstrzezenie. That method reads "ilosc" and "wielkosc" from the stored preferences and shows
 * a warning dialog when both are above 50. The dialog's OK button closes the screen; otherwise the
 * screen closes at once. The preferences object is kept in a field so the check reads what has
 * just been saved.
 */
package com.bridazo.smileylwlp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class UstWielkosc extends Activity {
	private Button button;
	private SeekBar slider;
	private SharedPreferences.Editor editor;
	/**
	 * Kept as a field because pokazOstrzezenie reads it after construction.
	 */
	private SharedPreferences settings;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ust_wielkosc);
		// From Honeycomb on, a tap outside the window does not dismiss it.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			setFinishOnTouchOutside(false);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		settings = getSharedPreferences("USTAWIENIA", MODE_PRIVATE);

		editor = settings.edit();

		slider = (SeekBar) findViewById(R.id.seekBar1);
		slider.setProgress(settings.getInt("wielkosc", 50));

		slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int progressChanged = 0;

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				progressChanged = progress;
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				editor.putInt("wielkosc", progressChanged);
				// apply() appeared in Gingerbread; older systems use commit().
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
					editor.commit();
				else
					editor.apply();
			}
		});

		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				editor.putInt("wielkosc", slider.getProgress());
				if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
					editor.commit();
				else
					editor.apply();
				// The value is written first, so the check reads the new size: apply() and
				// commit() both update the in-memory preferences before returning.
				pokazOstrzezenie();
			}
		});
	}

	private void pokazOstrzezenie() {
		// Both must be strictly above 50: "ilosc" 60 and "wielkosc" 51 show the warning, while 50
		// and 100 close the screen directly.
		if(settings.getInt("ilosc", 50) > 50 && settings.getInt("wielkosc", 50) > 50)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 
	        builder.setTitle("Warning!");
	        builder.setMessage("It's not recommended to set amount and size of smileys simultaneously over 50%\n" +
	        						"This can cause poor performance...");

	        builder.setNeutralButton("OK",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        // OK both dismisses the dialog and closes the screen, so the warning
	                        // never leaves the settings screen open.
	                        dialog.cancel();
	                        finish();
	                    }
	                });

	        AlertDialog alert = builder.create();
	        alert.show();
		}
		else
			finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back does not finish directly. It runs the same check, which reads the stored "wielkosc"
		// (last saved when a drag ended), not the current slider position.
		pokazOstrzezenie();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setContentView(R.layout.ust_wielkosc);
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// onPause still stores the final slider position whichever way the screen was left.
		editor.putInt("wielkosc", slider.getProgress());
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
			editor.commit();
		else
			editor.apply();
	}
}
