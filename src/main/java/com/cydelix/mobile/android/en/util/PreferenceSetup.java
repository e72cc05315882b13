/*
 * Writes the given app name and version to the "appInfo" preferences in one edit.
 */
package com.cydelix.mobile.android.en.util;

import android.content.Context;

import com.cydelix.mobile.android.en.AppConfig;

/** Keeps the app's name and version in the "appInfo" preferences. */
public final class PreferenceSetup {

	public static void setup(String appName, String appVersion) {
		// AppConfig.context must be set. commit blocks until both values are written.
		AppConfig.context.getSharedPreferences("appInfo", Context.MODE_PRIVATE).edit()
				.putString("appName", appName).putString("appVersion", appVersion).commit();
	}
}
