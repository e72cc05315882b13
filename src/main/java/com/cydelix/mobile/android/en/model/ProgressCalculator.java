/*
 * Stores the set of taken tutorial ids in the "courseProgress" preferences, under a key made of
 * the learning language code and the course id, and turns that set into a percentage. init or
 * getInstance must set the ContentRepository before calculate runs, and update writes through
 * AppConfig.context. A change of learning language changes the keys, so each language keeps its
 * own progress.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.database.ContentRepository;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A course's progress: the share of its tutorials that were taken, kept per learning language
 * and course.
 */
public final class ProgressCalculator {
	private static final ProgressCalculator instance = new ProgressCalculator();
	private static ContentRepository repository;

	public static void init(ContentRepository contentRepository) {
		repository = contentRepository;
	}

	public static ProgressCalculator getInstance(ContentRepository contentRepository) {
		init(contentRepository);
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("courseProgress", Context.MODE_PRIVATE);
	}

	private static String key(Course course) {
		// Example: learning German with course 12 gives the key "de_12".
		return LanguageSettings.getLearningLanguage().getCode() + "_" + course.getId();
	}

	public static void clearAll(Context context) {
		prefs(context).edit().clear().commit();
	}

	/** Percentage, 0 to 100. */
	public static int calculate(Context context, Course course) {
		List<Tutorial> tutorials = repository.getTutorials(course.getId(), course.getParentId());
		// The returned set is only read here, because a set returned by getStringSet must not be
		// modified; update copies it first.
		Set<String> taken = prefs(context).getStringSet(key(course), Collections.<String>emptySet());
		int count = 0;
		for (Tutorial tutorial : tutorials) {
			if (taken.contains(String.valueOf(tutorial.getId()))) {
				count++;
			}
		}
		// Integer division rounds down: 2 of 3 taken gives 200 / 3 = 66; a course with no
		// tutorials gives 0 instead of dividing by zero.
		return tutorials.isEmpty() ? 0 : count * 100 / tutorials.size();
	}

	/** Tutorials are taken in order: how many of the count the percentage covers. */
	public static int takenTutorials(int progress, int count) {
		// Adding 99 rounds up: progress 50 with 5 tutorials gives (250 + 99) / 100 = 3, progress
		// 100 gives 5 and progress 0 gives 0.
		return (progress * count + 99) / 100;
	}

	public void update(Tutorial tutorial, Course course) {
		SharedPreferences prefs = prefs(AppConfig.context);
		Set<String> taken = new HashSet<String>(prefs.getStringSet(key(course), Collections.<String>emptySet()));
		// Adding an id that is already present leaves the set unchanged.
		taken.add(String.valueOf(tutorial.getId()));
		prefs.edit().putStringSet(key(course), taken).commit();
	}
}
