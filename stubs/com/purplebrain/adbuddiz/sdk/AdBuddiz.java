/*
 * Stand-in for the AdBuddiz full-screen ad SDK. There is no ad server here: cacheAds caches one ad,
 * and showAd shows it, using it up, or fails because none was cached.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public final class AdBuddiz {

	private static String publisherKey;
	private static AdBuddizDelegate delegate;
	private static boolean cached;

	private AdBuddiz() {
	}

	public static void setPublisherKey(String key) {
		publisherKey = key;
	}

	public static void setDelegate(AdBuddizDelegate adBuddizDelegate) {
		delegate = adBuddizDelegate;
	}

	public static void cacheAds(Activity activity) {
		// Caches at once and calls didCacheAd before returning, where the SDK fetches ads in the
		// background.
		cached = true;
		if (delegate != null) {
			delegate.didCacheAd();
		}
	}

	public static boolean isReadyToShowAd(Activity activity) {
		return cached;
	}

	public static void showAd(Activity activity) {
		if (!cached) {
			if (delegate != null) {
				delegate.didFailToShowAd(AdBuddizError.NO_AD_CACHED);
			}
			return;
		}
		cached = false;
		Log.i("AdBuddiz", "ad shown for " + publisherKey);
		if (delegate != null) {
			delegate.didShowAd();
		}
	}
}
