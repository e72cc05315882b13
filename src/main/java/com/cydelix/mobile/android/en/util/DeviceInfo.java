/*
 * Supplies an installation id kept in the "deviceInfo" preferences and the app's version name. It
 * also has a helper that upper-cases the first letter of a string.
 */
package com.cydelix.mobile.android.en.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.version.AppVersionInfo;

import java.util.UUID;

/**
 * Identifies the installation and the app version to the backend.
 */
public final class DeviceInfo {

	/** A random id made on first use and kept for the installation. */
	public static String getUdid() {
		// AppConfig.context must be set before the first call.
		SharedPreferences prefs = AppConfig.context.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
		String udid = prefs.getString("udid", null);
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned and every
			// later call reads the same value.
			prefs.edit().putString("udid", udid).commit();
		}
		return udid;
	}

	public static String getAppVersion() {
		// init runs on every call, so getVersionName never reads package info that has not been
		// set.
		AppVersionInfo.init();
		return AppVersionInfo.getVersionName();
	}

	public static String capitalize(String s) {
		// Null and empty input both give "", so callers need no null check. "word" becomes "Word".
		if (s == null || s.isEmpty()) {
			return "";
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
