/*
 * Keeps one application Context in a public static field that must be set before getInstance is
 * called, because getInstance copies it into the other holders only when it is non-null.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;

import com.cydelix.mobile.android.en.AppConfig;

/**
 * Holds the application context. getInstance() hands it on to the other holders of the same
 * context, AppConfig.appContext and AppSettings.context.
 */
public final class AppContext {

	public static Context context;

	private static final AppContext instance = new AppContext();

	private AppContext() {
	}

	public static AppContext getInstance() {
		if (context != null) {
			AppConfig.appContext = context;
			AppSettings.context = context;
		}
		return instance;
	}
}
