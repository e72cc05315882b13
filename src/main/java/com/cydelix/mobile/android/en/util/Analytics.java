/*
 * Keeps every event in memory as one string in a static list that lasts as long as the process.
 */
package com.cydelix.mobile.android.en.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The one event log of the app: screens, launches, lessons, questionnaire answers. Each event is
 * kept as "category/action {params}".
 */
public final class Analytics {

	/**
	 * The synchronized wrapper makes each single add thread-safe. Iterating the list still needs a
	 * lock on it.
	 */
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void logEvent(String category, String action, Map<String, ?> params) {
		// params is written with its toString, so an empty map gives entries such as
		// "Launch/Install {}".
		events.add(category + "/" + action + " " + params);
	}

	/**
	 * Records exactly the same entry as logEvent.
	 */
	public static void trackEvent(String category, String action, Map<String, ?> params) {
		logEvent(category, action, params);
	}

	public static List<String> getEvents() {
		// Returns the live list, not a copy, so callers such as tests can clear it.
		return events;
	}
}
