/*
 * Checks ContentRepository against the bundled content database. It covers installing the asset as
 * de.sqlite in the database directory and reinstalling it only when the package versionCode
 * changes. It also checks the course, tutorial and trainer-item queries, and that switching the
 * learning language to ru serves that language's content. setUp points the static
 * AppConfig.context at the Robolectric app and initializes LanguageSettings and EmailValidator,
 * whose state installation reads or resets.
 */
package com.cydelix.mobile.android.en.database;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.PageItem;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.model.AppContext;
import com.cydelix.mobile.android.en.model.EmailValidator;
import com.cydelix.mobile.android.en.model.LanguageRepository;
import com.cydelix.mobile.android.en.model.LanguageSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class ContentRepositoryTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppConfig.context = app;
		LanguageSettings.init(app, AppContext.getInstance());
		EmailValidator.init(app);
	}

	@Test
	public void installsTheAssetAndReinstallsItOnlyForANewVersion() {
		File file = new File(AppConfig.getDatabaseDirectory(app) + "de.sqlite");
		assertFalse(file.exists());
		// The file is absent until the first initialize, which creates it so it can be opened
		// directly below.
		assertFalse(ContentRepository.initialize(app).checkInstalled(null));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Emptying TRAINER_ITEM marks this copy, so a later reinstall shows up as item 1 coming
		// back.
		db.execSQL("DELETE FROM TRAINER_ITEM");
		db.close();
		// Sets the flag in the same preferences file EmailValidator reads, to see whether a
		// reinstall clears it.
		app.getSharedPreferences("emailValidator", Context.MODE_PRIVATE).edit().putBoolean("validated", true).commit();

		// With the versionCode unchanged, initialize keeps the edited file: item 1 is still
		// missing and the flag survives.
		assertNull(ContentRepository.initialize(app).getTrainerItem(1));
		assertTrue(EmailValidator.isValidated());

		// Raising the package versionCode to 2 makes the next initialize replace the file from the
		// asset, restoring item 1, and also clear the validation flag.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		assertEquals("der Hund", ContentRepository.initialize(app).getTrainerItem(1).getLeftText());
		assertFalse(EmailValidator.isValidated());
	}

	@Test
	public void readsTheShippedCourseTree() {
		ContentRepository repo = ContentRepository.initialize(app);
		assertEquals(2, repo.getFirstCourse().getId());
		// These ids are fixed by the shipped asset: getCourses(0) lists only course 1, and course
		// 2 with argument 1 holds tutorials 100 to 102 in that order.
		assertEquals(List.of(1L), repo.getCourses(0).stream().map(Course::getId).collect(toList()));
		assertEquals(List.of(100L, 101L, 102L), repo.getTutorials(2, 1).stream().map(Tutorial::getId).collect(toList()));
		assertEquals(List.of(), repo.getTutorials(3, 1));
		// getNextTutorial follows that same order and returns null after the last tutorial, 102.
		assertEquals(101, repo.getNextTutorial(2, 1, 100).getId());
		assertNull(repo.getNextTutorial(2, 1, 102));
		assertEquals(3, repo.getCourseWithFallback(2, 1).getId());
		assertEquals(2, repo.getCourseWithFallback(3, 1).getId());

		// Page 1003 returns its four items in id order; page 1015 returns one item whose second
		// entry is a conjugated form.
		List<PageItem> memory = repo.getTrainerItemsForPage(1003);
		assertEquals(List.of(10031L, 10032L, 10033L, 10034L), memory.stream().map(PageItem::getId).collect(toList()));
		List<PageItem> conjugation = repo.getTrainerItemsForPage(1015);
		assertEquals(1, conjugation.size());
		assertEquals("du bist", conjugation.get(0).getEntries().get(1).getPhrase().getLeftText());

		// Asks for 650 ids while the asset holds only items 1 to 15. Exactly those fifteen come
		// back and unknown ids are dropped. The result is sorted first because its order is not
		// relied on.
		List<Integer> ids = IntStream.rangeClosed(1, 650).boxed().collect(toList());
		assertEquals(IntStream.rangeClosed(1, 15).boxed().collect(toList()),
				repo.getTrainerItemsByIds(ids).stream().map(p -> p.getId().intValue()).sorted().collect(toList()));
	}

	@Test
	public void everyLanguageReachesEveryTrainerType() {
		// Each label is built as on the line that adds to `types`. The set must be equal, not
		// merely contained, so a new or lost trainer type fails for both languages.
		Set<String> expected = new TreeSet<>(List.of("counter", "vocabulary SpeakClickWrite", "vocabulary2", "dialog Speak", "card", "conjugation Write",
				"cube", "cubespeak", "memory", "wordorder", "dictate", "groupsort", "sortlist", "comprehension AudioDialog", "comprehension Text",
				"singlephrasetranslation", "matching", "textdictate", "playback", "writingexercise"));
		for (String code : new String[] { "de", "ru" }) {
			LanguageSettings.setLearningLanguage(LanguageRepository.find(code));
			ContentRepository repo = ContentRepository.initialize(app);
			Set<String> types = new TreeSet<>();
			for (Tutorial tutorial : repo.getFirstCourse().getTutorials(app)) {
				for (TrainerPage page : tutorial.getPages(app)) {
					// Type, a space, then mode and interaction run together. trim removes the
					// trailing space when both are empty, giving labels like "card".
					types.add((page.getTrainerType() + " " + page.getTrainerMode() + page.getInteraction()).trim());
				}
			}
			assertEquals(expected, types);
		}
		// After the loop the learning language is still ru, so item 1 reads "собака" where the
		// German content had "der Hund".
		assertEquals("собака", ContentRepository.getInstance(app).getTrainerItem(1).getLeftText());
	}
}
