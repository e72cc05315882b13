/*
 * Sends one GET to "api2/static_pages" off the main thread, with the page name as the query
 * parameter. On success it stores the response's "content" text under that name with a synchronous
 * commit. Each task handles one page, so every page needs its own task.
 */
package com.cydelix.mobile.android.en.util;

import android.content.Context;
import android.os.AsyncTask;

import com.cydelix.mobile.android.en.api.ApiClient;
import com.cydelix.mobile.android.en.api.ApiResponse;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one legal page ("terms", "privacy" or "imprint") from the backend and keeps its text in
 * the "staticPages" preferences under the page's name. A failed fetch keeps the text kept before.
 */
public final class StaticPageLoader extends AsyncTask<Void, Void, Void> {

	private final Context context;
	private final String page;

	public StaticPageLoader(Context context, String page) {
		// Keeping the application context means the task does not hold an activity while it runs.
		this.context = context.getApplicationContext();
		this.page = page;
	}

	@Override
	protected Void doInBackground(Void... params) {
		List query = new ArrayList();
		query.add(new BasicNameValuePair("page", page));
		ApiResponse response = ApiClient.get("api2/static_pages", query);
		// Status 0 counts as success. Any other status leaves the preferences untouched.
		if (response.getStatus() == 0) {
			// A body without "content" stores an empty string.
			String content = ((JSONObject) response.getBody()).optString("content");
			context.getSharedPreferences("staticPages", Context.MODE_PRIVATE).edit().putString(page, content).commit();
		}
		return null;
	}
}
