/*
 * Callback for the content database helper; its reset hook only calls EmailValidator.reset.
 */
package com.cydelix.mobile.android.en.database;

import com.cydelix.mobile.android.en.model.EmailValidator;

final class ContentDatabaseCallback implements DatabaseCallback {
	public ContentDatabaseCallback() {
	}

	@Override
	public void onDatabaseReset() {
		EmailValidator.reset();
	}
}
