/*
 * Decides from the configuration's screen size class whether a device counts as large, and locks
 * every smaller device to portrait orientation.
 */
package com.cydelix.mobile.android.en.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Screen-size rules: large screens (tablets) get their own layouts and may rotate, phones stay
 * in portrait.
 */
public final class DeviceUtils {

	public static boolean isLargeScreen(Context context) {
		// The mask keeps only the size bits of screenLayout. LARGE and XLARGE pass the >= test,
		// while SMALL, NORMAL and UNDEFINED (zero) fail it.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void configureActivity(Activity activity) {
		// Large screens keep whatever orientation the manifest or the system gives them.
		if (!isLargeScreen(activity)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
