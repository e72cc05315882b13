package com.cydelix.mobile.android.en;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the resume data of an unfinished lesson, one JSON object per tutorial id.
 */
public final class ProgressStore {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("lessonProgress", 0);
	}

	/** Returns null when nothing is stored for the tutorial. */
	public static JSONObject load(Context context, long tutorialId) throws JSONException {
		String json = prefs(context).getString(String.valueOf(tutorialId), null);
		return json == null ? null : new JSONObject(json);
	}

	public static void store(Context context, long tutorialId, JSONObject data) {
		prefs(context).edit().putString(String.valueOf(tutorialId), data.toString()).commit();
	}

	public static void clear(Context context, long tutorialId) {
		prefs(context).edit().remove(String.valueOf(tutorialId)).commit();
	}
}
