/*
 * Keeps the latest CourseSyncTask in a static field so that callers share one run.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.os.AsyncTask;

/** Holds the course sync: getInstance gives one that can still run, getTask the last one made. */
public final class CourseSyncTaskHolder {

	private static CourseSyncTask task;

	public static synchronized CourseSyncTask getInstance(Context context) {
		// An AsyncTask executes only once, so a finished or cancelled task is swapped for a fresh
		// one.
		if (task == null || task.getStatus() == AsyncTask.Status.FINISHED || task.isCancelled()) {
			task = new CourseSyncTask(context);
		}
		return task;
	}

	public static synchronized CourseSyncTask getTask(Context context) {
		// A finished task is not replaced here, so callers can still check the last run.
		return task != null ? task : getInstance(context);
	}
}
