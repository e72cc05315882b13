package com.cydelix.mobile.android.en.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.model.LanguageSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurgeItemTest {

	@Test
	public void readsTheIncludedPhrasesOfAnErrorEntry() throws Exception {
		AppConfig.context = RuntimeEnvironment.getApplication();
		LanguageSettings.init(AppConfig.context, null);
		ContentRepository.initialize(AppConfig.context);
		PurgeItem item = new PurgeItem(new JSONObject("{\"type\":\"cube\",\"items\":[1,2,3],\"included\":[2]}"));
		assertEquals("cube", item.getType());
		assertFalse(item.isIncluded(0));
		assertTrue(item.isIncluded(2));
		assertEquals("das Haus", item.getPhrase(2).getLeftText());
		assertTrue(new PurgeItem(new JSONObject("{\"items\":[1]}")).isIncluded(0));

		PurgeItem unreadable = new PurgeItem(new JSONObject());
		assertEquals("", unreadable.getType());
		assertEquals(0, unreadable.getItems().length());
	}
}
