/*
 * A read-only view over one JSON error entry. Missing keys give empty defaults instead of
 * exceptions.
 */
package com.cydelix.mobile.android.en.util;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.database.ContentRepository;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of a session's error list: {"type": trainer type, "items": [phrase ids],
 * "included": [indices of items to replay] (absent = all), "page": page id, "mode": trainer mode}.
 */
public final class PurgeItem {
	private final JSONObject json;

	public PurgeItem(JSONObject json) {
		this.json = json;
	}

	public String getType() {
		// optString returns "" when "type" is absent.
		return json.optString("type");
	}

	public JSONArray getItems() {
		JSONArray items = json.optJSONArray("items");
		// A new empty array replaces a missing list, so getItems().length() is then 0.
		return items != null ? items : new JSONArray();
	}

	public boolean isIncluded(int index) {
		JSONArray included = json.optJSONArray("included");
		if (included == null) {
			return true;
		}
		for (int i = 0; i < included.length(); i++) {
			// An entry that is not a number reads as -1, which matches no index. For example,
			// "included" [0, 2] replays items 0 and 2 only.
			if (included.optInt(i, -1) == index) {
				return true;
			}
		}
		return false;
	}

	public Phrase getPhrase(int index) {
		// optInt gives 0 for an index past the end of the array, so such a call asks the
		// repository for item id 0.
		return ContentRepository.getInstance(AppConfig.context).getTrainerItem(getItems().optInt(index));
	}
}
