package com.cydelix.mobile.android.en.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.api.ApiResponse;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.model.RussianLetterStore;
import com.cydelix.mobile.android.eng.R;

import java.util.ArrayList;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LessonEndPageActivityTest {
	private static final String X = "com.cydelix.mobile.android.";

	private static LessonEndPageActivity open(String type, String errors) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonEndPageActivity.class)
				.putExtra(X + "SESSION_TYPE", type).putExtra(X + "PURGE_ERROR_JSON", errors).putExtra(X + "SESSION_LOOP", 1);
		return Robolectric.buildActivity(LessonEndPageActivity.class, intent).setup().get();
	}

	@Test
	public void errorReviewReplaysTheLessonsWrongAnswers() throws Exception {
		SessionScores.init(new ArrayList(), 4);
		SessionScores.restoreScores(new JSONArray("[{\"id\":1,\"correct\":true},{\"id\":2,\"correct\":false}]"));
		String errors = "[{\"type\":\"cube\",\"items\":[2]}]";
		LessonEndPageActivity page = open("", errors);
		assertEquals("25% · 1 right, 1 wrong", ((TextView) page.findViewById(R.id.lesson_end_result)).getText().toString());

		page.findViewById(R.id.lesson_end_errors).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals("com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity", next.getComponent().getClassName());
		assertEquals(errors, next.getStringExtra(X + "PURGE_ERROR_JSON"));
		assertEquals(2, next.getIntExtra(X + "SESSION_LOOP", 0));
		assertEquals(StartingCondition.PURGE_ERROR, next.getSerializableExtra(X + "STARTING_CONDITION"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void aReviewSessionsErrorsReplayUnderThePurgeFlag() {
		LessonEndPageActivity page = open("review", "[{\"type\":\"cube\",\"items\":[2]}]");
		page.findViewById(R.id.lesson_end_errors).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals("", next.getStringExtra(X + "SESSION_TYPE"));
		assertTrue(next.getBooleanExtra(X + "PURGE_REVIEW_MODE", false));
		assertFalse(next.hasExtra(X + "STARTING_CONDITION"));
	}

	@Test
	public void demoLeadsToRegistrationAndALessonBackToTheCourse() {
		LessonEndPageActivity demo = open("demo", "[]");
		assertEquals(View.GONE, demo.findViewById(R.id.lesson_end_errors).getVisibility());
		demo.findViewById(R.id.lesson_end_continue).performClick();
		assertEquals("com.cydelix.mobile.android.en.CydelixRegisterActivity", shadowOf(demo).getNextStartedActivity().getComponent().getClassName());

		LessonEndPageActivity lesson = open("", "[]");
		lesson.findViewById(R.id.lesson_end_continue).performClick();
		assertNull(shadowOf(lesson).getNextStartedActivity());
		assertTrue(lesson.isFinishing());
	}

	@Test
	public void theLessonsRussianLettersAreSentToTheServer() throws Exception {
		AppConfig.context = RuntimeEnvironment.getApplication();
		LanguageSettings.init(AppConfig.context, null);
		BackendServer.start();
		BackendServer.reset();
		RussianLetterStore.getInstance(AppConfig.context).reset();
		RussianLetterStore.getInstance(AppConfig.context).addLetter('р');
		RussianLetterStore.getInstance(AppConfig.context).addLetter('П');
		Intent intent = new Intent(AppConfig.context, LessonEndPageActivity.class).putExtra(X + "SESSION_TYPE", "")
				.putExtra(X + "PURGE_ERROR_JSON", "[]").putExtra(X + "LOOK_FOR_RUSSIAN_LETTERS", true);
		LessonEndPageActivity page = Robolectric.buildActivity(LessonEndPageActivity.class, intent).setup().get();
		JSONObject body = (JSONObject) ((ApiResponse) page.alphabetTask.get()).getBody();
		assertEquals("[\"П\",\"р\"]", body.getJSONArray("characters").toString());
	}
}
