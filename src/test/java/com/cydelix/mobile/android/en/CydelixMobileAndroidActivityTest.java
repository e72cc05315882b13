/*
 * Robolectric tests of the launcher activity: first start versus later starts, the navigation
 * list, and the lesson button's start, continue and repeat choices. Each test begins as a new
 * install: the singletons and the backend server's data are reset, AsyncTasks run inline and the
 * analytics log is cleared. start() destroys the activities started before it, so each call
 * behaves like a restart of the app. tearDown destroys whatever is still running.
 */
package com.cydelix.mobile.android.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.model.ProgressCalculator;
import com.cydelix.mobile.android.en.model.ScoredItem;
import com.cydelix.mobile.android.en.trainer.StartingCondition;
import com.cydelix.mobile.android.en.util.Analytics;
import com.cydelix.mobile.android.en.views.TutorialView;
import com.cydelix.mobile.android.eng.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CydelixMobileAndroidActivityTest {

	/**
	 * Prefix added to the expected activity class names.
	 */
	static final String PKG = "com.cydelix.mobile.android.en.";

	@Before
	public void setUp() throws Exception {
		newInstall();
	}

	/** A new install: the singletons an earlier test made with its own app are let go. */
	static void newInstall() throws Exception {
		// Each class must declare a static field named "instance", or getDeclaredField throws.
		// Setting it to null drops the object built for an earlier test's application.
		for (Class<?> singleton : new Class<?>[] { UserDataStore.class, LogoutHelper.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		BackendServer.start();
		// The server's data is reset, so nothing stored by an earlier test, such as a signed-up
		// user, remains.
		BackendServer.reset();
		// Inline execution makes work such as the static page fetch finish during activity setup,
		// before any assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Cleared so that event assertions see only this test's events. This works because
		// getEvents returns the live list.
		Analytics.getEvents().clear();
	}

	/**
	 * Shared by start, stopAll and the re-creation step of the first test, and emptied after every
	 * stop.
	 */
	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/** Starts the launcher as after a restart: activities started before are gone. */
	static CydelixMobileAndroidActivity start() {
		// Earlier activities are destroyed first, so at most one controller is ever in the list.
		stopAll();
		ActivityController<CydelixMobileAndroidActivity> controller = Robolectric.buildActivity(CydelixMobileAndroidActivity.class);
		started.add(controller);
		controller.setup();
		// Idling runs work posted to the main thread during setup, such as committed fragment
		// transactions.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@After
	public void tearDown() {
		stopAll();
	}

	static void stopAll() {
		for (ActivityController<?> controller : started) {
			// Drives each activity through pause, stop and destroy, as Android does when it leaves
			// one.
			controller.pause().stop().destroy();
		}
		started.clear();
	}

	private static String next(CydelixMobileAndroidActivity activity) {
		// Each call takes one queued intent off the queue. It throws NullPointerException when
		// nothing was started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(CydelixMobileAndroidActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void firstStartOpensTheFunnelAndLaterStartsTheCourseHome() {
		CydelixMobileAndroidActivity first = start();
		// On a new install the launcher hands off to the language funnel and finishes itself.
		assertEquals(PKG + "FunnelLanguageSelectionActivity", next(first));
		assertTrue(first.isFinishing());
		// The imprint page was fetched from the server and stored during that first start.
		assertEquals("<h1>Imprint</h1>", first.getSharedPreferences("staticPages", Context.MODE_PRIVATE).getString("imprint", null));

		// The first start recorded the install, so this second start is a returning user and
		// reaches the course home.
		CydelixMobileAndroidActivity later = start();
		Course course = ContentRepository.getInstance(later).getFirstCourse();
		List<Tutorial> tutorials = course.getTutorials(later);
		ViewGroup content = (ViewGroup) later.findViewById(R.id.main_content);
		// The pager has one page per tutorial of the first course.
		assertEquals(tutorials.size(), ((ViewPager) content.getChildAt(0)).getAdapter().getCount());
		assertEquals(course.getTitle(), later.getTitle());
		assertEquals(tutorials.get(0).getTitle(), text(later, R.id.tutorial_title));
		// No lesson has been taken, so the first page shows progress 0.
		assertEquals("Course progress: 0%", text(later, R.id.tutorial_progress));
		// Each start logged one launch event, Install first and Start second. The prefix filter
		// leaves out events of other categories.
		assertEquals("[Launch/Install {}, Launch/Start {}]", Analytics.getEvents().stream().filter(e -> e.startsWith("Launch/")).collect(Collectors.toList()).toString());

		// As on a tablet's rotation: the framework re-creates the course home
		later = (CydelixMobileAndroidActivity) started.get(0).recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Index 0 of started is the second start's controller, because start emptied the list. The
		// re-created home still shows the first tutorial, so its pager builds new pages instead of
		// keeping the empty ones the framework restores.
		assertEquals(tutorials.get(0).getTitle(), text(later, R.id.tutorial_title));
	}

	@Test
	public void navigationOpensEachScreenWithItsTitle() {
		// The first start only records the install, and the second reaches the course home.
		start();
		CydelixMobileAndroidActivity activity = start();
		ListView navigation = (ListView) activity.findViewById(R.id.main_navigation);
		// Items 1 to 3 are clicked in turn. null means the third item is checked by the activity
		// it starts, not by its title.
		String[] titles = { "My languages", "Rate", null };
		for (int i = 0; i < titles.length; i++) {
			// Position and id are both i + 1. The null view is enough for the list's item
			// listener.
			navigation.performItemClick(null, i + 1, i + 1);
			shadowOf(Looper.getMainLooper()).idle();
			if (titles[i] != null) {
				assertEquals(titles[i], activity.getTitle());
			}
		}
		// After leaving the course home, no tutorial page remains among the manager's fragments.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			assertFalse(fragment instanceof TutorialView);
		}
		// The first activity these clicks start is the launcher activity itself.
		assertEquals(PKG + "CydelixMobileAndroidActivity", next(activity));

		// A scored item with a review date long past counts as due. The navigation shows this
		// after the next start.
		ScoredItem item = new ScoredItem();
		item.setTrainerItemId(1);
		item.setReviewDate("2000-01-01 00:00:00");
		UserDataStore.getInstance().saveScoredItem(item);
		activity = start();
		navigation = (ListView) activity.findViewById(R.id.main_navigation);
		// With one due item, position 1 becomes the review entry with its count.
		assertEquals("Review (1 due)", navigation.getAdapter().getItem(1));
		navigation.performItemClick(null, 1, 1);
		Intent review = shadowOf(activity).getNextStartedActivity();
		// Clicking the review entry starts a session of type "review".
		assertEquals("review", review.getStringExtra("com.cydelix.mobile.android.SESSION_TYPE"));
		navigation.performItemClick(null, 2, 2);
		// Position 2 starts the same activity with the flashcards flag set.
		assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("com.cydelix.mobile.android.FLASHCARDS", false));
		navigation.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 0 returns to the course home, which puts the first course's title back on the
		// activity.
		assertEquals(ContentRepository.getInstance(activity).getFirstCourse().getTitle(), activity.getTitle());
	}

	@Test
	public void aPageStartsContinuesOrRepeatsItsLesson() throws Exception {
		start();
		CydelixMobileAndroidActivity activity = start();
		Course course = ContentRepository.getInstance(activity).getFirstCourse();
		Tutorial tutorial = course.getTutorials(activity).get(0);
		// With no saved session and no progress the choice is START, and the lesson first goes to
		// speech recognition.
		activity.findViewById(R.id.tutorial_start).performClick();
		Intent lesson = shadowOf(activity).getNextStartedActivity();
		assertEquals(PKG + "SpeechRecognitionActivity", lesson.getComponent().getClassName());
		assertEquals(StartingCondition.START, lesson.getSerializableExtra("com.cydelix.mobile.android.STARTING_CONDITION"));
		assertEquals(tutorial.getId(), ((Tutorial) lesson.getParcelableExtra("com.cydelix.mobile.android.TUTORIAL")).getId());

		// Marking speech recognition as already shown sends the next lesson straight to the
		// trainer.
		activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("hasShownSpeechRecognition", true).commit();
		// Any stored session, even an empty object, turns the page's choice into CONTINUE with
		// loading of saved data.
		ProgressStore.store(activity, tutorial.getId(), new JSONObject());
		activity.findViewById(R.id.tutorial_start).performClick();
		lesson = shadowOf(activity).getNextStartedActivity();
		assertEquals(PKG + "trainer.CydelixTrainerActivity", lesson.getComponent().getClassName());
		assertEquals(StartingCondition.CONTINUE, lesson.getSerializableExtra("com.cydelix.mobile.android.STARTING_CONDITION"));
		assertTrue(lesson.getBooleanExtra("com.cydelix.mobile.android.SHOULD_LOAD_DATA", false));

		// Clearing the session and recording the tutorial as done changes the choice to REPEAT.
		ProgressStore.clear(activity, tutorial.getId());
		ProgressCalculator.getInstance(ContentRepository.getInstance(activity)).update(tutorial, course);
		// Delivering the lesson's result makes the home refresh the page's label and progress.
		shadowOf(activity).receiveResult(lesson, 0, null);
		assertEquals("Repeat", text(activity, R.id.tutorial_start));
		// One of N tutorials done gives 100 / N percent with integer division. With 3 tutorials
		// this is 33%.
		assertEquals("Course progress: " + 100 / course.getTutorials(activity).size() + "%", text(activity, R.id.tutorial_progress));
	}
}
