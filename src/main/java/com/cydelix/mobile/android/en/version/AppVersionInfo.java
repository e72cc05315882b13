/*
 * Loads the package info when init is called and keeps it in a static field. The version code and
 * version name are read from it. The user data version is a constant, and the free-version check
 * is fixed.
 */
package com.cydelix.mobile.android.en.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cydelix.mobile.android.en.AppConfig;

/**
 * Versions of the app and of its databases.
 */
public final class AppVersionInfo {

	/** Version of the user database's schema. */
	private static final int USER_DATA_VERSION = 1;

	/**
	 * Null until init runs. getVersionName assumes init has already run, and getVersionCode and
	 * DeviceInfo.getAppVersion call init first for this reason.
	 */
	private static PackageInfo packageInfo;

	public static void init() {
		try {
			// Flag 0 asks only for the basic package info, which already holds versionCode and
			// versionName.
			packageInfo = AppConfig.context.getPackageManager().getPackageInfo(AppConfig.context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed, so a failed lookup becomes an unchecked
			// error.
			throw new IllegalStateException(e);
		}
	}

	/** True until the first start has been recorded as an install (AppInitTask). */
	public static boolean isFirstStart(Context context) {
		// A missing "Installed" flag reads as false, so a new install counts as a first start.
		return !context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("Installed", false);
	}

	/** The content databases' version: the app's version code. */
	public static int getVersionCode(Context context) {
		init();
		return packageInfo.versionCode;
	}

	public static int getUserDataVersion(Context context) {
		return USER_DATA_VERSION;
	}

	public static String getVersionName() {
		return packageInfo.versionName;
	}

	public static boolean isFreeVersion(Context context) {
		// Returns true whatever context is passed.
		return true;
	}
}
