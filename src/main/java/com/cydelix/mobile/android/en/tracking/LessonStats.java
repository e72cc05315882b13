/*
 * Every public method turns its arguments into an ordered map of keys and values and logs it as
 * one Analytics event with category "LessonStats" and the method's action name. The lesson events
 * share the keys lesson, page, items and loops; finished adds score and correct, and aborted adds
 * progress and correct.
 */
package com.cydelix.mobile.android.en.tracking;

import com.cydelix.mobile.android.en.util.Analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lesson, questionnaire and screen statistics, recorded in the event log.
 */
public final class LessonStats {

	/**
	 * The arguments alternate key and value, and the keys must be Strings; an odd count runs past
	 * the end of the array at keysAndValues[i + 1].
	 */
	private static void log(String action, Object... keysAndValues) {
		// LinkedHashMap keeps the keys in the order each call gives them.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		Analytics.logEvent("LessonStats", action, params);
	}

	private static void trackLesson(String action, String trackingId, int page, int itemCount, int loops) {
		// Example: trackStart("L1", 2, 10, 1) logs action start with lesson=L1, page=2, items=10
		// and loops=1, the ints boxed to Integer.
		log(action, "lesson", trackingId, "page", page, "items", itemCount, "loops", loops);
	}

	public static void trackStart(String trackingId, int page, int itemCount, int loops) {
		trackLesson("start", trackingId, page, itemCount, loops);
	}

	public static void trackRepeat(String trackingId, int page, int itemCount, int loops) {
		trackLesson("repeat", trackingId, page, itemCount, loops);
	}

	public static void trackContinue(String trackingId, int page, int itemCount, int loops) {
		trackLesson("continue", trackingId, page, itemCount, loops);
	}

	public static void trackContinueRestart(String trackingId, int page, int itemCount, int loops) {
		trackLesson("continue_restart", trackingId, page, itemCount, loops);
	}

	public static void trackPurgeError(String trackingId, int page, int itemCount, int loops) {
		trackLesson("purge_error", trackingId, page, itemCount, loops);
	}

	public static void trackFinished(String trackingId, int page, int itemCount, int score, int correct, int loops) {
		log("finished", "lesson", trackingId, "page", page, "items", itemCount, "score", score, "correct", correct, "loops", loops);
	}

	public static void trackAborted(String trackingId, int page, int itemCount, int progress, int correct, int loops) {
		log("aborted", "lesson", trackingId, "page", page, "items", itemCount, "progress", progress, "correct", correct, "loops", loops);
	}

	public static void trackView(String view) {
		log("view", "view", view);
	}

	public static void trackClick(String element) {
		log("click", "element", element);
	}

	public static void trackQuestion(String question, int number) {
		log("question", "question", question, "number", number);
	}

	public static void trackAnswer(String question, String answer, int number) {
		// Uses the same question and number keys as trackQuestion, with answer added.
		log("answer", "question", question, "answer", answer, "number", number);
	}
}
