/*
 * Stand-in for Google Analytics' hit builders: each builds the parameters of one hit.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	static Map<String, String> hit(String type) {
		Map<String, String> hit = new HashMap<String, String>();
		// Uses plain key names, where the SDK's builders use protocol keys such as &t, &ec and
		// &el.
		hit.put("type", type);
		return hit;
	}

	public static class EventBuilder {

		private final Map<String, String> hit = hit("event");

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	public static class AppViewBuilder {

		public Map<String, String> build() {
			return hit("screenview");
		}
	}
}
