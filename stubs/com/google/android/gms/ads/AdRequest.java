/*
 * Stand-in for Google Mobile Ads' ad request. There is no ad server here: a load answers later on
 * the main looper, as the SDK does, with a loaded ad when the device has a connected network and
 * with the network error code when it has none.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	/**
	 * Answers the load on the main looper; loaded, if any, runs before the listener hears of it.
	 */
	void load(final Context context, final AdListener listener, final Runnable loaded) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = connectivity.getActiveNetworkInfo();
				// A missing or disconnected network is the only failure here, while the SDK can
				// also fail with other codes such as no fill.
				if (network == null || !network.isConnected()) {
					if (listener != null) {
						listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
					}
					return;
				}
				if (loaded != null) {
					loaded.run();
				}
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public static final class Builder {

		// Every ad here is a test ad, so the devices are not kept.
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
