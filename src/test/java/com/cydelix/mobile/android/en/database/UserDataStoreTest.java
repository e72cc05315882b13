/*
 * Tests UserDataStore's scored items, due list, deleted items and history, and how they depend on
 * the current learning language. setUp clears the private static `instance` by reflection so each
 * test gets a new store from getInstance. score saves an item with knowledge state 2 and one
 * mistake at a given review date, and load reads an item back into a fresh ScoredItem.
 */
package com.cydelix.mobile.android.en.database;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.model.AppContext;
import com.cydelix.mobile.android.en.model.LanguageRepository;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.model.ScoredItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDataStoreTest {
	private Application app;
	private UserDataStore store;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppConfig.context = app;
		LanguageSettings.init(app, AppContext.getInstance());
		ContentRepository.initialize(app);
		UserDataStore.setAppContext(app);
		// Without this reset, the store built in an earlier test would be reused, and rows from
		// earlier tests would show up here.
		Field instance = UserDataStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		store = UserDataStore.getInstance();
	}

	private void score(int trainerItemId, String reviewDate) {
		ScoredItem item = new ScoredItem();
		item.setTrainerItemId(trainerItemId);
		item.setReviewDate(reviewDate);
		item.setKnowledgeState(2);
		item.setMistakes(1);
		store.saveScoredItem(item);
	}

	private ScoredItem load(int trainerItemId) {
		ScoredItem item = new ScoredItem();
		item.setTrainerItemId(trainerItemId);
		store.loadScoredItem(item);
		return item;
	}

	@Test
	public void keepsScoredItemsAndListsDueOnesOfTheCurrentLanguages() {
		score(1, "2020-01-02 00:00:00");
		score(2, "2020-01-01 00:00:00");
		score(3, "2999-01-01 00:00:00");
		score(16, "2020-01-03 00:00:00");
		assertEquals(2, load(1).getKnowledgeState());
		assertEquals(1, load(1).getStoredMistakes());
		assertEquals("2020-01-02 00:00:00", load(1).getReviewDate());
		// Item 4 was never scored, so load leaves the default review date.
		assertEquals("1970-01-01", load(4).getReviewDate());
		// Due ids are ordered oldest review date first: 2 (Jan 1), 1 (Jan 2), 16 (Jan 3). Item 3,
		// dated 2999, is not due yet.
		assertEquals(List.of(2, 1, 16), store.getDueItemIds());

		store.addDeletedItem(2);
		LanguageSettings.setLearningLanguage(LanguageRepository.find("ru"));
		score(5, "2020-01-01 00:00:00");
		LanguageSettings.setLearningLanguage(LanguageRepository.find("de"));
		// Back in German, only item 1 remains. Item 2 is deleted, item 5 was scored under ru, and
		// 16 has no trainer item in the content, which holds ids 1 to 15.
		assertEquals(List.of(1L), store.getDueItemsLimited(10).stream().map(p -> p.getId()).collect(toList()));
		assertEquals(3, store.countScoredItems());
	}

	@Test
	public void keepsHistoryUntilClearedAndALanguageSwitchClearsAll() {
		ScoredItem item = new ScoredItem();
		item.setTrainerItemId(5);
		item.setDifficulty(3);
		// History rows keep the fields they were saved with, such as difficulty 3 here. They stay
		// until clearHistory runs.
		store.saveHistory(List.of(item));
		List<ScoredItem> history = store.getHistorySince("2000-01-01 00:00:00");
		assertEquals(1, history.size());
		assertEquals(3, history.get(0).getDifficulty());
		store.clearHistory();
		assertTrue(store.getHistorySince("2000-01-01 00:00:00").isEmpty());

		score(1, "2020-01-01 00:00:00");
		LanguageSettings.setLearningLanguage(LanguageRepository.find("ru"));
		// The learning language is switched before the reset, so resetUserData empties the scored
		// items. Item 7 then resolves to its Russian text.
		DatabaseHelper.resetUserData(app);
		assertTrue(store.getAllScoredItemIds().isEmpty());
		assertEquals("Привет!", ContentRepository.getInstance(app).getTrainerItem(7).getLeftText());
	}
}
