/*
 * Starts a task on AsyncTask's shared thread pool instead of the default serial executor.
 */
package com.cydelix.mobile.android.en.util;

import android.os.AsyncTask;

/**
 * Runs tasks on the shared thread pool, so that they do not wait for one another.
 */
public final class TaskExecutor {

	/**
	 * The raw AsyncTask type lets a task of any type parameters be passed.
	 */
	public static void execute(AsyncTask task) {
		// No parameters: null, because an empty Object[] fails the cast to a task's own Params[].
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
	}
}
