/*
 * Hands out one shared AsyncTask and makes a new do-nothing task when none exists or the held one
 * was cancelled.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Holds the app's background task, which logout cancels. No job of this build starts one, so the
 * task held stays idle.
 */
public final class BackgroundTaskHolder {

	private static AsyncTask<Void, Void, Void> task;

	public static synchronized AsyncTask<Void, Void, Void> getTask(Context context) {
		// Only a missing or cancelled task is replaced; a finished one is returned as it is.
		if (task == null || task.isCancelled()) {
			task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					return null;
				}
			};
		}
		return task;
	}
}
