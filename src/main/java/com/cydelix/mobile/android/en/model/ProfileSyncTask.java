/*
 * Loads the profile off the UI thread, then on the UI thread saves the first name and e-mail under
 * the current token and tells the listeners it finished. A non-zero status is handled as a
 * cancellation, so the listeners hear onProfileSyncFailed instead. With no stored token nothing is
 * fetched and the listeners are still told it finished.
 */
package com.cydelix.mobile.android.en.model;

import android.os.AsyncTask;

import com.cydelix.mobile.android.en.api.ApiClient;
import com.cydelix.mobile.android.en.api.ApiResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Fetches the signed-in user's profile (api2/user) and keeps name and address. */
public final class ProfileSyncTask extends AsyncTask<Void, Void, ApiResponse> {

	private final List<SyncCallback> listeners = new CopyOnWriteArrayList<SyncCallback>();

	public void addListener(SyncCallback listener) {
		listeners.add(listener);
	}

	@Override
	protected ApiResponse doInBackground(Void... params) {
		// initialize must come first, because getAuthToken reads the prefs that it sets.
		UserPreferences.initialize();
		return UserPreferences.getAuthToken().isEmpty() ? null : ApiClient.get("api2/user", new ArrayList());
	}

	@Override
	protected void onPostExecute(ApiResponse response) {
		if (response != null && response.getStatus() != 0) {
			onCancelled();
			return;
		}
		if (response != null) {
			JSONObject user = (JSONObject) response.getBody();
			// The token is saved again as it was; only the name and the address come from the
			// response.
			UserPreferences.setUser(UserPreferences.getAuthToken(), user.optString("firstname"), user.optString("email"));
		}
		for (SyncCallback listener : listeners) {
			listener.onProfileSyncFinished();
		}
	}

	@Override
	protected void onCancelled() {
		for (SyncCallback listener : listeners) {
			listener.onProfileSyncFailed();
		}
	}
}
