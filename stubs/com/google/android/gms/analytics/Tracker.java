/*
 * Stand-in for Google Analytics' tracker. There is no collection server here: send delivers each
 * hit, with the tracker's id and its current screen name, to the Android log under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

	public static final String TAG = "Analytics";

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(params);
		hit.put("tracker", trackingId);
		if (screenName != null) {
			hit.put("screen", screenName);
		}
		// The SDK queues the hit for dispatch instead of logging it; the test reads this log line.
		Log.i(TAG, hit.toString());
	}
}
