/*
 * Checks that the learning language chosen through LanguageSettings is persisted, so a second init
 * on the same context reads back "ru". It also checks that resolveText replaces the {L2} and
 * {Appstore} placeholders with the language name and the store name.
 */
package com.cydelix.mobile.android.en.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsTest {

	@Test
	public void chosenLearningLanguageOutlivesARestart() {
		Context context = RuntimeEnvironment.getApplication();
		LanguageSettings.init(context, AppContext.getInstance());
		LanguageSettings.setLearningLanguage(LanguageRepository.find("ru"));
		// Running init again reloads the settings from the context, as a restart would.
		LanguageSettings.init(context, AppContext.getInstance());
		assertEquals("ru", LanguageSettings.getLearningLanguage().getCode());
		assertEquals("Why learn Russian in Google Play?", LanguageSettings.resolveText("Why learn {L2} in {Appstore}?"));
	}
}
