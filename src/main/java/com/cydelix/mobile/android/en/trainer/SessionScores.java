/*
 * Static record of the running session's answers, shared by every trainer view and read by the end
 * screen. addScore() counts an answer in memory and also updates the item's stored review state.
 * restoreScores() only rebuilds the in-memory counts from a saved answer list and writes nothing
 * to the database.
 */
package com.cydelix.mobile.android.en.trainer;

import com.b.a.d_2;
import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.model.ScoredItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answers of the running session. Each answer is also saved in the user database: the item's
 * knowledge state with its next review date, and a history row.
 */
public final class SessionScores {
	/** Days until the next review, by knowledge state; a wrong answer makes the item due at once. */
	private static final int[] REVIEW_DAYS = { 0, 1, 3, 7, 14, 30 };

	private static int correctCount;
	private static int wrongCount;
	/**
	 * Holds each answer as {id, correct}, in order. getScoresJson() returns this same array, which
	 * restoreScores() can read back.
	 */
	private static JSONArray answers = new JSONArray();

	/**
	 * Starts an empty session by restoring an empty answer list.
	 */
	public static void init(List phrases, int totalItems) {
		restoreScores(new JSONArray());
	}

	public static void restoreScores(JSONArray scores) {
		correctCount = 0;
		wrongCount = 0;
		answers = new JSONArray();
		for (int i = 0; i < scores.length(); i++) {
			JSONObject answer = scores.optJSONObject(i);
			// Entries that are not objects are skipped; missing fields read as id 0 and wrong.
			if (answer != null) {
				count(answer.optLong("id"), answer.optBoolean("correct"));
			}
		}
	}

	private static void count(long phraseId, boolean correct) {
		if (correct) {
			correctCount++;
		} else {
			wrongCount++;
		}
		try {
			answers.put(new JSONObject().put("id", phraseId).put("correct", correct));
		} catch (JSONException e) {
			d_2.a(e);
		}
	}

	public static void addScore(long phraseId, boolean correct) {
		count(phraseId, correct);

		UserDataStore store = UserDataStore.getInstance();
		ScoredItem item = new ScoredItem();
		item.setTrainerItemId((int) phraseId);
		store.loadScoredItem(item);
		// A right answer moves the state up one, capped at 5; a wrong answer resets it to 0. For
		// example, state 2 answered right becomes 3, due in 7 days, and state 5 stays 5, due in 30
		// days.
		int state = correct ? Math.min(item.getKnowledgeState() + 1, REVIEW_DAYS.length - 1) : 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar now = Calendar.getInstance();
		item.setUpdatedOn(sdf.format(now.getTime()));
		now.add(Calendar.DAY_OF_MONTH, REVIEW_DAYS[state]);
		item.setReviewDate(sdf.format(now.getTime()));
		item.setKnowledgeState(state);
		int mistakes = correct ? 0 : 1;
		// The item keeps its running mistake total. After it is saved, the same object is set to
		// this answer's 0 or 1 for the history row, so this order matters.
		item.setMistakes(item.getStoredMistakes() + mistakes);
		store.saveScoredItem(item);
		item.setMistakes(mistakes);
		store.saveHistory(Collections.singletonList(item));
	}

	public static JSONArray getScoresJson() {
		return answers;
	}

	/** Percentage of the session's answers that were right; steps that score nothing do not count. */
	public static int getScore() {
		int answered = correctCount + wrongCount;
		// Integer division rounds down, so 2 right out of 3 gives 66. With no answers the result
		// is 0, which avoids dividing by zero.
		return answered > 0 ? correctCount * 100 / answered : 0;
	}

	public static int getCorrectCount() {
		return correctCount;
	}

	public static int getWrongCount() {
		return wrongCount;
	}
}
