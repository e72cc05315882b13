/*
 * Keeps an in-memory map from image id to replacement id. filterImageId looks ids up in it,
 * refreshBlacklist replaces it from the server through BlacklistFetchTask, and restoreBlacklist
 * rebuilds it from the saved preference string.
 */
package com.cydelix.mobile.android.en;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.mobile.android.en.util.TaskExecutor;

import java.util.HashMap;
import java.util.StringTokenizer;

public class ImageBlacklist {
	
	public static void refreshBlacklist () {
		BlacklistFetchTask task = new BlacklistFetchTask();
		TaskExecutor.execute(task);
	}
	
	/**
	 * Replaced as a whole rather than changed in place, both by the fetch task and by
	 * restoreBlacklist.
	 */
	static HashMap<Integer, Integer> blacklist = new HashMap<Integer, Integer>();
	
	
	public static int filterImageId (int id) {
		int newId = id;
		if (blacklist.containsKey(id)) {
			// The replacement can be 0 when the server gave none, and in that case 0 is what gets
			// returned.
			newId = blacklist.get(id);
		}
		return newId;
	}
	
	
	public static void restoreBlacklist () {
		
		SharedPreferences prefs = AppConfig.context.getApplicationContext().getSharedPreferences("imageBlacklist", Context.MODE_PRIVATE);
		// With nothing saved, the empty default yields an empty map.
		String persistString = prefs.getString("imageBlacklist", "");
		
		// format: "id_replacement;id_replacement;..."
		StringTokenizer tokenizer = new StringTokenizer(persistString, ";");
		HashMap<Integer, Integer> tmpBlacklist = new HashMap<Integer, Integer>(tokenizer.countTokens());
		
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			StringTokenizer idTokenizer = new StringTokenizer(token, "_");
			// For example, "12_0;7_30;" gives {12=0, 7=30}. Each token needs two integer parts, or
			// the parse throws.
			int id = Integer.parseInt(idTokenizer.nextToken());
			int replacement = Integer.parseInt(idTokenizer.nextToken());
			tmpBlacklist.put(id, replacement);
		}
		
		blacklist = tmpBlacklist;
	}
}
