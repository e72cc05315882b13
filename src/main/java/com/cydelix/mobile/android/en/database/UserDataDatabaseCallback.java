/*
 * Callback that UserDataStore hands to the user-data database helper; its reset hook only calls
 * EmailValidator.reset.
 */
package com.cydelix.mobile.android.en.database;

import com.cydelix.mobile.android.en.model.EmailValidator;

final class UserDataDatabaseCallback implements DatabaseCallback {
	public UserDataDatabaseCallback() {
	}

	@Override
	public void onDatabaseReset() {
		EmailValidator.reset();
	}
}
