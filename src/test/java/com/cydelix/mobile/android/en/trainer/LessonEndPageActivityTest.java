/*
 * Drives LessonEndPageActivity through Robolectric with intents carrying the session type, the
 * error JSON and the Russian-letters flag. It then checks where the buttons lead and what the page
 * sends to the test backend. open builds and sets up the page. click presses a button, requires
 * the page to finish, and returns the intent started next, or null if none was started.
 */
package com.cydelix.mobile.android.en.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.model.RussianLetterStore;
import com.cydelix.mobile.android.eng.R;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LessonEndPageActivityTest {
	/**
	 * Common prefix of every intent extra key the page reads and writes.
	 */
	private static final String X = "com.cydelix.mobile.android.";

	private static LessonEndPageActivity open(String type, String errors, boolean letters) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonEndPageActivity.class).putExtra(X + "SESSION_TYPE", type)
				.putExtra(X + "PURGE_ERROR_JSON", errors).putExtra(X + "LOOK_FOR_RUSSIAN_LETTERS", letters);
		return Robolectric.buildActivity(LessonEndPageActivity.class, intent).setup().get();
	}

	private static Intent click(LessonEndPageActivity page, int button) {
		page.findViewById(button).performClick();
		assertTrue(page.isFinishing());
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void aReviewSessionsErrorsReplayUnderThePurgeFlag() {
		// From a review session, the errors button starts a replay with an empty session type and
		// PURGE_REVIEW_MODE set, and without STARTING_CONDITION.
		Intent next = click(open("review", "[{\"type\":\"cube\",\"items\":[2]}]", false), R.id.lesson_end_errors);
		assertEquals("", next.getStringExtra(X + "SESSION_TYPE"));
		assertTrue(next.getBooleanExtra(X + "PURGE_REVIEW_MODE", false));
		assertFalse(next.hasExtra(X + "STARTING_CONDITION"));
	}

	@Test
	public void demoLeadsToRegistrationAndALessonBackToTheCourse() {
		LessonEndPageActivity demo = open("demo", "[]", false);
		// With no errors the errors button is hidden. In a demo, continue opens registration.
		assertEquals(View.GONE, demo.findViewById(R.id.lesson_end_errors).getVisibility());
		assertEquals("com.cydelix.mobile.android.en.CydelixRegisterActivity", click(demo, R.id.lesson_end_continue).getComponent().getClassName());
		// After an ordinary lesson, which has an empty type, continue only finishes the page and
		// starts nothing.
		assertNull(click(open("", "[]", false), R.id.lesson_end_continue));
	}

	@Test
	public void theLessonsRussianLettersAreSentToTheServer() throws Exception {
		AppConfig.context = RuntimeEnvironment.getApplication();
		LanguageSettings.init(AppConfig.context, null);
		// Starts the local test backend and clears what it recorded, so only this request's data
		// is checked.
		BackendServer.start();
		BackendServer.reset();
		RussianLetterStore.getInstance(AppConfig.context).reset();
		// Letters are added lowercase р first, then П. The expected array has П first, so it does
		// not follow insertion order.
		RussianLetterStore.getInstance(AppConfig.context).addLetter('р');
		RussianLetterStore.getInstance(AppConfig.context).addLetter('П');
		// alphabetTask.get() blocks until the request answers; the check reads the response body's
		// "characters" array.
		JSONObject body = (JSONObject) ((ApiResponse) open("", "[]", true).alphabetTask.get()).getBody();
		assertEquals("[\"П\",\"р\"]", body.getJSONArray("characters").toString());
	}
}
