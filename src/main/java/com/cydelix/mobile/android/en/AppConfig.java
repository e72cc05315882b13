/*
 * Holds process-wide static state: the contexts and current activity that other classes set and
 * read, build and flag values, and helpers that derive app and storage facts. getAppId and
 * getFreeInternalSpace take no context and read the static context field instead, so that field
 * must be assigned before either runs. The other helpers take their context as an argument.
 */
package com.cydelix.mobile.android.en;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.cydelix.mobile.android.en.util.Analytics;

import java.io.File;
import java.util.HashMap;

/**
 * Static application settings and the application context shared by all parts.
 */
public final class AppConfig {

	public static Context context;
	public static Context appContext;
	public static Activity currentActivity;

	public static boolean debug = false;
	public static boolean isChina = false;

	public static String productName = Build.PRODUCT;
	public static String brandName = Build.BRAND;

	/** System property that points the API at another server, e.g. "http://127.0.0.1:8080/". */
	public static final String API_SERVER_PROPERTY = "cydelix.api.server";

	/**
	 * Returns null unless the property has been set in this process.
	 */
	public static String apiServer() {
		return System.getProperty(API_SERVER_PROPERTY);
	}

	public static String getAppId() {
		return context.getPackageName();
	}

	public static String getAppName(Context ctx) {
		return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
	}

	public static String getAppVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields an empty version rather than an exception.
			return "";
		}
	}

	public static long getFreeInternalSpace() {
		// Bytes available to this app in its internal files directory.
		return context.getFilesDir().getUsableSpace();
	}

	public static String getDatabaseDirectory(Context ctx) {
		// The parent of any database path is the databases directory. It is created if missing,
		// and the result ends with a separator so a file name can be appended directly.
		File dir = ctx.getDatabasePath("x").getParentFile();
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public static void trackScreen(String screen) {
		Analytics.logEvent("Screen", screen, new HashMap<String, String>());
	}

	public static void setCurrentScreen(String screen) {
		com.b.a.d_2.a("CurrentScreen", screen);
	}

	/**
	 * Opens the store page of the package in the device's store app, or in the browser when no
	 * store app is installed.
	 */
	public static void openAppStore(FragmentActivity activity, String pkg) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
		}
	}
}
