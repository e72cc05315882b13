/*
 * Keeps the latest ProfileSyncTask in a static field so that screens share one run.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.os.AsyncTask;

/** Holds the profile sync: getInstance gives one that can still run, getTask the last one made. */
public final class ProfileSyncTaskHolder {

	private static ProfileSyncTask task;

	public static synchronized ProfileSyncTask getInstance(Context context) {
		// An AsyncTask cannot execute twice, so finished or cancelled tasks are replaced.
		if (task == null || task.getStatus() == AsyncTask.Status.FINISHED || task.isCancelled()) {
			task = new ProfileSyncTask();
		}
		return task;
	}

	public static synchronized ProfileSyncTask getTask(Context context) {
		// Returns even a finished task, so its status can still be checked.
		return task != null ? task : getInstance(context);
	}
}
