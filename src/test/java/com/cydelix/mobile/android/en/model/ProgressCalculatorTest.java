package com.cydelix.mobile.android.en.model;

import static org.junit.Assert.assertEquals;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.database.ContentRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressCalculatorTest {

	@Test
	public void aCoursesProgressIsItsShareOfTakenTutorials() {
		AppConfig.context = RuntimeEnvironment.getApplication();
		LanguageSettings.init(AppConfig.context, null);
		ContentRepository repository = ContentRepository.initialize(AppConfig.context);
		ProgressCalculator.getInstance(repository).update(repository.getTutorial(2, 1, 100), repository.getCourse(2, 1));
		ProgressCalculator.init(repository);
		assertEquals(50, ProgressCalculator.calculate(AppConfig.context, repository.getCourse(2, 1)));
		assertEquals(0, ProgressCalculator.calculate(AppConfig.context, repository.getCourse(3, 1)));
	}
}
