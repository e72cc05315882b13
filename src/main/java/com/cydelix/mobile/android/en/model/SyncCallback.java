/*
 * ProfileSyncTask calls the finished or the failed method on the UI thread after its run.
 */
package com.cydelix.mobile.android.en.model;

/** Told how the profile sync (ProfileSyncTask) went. */
public interface SyncCallback {

	void onProfileSyncFinished();

	void onProfileSyncFailed();

	void onProfileSyncProgress();
}
