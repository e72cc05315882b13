/*
 * open closes any current handle, decides on an install from the file's presence and its stored
 * user_version, copies the asset over the file when needed, then opens it read-write and, after an
 * install, stamps the version and calls the callback. Both getters return that one handle, null
 * before open and after close. resetUserData clears the user data store and has the content
 * repository reopen its database.
 */
package com.cydelix.mobile.android.en.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database that ships as an asset. The asset is copied into place when the file is
 * missing or its version (PRAGMA user_version) differs, and the callback is told.
 */
public class DatabaseHelper {
	private final Context context;
	private final String dbPath;
	private final String assetPath;
	private final int version;
	private final DatabaseCallback callback;
	private SQLiteDatabase db;

	DatabaseHelper(Context context, String dbPath, String assetPath, int version, DatabaseCallback callback) {
		this.context = context;
		this.dbPath = dbPath;
		this.assetPath = assetPath;
		this.version = version;
		this.callback = callback;
	}

	public void open() throws IOException {
		close();
		File file = new File(dbPath);
		// Short-circuit: storedVersion runs only when the file exists.
		boolean install = !file.exists() || storedVersion() != version;
		if (install) {
			// Also removes the old database's journal and side files, so none of them apply to the
			// copy.
			SQLiteDatabase.deleteDatabase(file);
			try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
		}
		db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		if (install) {
			// Stamped after opening so the next open finds the versions equal and skips the
			// install; the callback must not be null.
			db.setVersion(version);
			callback.onDatabaseReset();
		}
	}

	private int storedVersion() {
		SQLiteDatabase old = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		try {
			return old.getVersion();
		} finally {
			old.close();
		}
	}

	public SQLiteDatabase getReadableDatabase() {
		return db;
	}

	public SQLiteDatabase getWritableDatabase() {
		return db;
	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/** Clears the user's data and opens the content of the learning language now set. */
	public static void resetUserData(Context context) {
		UserDataStore.getInstance().clearAll();
		ContentRepository.getInstance(context).openDatabase(context);
	}
}
