/*
 * Exercises screens reached from the main activity's navigation list: the my-languages table with
 * its language switch and base-language entry, the rating screen, and logout. setUp simulates a
 * new install and starts the activity twice, keeping the second instance. navigate clicks a list
 * entry by position and idles the main looper so the fragment change has completed. The languages
 * table is a TableLayout whose row 0 begins with the base language; how many languages share a row
 * depends on the screen size.
 */
package com.cydelix.mobile.android.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.model.BackgroundTaskHolder;
import com.cydelix.mobile.android.en.model.CourseSyncTaskHolder;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.model.ProgressCalculator;
import com.cydelix.mobile.android.en.model.RussianLetterStore;
import com.cydelix.mobile.android.en.model.ScoredItem;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.VocabularyPlayerService;
import com.cydelix.mobile.android.eng.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyLanguagesFragmentTest {
	private CydelixMobileAndroidActivity activity;

	@Before
	public void setUp() throws Exception {
		// Only the activity from the second start is kept; the first is stopped with the rest in
		// tearDown.
		CydelixMobileAndroidActivityTest.newInstall();
		CydelixMobileAndroidActivityTest.start();
		activity = CydelixMobileAndroidActivityTest.start();
	}

	@After
	public void tearDown() {
		CydelixMobileAndroidActivityTest.stopAll();
	}

	private void navigate(int position) {
		ListView navigation = (ListView) activity.findViewById(R.id.main_navigation);
		navigation.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TableRow row(int index) {
		return (TableRow) ((TableLayout) activity.findViewById(R.id.my_languages_container)).getChildAt(index);
	}

	@Test
	public void showsTheCurrentLanguageAndSwitchesToAnother() {
		// A scored item due far in the future gives the store one entry, so the count of zero
		// after the switch shows that switching clears scored items.
		ScoredItem item = new ScoredItem();
		item.setTrainerItemId(1);
		item.setReviewDate("2999-01-01 00:00:00");
		UserDataStore.getInstance().saveScoredItem(item);
		navigate(1);
		assertNotNull(((ImageView) activity.findViewById(R.id.my_languages_current_flag)).getDrawable());
		assertEquals("German", ((TextView) activity.findViewById(R.id.my_languages_current_language)).getText().toString());
		// On a normal screen each row holds one language, so row 1 is Russian alone.
		assertEquals(1, row(1).getChildCount());
		assertEquals("Russian", ((TextView) row(1).findViewById(R.id.my_languages_item_text)).getText().toString());
		assertNotNull(((ImageView) row(1).findViewById(R.id.my_languages_item_flag)).getDrawable());

		ProgressStore.store(activity, 100, new JSONObject());
		// Tapping Russian first shows a dialog; idling the looper lets the switch finish before
		// the language is checked.
		row(1).getChildAt(0).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ru", LanguageSettings.getLearningLanguage().getCode());
		assertEquals(0, UserDataStore.getInstance().countScoredItems());
		// Position 0 returns to the home screen, whose title and start button now reflect the
		// Russian course.
		navigate(0);
		assertTrue(activity.getTitle().toString().startsWith("Russian: "));
		assertEquals("Start", ((TextView) activity.findViewById(R.id.tutorial_start)).getText().toString());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreensShowFourLanguagesARowAndTheBaseLanguageOpensTheSelection() {
		navigate(1);
		TableRow row = row(0);
		assertEquals(4, row.getChildCount());
		row.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The selection screen receives the base language code through the activity's intent
		// extra.
		assertEquals("en", activity.getIntent().getStringExtra(LearningLanguageSelectionFragment.EXTRA_LANGUAGE));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof LearningLanguageSelectionFragment);
	}

	@Test
	public void rateOpensTheStorePageAndLogoutLeavesTheUserLoggedOut() throws Exception {
		// Position 2 is the rating screen, whose button opens the store page for this package's
		// id.
		navigate(2);
		activity.findViewById(R.id.rating_screen_rate_button).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

		// From here the test builds state logout must undo: a token, a stored letter, a running
		// background task, calculated and stored progress, and a course sync.
		UserPreferences.setUser("token", "Anna", "anna@example.com");
		RussianLetterStore.getInstance(activity).addLetter('ж');
		AsyncTask<Void, Void, Void> background = BackgroundTaskHolder.getTask(activity);
		Course course = ContentRepository.getInstance(activity).getFirstCourse();
		ProgressCalculator.getInstance(ContentRepository.getInstance(activity)).update(course.getTutorials(activity).get(0), course);
		ProgressStore.store(activity, 101, new JSONObject());
		CourseSyncTaskHolder.getInstance(activity).execute();
		((ListView) activity.findViewById(R.id.main_navigation)).performItemClick(null, 3, 3);
		// Re-reading preferences before the looper runs still gives the token, so the sign-out
		// only completes once the main looper is idled.
		UserPreferences.initialize();
		assertEquals("token", UserPreferences.getAuthToken());
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, progress is reset to zero, stored progress is gone, the background task is
		// cancelled, the vocabulary player is stopped and the letters are cleared.
		assertEquals(0, ProgressCalculator.calculate(activity, course));
		assertNull(ProgressStore.load(activity, 101));
		assertTrue(background.isCancelled());
		assertEquals(VocabularyPlayerService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(RussianLetterStore.getInstance(activity).getLetters().isEmpty());
		// Only a fresh read shows the empty token, since getAuthToken returns what initialize last
		// loaded.
		UserPreferences.initialize();
		assertEquals("", UserPreferences.getAuthToken());
	}
}
