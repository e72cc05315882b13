package com.cydelix.mobile.android.en;

/**
 * is notified when
 * <ul>
 * <li>app is initialized</li>
 * <li>or if the listener is added after the app initialization is already done</li>
 * </ul>
 */
public interface InitListener {
	
	/**
	 * Called either from onPostExecute on the main thread or on the thread of addInitListener's
	 * caller.
	 */
	public void onInitialized();
}
