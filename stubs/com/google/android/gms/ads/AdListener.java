/*
 * Stand-in for Google Mobile Ads' ad listener: the callbacks of an ad load, which do nothing until
 * overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	/**
	 * The SDK's listener also has onAdOpened and onAdClosed.
	 */
	public void onAdFailedToLoad(int errorCode) {
	}
}
