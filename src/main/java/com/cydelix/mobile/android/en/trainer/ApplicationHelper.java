/*
 * Must be called with a context before trainer work; it sets UserDataStore's context every time
 * and the other holders only while AppConfig.context is null, so a context set earlier is not
 * overwritten.
 */
package com.cydelix.mobile.android.en.trainer;

import android.content.Context;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.model.AppContext;
import com.cydelix.mobile.android.en.model.LanguageSettings;

/**
 * Sets the app-wide context holders when the trainer runs before the app's start has set them.
 */
final class ApplicationHelper {

	static void init(Context context) {
		UserDataStore.setAppContext(context);
		if (AppConfig.context == null) {
			// AppContext.context must be set before getInstance, which copies it into
			// AppConfig.appContext and AppSettings.context.
			AppContext.context = context;
			AppConfig.context = context;
			LanguageSettings.init(context, AppContext.getInstance());
		}
	}
}
