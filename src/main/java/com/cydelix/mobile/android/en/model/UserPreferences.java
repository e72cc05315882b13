/*
 * Wraps the "userPreferences" file: initialize binds prefs from AppConfig.context, and the getters
 * read it with defaults of an empty string or 16000. setUser and clear call initialize themselves,
 * but the getters don't, so one of them must run first.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.mobile.android.en.AppConfig;

/**
 * The signed-in user and the recorder settings, kept in the "userPreferences" preferences.
 */
public final class UserPreferences {

	private static SharedPreferences prefs;

	public static void initialize() {
		prefs = AppConfig.context.getSharedPreferences("userPreferences", Context.MODE_PRIVATE);
	}

	public static String getAuthToken() {
		// ProfileSyncTask treats an empty token as no signed-in user and skips the fetch.
		return prefs.getString("authToken", "");
	}

	public static String getFirstName() {
		return prefs.getString("firstName", "");
	}

	public static String getEmail() {
		return prefs.getString("email", "");
	}

	public static void setUser(String authToken, String firstName, String email) {
		initialize();
		prefs.edit().putString("authToken", authToken).putString("firstName", firstName).putString("email", email).commit();
	}

	public static void clear() {
		initialize();
		// Removes the token as well, so afterwards getAuthToken returns an empty string.
		prefs.edit().clear().commit();
	}

	/** Samples per recording buffer: one second at 16 kHz. */
	public static int getBufferSize() {
		return prefs.getInt("bufferSize", 16000);
	}
}
