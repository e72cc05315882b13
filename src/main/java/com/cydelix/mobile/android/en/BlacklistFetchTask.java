/*
 * Fetches the image blacklist for the current learning language on a background thread and
 * replaces ImageBlacklist.blacklist with it. Then, on the main thread, it writes the current map
 * to the "imageBlacklist" preferences in the "id_replacement;" form that
 * ImageBlacklist.restoreBlacklist parses.
 */
package com.cydelix.mobile.android.en;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.cydelix.mobile.android.en.api.ApiClient;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.model.LanguageSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

final class BlacklistFetchTask extends AsyncTask<Void, Void, Boolean> {
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		
		return fetchBlacklistFromServer();
	}


	@Override
	protected final void onPostExecute(Boolean success) {
		
		SharedPreferences prefs = AppConfig.context.getApplicationContext().getSharedPreferences("imageBlacklist", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		
		// The capacity is only an estimate of four characters per entry; the builder grows if it
		// needs more.
		StringBuilder persistString = new StringBuilder(ImageBlacklist.blacklist.size() * 4);
		// For example, {12→0, 7→30} becomes "12_0;7_30;". The order of the entries follows HashMap
		// iteration.
		for (Map.Entry<Integer, Integer> entry : ImageBlacklist.blacklist.entrySet()) {
			persistString.append(entry.getKey())
			.append("_")
			.append(entry.getValue())
			.append(";");
		}
		
		edit.putString("imageBlacklist", persistString.toString());
		// This runs whatever the fetch did, so it stores whichever map is current at this point.
		edit.commit();
	}

	

	private static Boolean fetchBlacklistFromServer () {
		List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
		queryParams.add(new BasicNameValuePair("learning_language", LanguageSettings.getLearningLanguage().getCode()));
		
		ApiResponse response = ApiClient.get("api2/blacklisted_images", queryParams);
		// Only status 0 leads to parsing. Any other status leaves the old map in place.
		if (response.getStatus() == 0) {
			try {
				JSONObject json = (JSONObject)response.getBody(); 
				JSONArray blacklistJson = (JSONArray)json.get("blacklisted_images");
				HashMap<Integer, Integer> newBlacklist = new HashMap<Integer, Integer>(blacklistJson.length());
				for(int i = 0; i < blacklistJson.length(); i++) {
					JSONObject imageObj = (JSONObject)blacklistJson.get(i);
					
					int imageId = imageObj.getInt("image_id");
					Object imageObjOrNull = imageObj.get("replacement_image_id");
					// A replacement that is not an Integer, such as JSON null, is stored as 0.
					int replaceImageId = imageObjOrNull instanceof Integer? (Integer)imageObjOrNull : 0; 
					newBlacklist.put(imageId, replaceImageId);
				}
				
				// The whole map is swapped in only after every entry has parsed, so an exception
				// partway through keeps the previous map.
				ImageBlacklist.blacklist = newBlacklist; 
				
			} catch (Exception e) {
				com.b.a.d_2.a(e);
			}
		}
		
		// The result is true on every path.
		return true;
	}
	

}
