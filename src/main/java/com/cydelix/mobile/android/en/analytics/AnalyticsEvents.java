/*
 * Stores an enabled flag and an optional locale at init. track then copies the metrics, adds the
 * locale when one is set, and logs them as an Event.
 */
package com.cydelix.mobile.android.en.analytics;

import android.content.Context;

import com.cydelix.mobile.android.en.tracking.EventMetric;
import com.cydelix.mobile.android.en.util.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Named app events with metrics, recorded in the event log once initialised.
 */
public final class AnalyticsEvents {

	/**
	 * False until init sets it, so events tracked before init are dropped.
	 */
	private static boolean enabled;
	private static String locale;

	public static void init(Context context, boolean enabled) {
		init(context, enabled, null);
	}

	public static void init(Context context, boolean enabled, String locale) {
		AnalyticsEvents.enabled = enabled;
		AnalyticsEvents.locale = locale;
	}

	public static void track(String event) {
		track(event, new HashMap<String, EventMetric>());
	}

	public static void track(String event, HashMap<String, EventMetric> metrics) {
		if (enabled) {
			// Copied, so adding the locale leaves the caller's map unchanged.
			Map<String, Object> params = new HashMap<String, Object>(metrics);
			if (locale != null) {
				params.put("locale", locale);
			}
			Analytics.logEvent("Event", event, params);
		}
	}
}
