/*
 * Runs whole sessions of CydelixTrainerActivity by calling done() on each current trainer: a
 * lesson, a lesson left and resumed, the demo, and a review. It checks the counter text, the
 * progress bar, the Analytics events, and the intents passed to LessonEndPageActivity and back.
 * setUp resets the UserDataStore singleton and clears the Analytics events so answers and events
 * from other tests don't leak in.
 */
package com.cydelix.mobile.android.en.trainer;

import static com.cydelix.mobile.android.en.trainer.PageTrainersTest.current;
import static com.cydelix.mobile.android.en.trainer.PageTrainersTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.util.Analytics;
import com.cydelix.mobile.android.eng.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrainerSessionTest {
	private static final String X = "com.cydelix.mobile.android.";
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ApplicationHelper.init(app);
		ContentRepository.initialize(app);
		Field instance = UserDataStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Analytics.getEvents().clear();
	}

	private Intent intent(String type) {
		return new Intent(app, CydelixTrainerActivity.class).putExtra(X + "SESSION_TYPE", type);
	}

	private Intent lesson(StartingCondition condition) {
		// Lessons here always use tutorial 100 of course 2.
		return intent("").putExtra(X + "TUTORIAL", ContentRepository.getInstance(app).getTutorial(2, 1, 100))
				.putExtra(X + "STARTING_CONDITION", condition);
	}

	private static String count(Activity a) {
		// Joins the current and total counter views with nothing between them, giving for example
		// "1 of 10".
		return ((TextView) a.findViewById(R.id.trainer_count_current)).getText() + "" + ((TextView) a.findViewById(R.id.trainer_count_total)).getText();
	}

	/** Completes every trainer; returns how many were shown. */
	private static int run(CydelixTrainerActivity a) {
		int shown = 1;
		// Returns how many times done() was called. shown starts at 1 because the first call sits
		// in the loop's initializer. For example, if the first done() finishes the activity, the
		// result is 1.
		for (current(a).done(); !a.isFinishing(); current(a).done()) {
			shown++;
		}
		return shown;
	}

	private static boolean logged(String event) {
		return Analytics.getEvents().stream().anyMatch(e -> e.startsWith(event));
	}

	@Test
	public void aLessonRunsToTheEndPageAndItsErrorReviewReplaysTheWrongAnswer() {
		CydelixTrainerActivity a = start(lesson(StartingCondition.START));
		assertEquals("1 of 10", count(a));
		current(a).done();
		current(a).done();
		TrainerView cube = current(a);
		// The third trainer, a cube, gets one explicitly wrong answer. The plain done() calls
		// record no score, so the end page reads 0 right, 1 wrong.
		cube.answer(cube.phrases.get(0), false);
		// The two done() calls above plus these 8 make all ten trainers, leaving the bar at its
		// maximum of 18.
		assertEquals(8, run(a));
		assertEquals("10 of 10", count(a));
		assertEquals(18, a.progressBar.getProgress());
		assertEquals(18, a.progressBar.getMax());
		assertTrue(logged("LessonStats/start") && logged("LessonStats/finished"));

		LessonEndPageActivity page = Robolectric.buildActivity(LessonEndPageActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("0% · 0 right, 1 wrong", ((TextView) page.findViewById(R.id.lesson_end_result)).getText().toString());
		page.findViewById(R.id.lesson_end_errors).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		// The replay started from the end page carries SESSION_LOOP 2.
		assertEquals(2, next.getIntExtra(X + "SESSION_LOOP", 0));
		CydelixTrainerActivity review = start(next);
		assertSame(CubeTrainerView.class, current(review).getClass());
		// The replay holds only the wrongly answered phrase, shown on a single cube trainer.
		assertEquals(cube.phrases.subList(0, 1), current(review).phrases);
		assertEquals("1 of 1", count(review));
		assertTrue(logged("LessonStats/purge_error"));
	}

	@Test
	public void aLessonLeftMidwayResumesAtTheSameTrainer() {
		ActivityController<CydelixTrainerActivity> left = Robolectric.buildActivity(CydelixTrainerActivity.class, lesson(StartingCondition.START)).setup();
		for (int i = 0; i < 4; i++) {
			current(left.get()).done();
		}
		TrainerView memory = current(left.get());
		left.get().findViewById(R.id.trainer_close).performClick();
		// Closing and then tearing down the activity logs an abort and keeps the position for the
		// resume below.
		left.pause().stop().destroy();
		assertTrue(logged("LessonStats/aborted"));

		// CONTINUE together with SHOULD_LOAD_DATA resumes at the fifth trainer, with the same
		// phrases and progress 4 as when it was left.
		CydelixTrainerActivity a = start(lesson(StartingCondition.CONTINUE).putExtra(X + "SHOULD_LOAD_DATA", true));
		assertSame(MemoryView.class, current(a).getClass());
		assertEquals(memory.phrases, current(a).phrases);
		assertEquals(4, a.progressBar.getProgress());
		assertEquals("5 of 10", count(a));
	}

	@Test
	public void theDemoLessonReportsItsCompletion() {
		CydelixTrainerActivity demo = start(intent("demo").putExtra(X + "DEMO_ID", 100L));
		// Demo 100 runs ten trainers. Its end intent keeps the session type "demo".
		assertEquals(10, run(demo));
		assertTrue(logged("Demo Completed/beginner"));
		assertEquals("demo", shadowOf(demo).getNextStartedActivity().getStringExtra(X + "SESSION_TYPE"));
	}

	@Test
	public void aReviewTakesAtMostTenDueItemsAsTrainersOrFlashcards() {
		// Twelve wrong answers make twelve items due. A review caps this at ten trainers, and
		// flashcard mode puts ten phrases into one trainer.
		for (int id = 1; id <= 12; id++) {
			SessionScores.addScore(id, false);
		}
		assertEquals(10, run(start(intent("review"))));
		assertEquals(10, current(start(intent("review").putExtra(X + "FLASHCARDS", true))).phrases.size());
	}
}
