/*
 * CourseSyncTask calls onCourseSyncFinished once after every run, even a failed one.
 */
package com.cydelix.mobile.android.en.model;

/** Told when the course sync (CourseSyncTask) has news. */
public interface SyncListener {

	void onCourseSyncFinished();

	void onCourseSyncUpdate();
}
