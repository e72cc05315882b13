/*
 * Gives out one shared factory whose create builds a new DatabaseHelper on every call from the
 * given context, database path, asset path, version and callback.
 */
package com.cydelix.mobile.android.en.database;

import android.content.Context;

/**
 * Makes the helpers of the content and user databases.
 */
public class DatabaseHelperFactory {
	private static final DatabaseHelperFactory instance = new DatabaseHelperFactory();

	public static DatabaseHelperFactory getInstance() {
		return instance;
	}

	public DatabaseHelper create(Context context, String dbPath, String assetPath, int version, DatabaseCallback callback) {
		return new DatabaseHelper(context, dbPath, assetPath, version, callback);
	}
}
