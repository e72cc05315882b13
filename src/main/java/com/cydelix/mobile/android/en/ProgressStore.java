/*
 * Wraps one private preferences file keyed by language code and tutorial id. load parses the
 * stored text back into JSON, and every write commits synchronously.
 */
package com.cydelix.mobile.android.en;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.mobile.android.en.model.LanguageSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the resume data of an unfinished lesson, one JSON object per learning language and
 * tutorial id.
 */
public final class ProgressStore {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("lessonProgress", Context.MODE_PRIVATE);
	}

	private static String key(long tutorialId) {
		// For tutorial 42 the key is the learning language's code followed by "_42", so each
		// language keeps its own progress.
		return LanguageSettings.getLearningLanguage().getCode() + "_" + tutorialId;
	}

	/** Returns null when nothing is stored for the tutorial. */
	public static JSONObject load(Context context, long tutorialId) throws JSONException {
		String json = prefs(context).getString(key(tutorialId), null);
		// Malformed stored text makes the constructor throw JSONException.
		return json == null ? null : new JSONObject(json);
	}

	public static void store(Context context, long tutorialId, JSONObject data) {
		prefs(context).edit().putString(key(tutorialId), data.toString()).commit();
	}

	public static void clear(Context context, long tutorialId) {
		prefs(context).edit().remove(key(tutorialId)).commit();
	}

	public static void clearAll(Context context) {
		// Removes the entries of every language, not just the current one.
		prefs(context).edit().clear().commit();
	}
}
