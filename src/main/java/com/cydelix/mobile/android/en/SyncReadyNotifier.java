package com.cydelix.mobile.android.en;

import android.os.AsyncTask;

import com.cydelix.mobile.android.en.model.CourseSyncTaskHolder;
import com.cydelix.mobile.android.en.model.ProfileSyncTaskHolder;
import com.cydelix.mobile.android.en.model.SyncCallback;
import com.cydelix.mobile.android.en.model.SyncListener;

/**
 * Helper class that finishes when
 * <ul>
 * <li>no sync tasks are running or</li>
 * <li>both sync tasks (profile & courses) have finished</li>
 * </ul>
 * Then it notifies the {@link ReadyListener} that was set with {@link #setReadyListener(ReadyListener)}
 */
public final class SyncReadyNotifier implements SyncListener, SyncCallback {

	/**
	 * ReadyListener that is informed when both sync tasks have been completed
	 */
	private ReadyListener listener;
	
	/**
	 * @param listener once sync tasks are completed {@link ReadyListener#onReady()} will be called
	 */
	public void setReadyListener(ReadyListener listener) {
		this.listener = listener; 
		// Only a running profile sync is waited for; a pending or finished one counts as done and
		// the course sync is waited for next.
		if (ProfileSyncTaskHolder.getInstance(AppConfig.context).getStatus() == AsyncTask.Status.RUNNING) {
			ProfileSyncTaskHolder.getInstance(AppConfig.context).addListener(this);
		} else {
			waitForSyncTask();
		}
	}
	
	
	@Override
	public final void onProfileSyncFinished() {
		waitForSyncTask();
	}
	
	
	@Override
	public final void onProfileSyncFailed() {
		waitForSyncTask();
	}
	
	
	@Override
	public final void onProfileSyncProgress() {
	}
	
	/**
	 * Runs once the profile sync ends, whether it succeeded or failed, then waits on the course
	 * sync in the same way.
	 */
	private void waitForSyncTask() {
		if (CourseSyncTaskHolder.getInstance(AppConfig.context).getStatus() == AsyncTask.Status.RUNNING) {
			CourseSyncTaskHolder.getInstance(AppConfig.context).addListener(this);
		} else {
			notifyListener();
		}
	}
	
	@Override
	public final void onCourseSyncFinished() {
		notifyListener();
	}


	@Override
	public final void onCourseSyncUpdate() {
		
	}
	
	/**
	 * If no listener was set, completion is dropped without effect.
	 */
	private void notifyListener() {
		if (listener != null) {
			listener.onReady();
		}
	}
}
