/*
 * Reads and writes the speech-recognition switch in the "userInfo" preferences through a static
 * context that is filled from AppContext.context when unset.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;

/**
 * App-wide user settings, kept in the "userInfo" preferences.
 */
public final class AppSettings {

	public static Context context;

	private static final AppSettings instance = new AppSettings();

	private AppSettings() {
	}

	public static AppSettings getInstance() {
		// The fallback is taken only while context is null, so a later change to
		// AppContext.context is not picked up here.
		if (context == null) {
			context = AppContext.context;
		}
		return instance;
	}

	public static void setSpeechRecognitionEnabled(boolean enabled) {
		getInstance();
		// commit writes synchronously; the getter below reads false when the value was never
		// stored.
		context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("speechRecognitionEnabled", enabled).commit();
	}

	public static boolean isSpeechRecognitionEnabled() {
		getInstance();
		return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("speechRecognitionEnabled", false);
	}
}
