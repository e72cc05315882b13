/*
 * Called from DatabaseHelper.open after a fresh copy is opened and versioned.
 */
package com.cydelix.mobile.android.en.database;

/**
 * Told when a helper has installed its database afresh from the asset.
 */
public interface DatabaseCallback {
	void onDatabaseReset();
}
