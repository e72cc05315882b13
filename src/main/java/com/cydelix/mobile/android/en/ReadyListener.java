package com.cydelix.mobile.android.en;

/**
 * Listener interface used by {@link SyncReadyNotifier} to be informed when
 * the course and profile sync tasks have finished
 */
public interface ReadyListener {
	
	/**
	 * called when sync tasks have finished
	 */
	void onReady();
}
