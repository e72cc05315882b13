/*
 * Sets an action bar's subtitle to the display name of the current learning language, read from
 * LanguageSettings on every call.
 */
package com.cydelix.mobile.android.en.ui;

import android.support.v7.app.ActionBar;

import com.cydelix.mobile.android.en.model.LanguageSettings;

public final class ActionBarHelper {

	/** Shows the current learning language under the screen's title. */
	public static void update(ActionBar bar) {
		bar.setSubtitle(LanguageSettings.getDisplayName(LanguageSettings.getLearningLanguage()));
	}
}
