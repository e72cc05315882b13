/*
 * Checks that SessionScores writes each answer through to UserDataStore, both as a scored item and
 * as a history row. It also checks that getScoresJson and restoreScores bring the counters back
 * without writing history again. setUp clears AppConfig.context, lets ApplicationHelper.init set
 * up the app, and resets the UserDataStore singleton by reflection so a fresh store is used.
 */
package com.cydelix.mobile.android.en.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.model.ScoredItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionScoresTest {

	@Before
	public void setUp() throws Exception {
		AppConfig.context = null;
		ApplicationHelper.init(RuntimeEnvironment.getApplication());
		Field instance = UserDataStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void answersAreSavedForReviewAndRestoredOnResume() {
		SessionScores.init(new ArrayList(), 4);
		SessionScores.addScore(1, true);
		SessionScores.addScore(2, false);
		SessionScores.addScore(2, false);
		UserDataStore store = UserDataStore.getInstance();
		// Item 1 was answered right and is not due. Item 2 was answered wrong twice, so it is due
		// with 2 stored mistakes. The three answers make three history rows.
		assertEquals(List.of(2), store.getDueItemIds());
		assertEquals(3, store.getHistorySince("2000-01-01 00:00:00").size());
		ScoredItem item = new ScoredItem();
		item.setTrainerItemId(2);
		store.loadScoredItem(item);
		assertEquals(2, item.getStoredMistakes());

		JSONArray saved = SessionScores.getScoresJson();
		SessionScores.init(new ArrayList(), 4);
		SessionScores.restoreScores(saved);
		assertEquals(1, SessionScores.getCorrectCount());
		assertEquals(2, SessionScores.getWrongCount());
		// One right answer out of three gives 100 * 1 / 3 = 33, with the fraction dropped.
		assertEquals(33, SessionScores.getScore());
		// Restoring rebuilds only the counters; no history rows are added.
		assertEquals(3, store.getHistorySince("2000-01-01 00:00:00").size());

		SessionScores.addScore(2, true);
		// A right answer to item 2 takes it off the due list.
		assertTrue(store.getDueItemIds().isEmpty());
	}
}
