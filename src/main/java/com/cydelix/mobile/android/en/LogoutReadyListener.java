/*
 * Runs after the logout syncs. Each store is wiped through the helper's context, a cache clear is
 * posted to run after this message, and the launcher starts as the only task.
 */
package com.cydelix.mobile.android.en;

import android.content.Intent;
import android.os.Handler;

import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.model.EmailValidator;
import com.cydelix.mobile.android.en.model.ProgressCalculator;
import com.cydelix.mobile.android.en.model.UserPreferences;

/**
 * Ends a logout once the syncs are done: clears the user's data, logs the user out, refreshes
 * the caches and goes back to the start.
 */
final class LogoutReadyListener implements ReadyListener {

	final LogoutHelper helper;

	LogoutReadyListener(LogoutHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onReady() {
		UserDataStore.getInstance().clearAll();
		UserPreferences.clear();
		EmailValidator.reset();
		ProgressCalculator.clearAll(helper.context);
		ProgressStore.clearAll(helper.context);
		new Handler().post(new CacheClearRunnable(helper));
		// NEW_TASK allows starting from a non-activity context, and CLEAR_TASK drops every earlier
		// screen, so back cannot return to the logged-in app.
		helper.context.startActivity(new Intent(helper.context, CydelixMobileAndroidActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}
}
