package com.bridazo.smileylwlp;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Full-screen ad, loaded when made so that it is ready by the time displayInterstitial is called.
 */
public class ReklamaPelnoekranowa {
	InterstitialAd interstitial;

	public ReklamaPelnoekranowa(Activity activity) {
		interstitial = new InterstitialAd(activity);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	// Wybor.onBackPressed calls this only once the ad is loaded.
	public void displayInterstitial() {
		interstitial.show();
	}
}
