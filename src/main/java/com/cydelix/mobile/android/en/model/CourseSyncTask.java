/*
 * Runs one progress fetch off the UI thread: doInBackground asks the API about the first course,
 * then onPostExecute writes each entry as package id to progress and tells every listener.
 * Listeners hear onCourseSyncFinished on success, failure and cancellation alike, because
 * onCancelled routes through onPostExecute with null. Instances come from CourseSyncTaskHolder,
 * since the constructor is package-private.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.cydelix.mobile.android.en.api.ApiRequests;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.database.ContentRepository;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the learning progress of the current course from the backend and keeps it in the
 * "learningProgress" preferences, by package (course) id.
 */
public final class CourseSyncTask extends AsyncTask<Void, Void, ApiResponse> {

	/**
	 * Copy-on-write, so a listener added while onPostExecute iterates does not break the loop.
	 */
	private final List<SyncListener> listeners = new CopyOnWriteArrayList<SyncListener>();
	private final Context context;

	CourseSyncTask(Context context) {
		// Only the application context is kept, so the task holds no activity.
		this.context = context.getApplicationContext();
	}

	public void addListener(SyncListener listener) {
		listeners.add(listener);
	}

	@Override
	protected ApiResponse doInBackground(Void... params) {
		long courseId = ContentRepository.getInstance(context).getFirstCourse().getId();
		return ApiRequests.fetchLearningProgress(Collections.singletonList((int) courseId));
	}

	@Override
	protected void onPostExecute(ApiResponse response) {
		// Nothing is stored for a null response or any status other than 0, and the earlier
		// progress stays unchanged.
		if (response != null && response.getStatus() == 0) {
			JSONArray progress = ((JSONObject) response.getBody()).optJSONArray("learning_progress");
			SharedPreferences.Editor editor = context.getSharedPreferences("learningProgress", Context.MODE_PRIVATE).edit();
			for (int i = 0; progress != null && i < progress.length(); i++) {
				JSONObject entry = progress.optJSONObject(i);
				// Example: {"package_id":"12","progress":40} stores 40 under key "12"; keys
				// missing from the answer keep their old values because the editor is not cleared.
				editor.putInt(entry.optString("package_id"), entry.optInt("progress"));
			}
			editor.commit();
		}
		for (SyncListener listener : listeners) {
			listener.onCourseSyncFinished();
		}
	}

	@Override
	protected void onCancelled() {
		onPostExecute(null);
	}
}
