/*
 * Stand-in for Google Mobile Ads' full-screen ad. It loads through AdRequest's stand-in and reports
 * isLoaded() until show() uses the ad up; there is no ad screen to open.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		loaded = false;
		request.load(context, adListener, new Runnable() {
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		// Tells the listener nothing on show, where the SDK calls onAdOpened and later onAdClosed.
		if (loaded) {
			loaded = false;
			Log.i("Ads", "interstitial shown for " + adUnitId);
		}
	}
}
