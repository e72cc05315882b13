/*
 * Each call to getAll or getDownloadedPackages builds a new list, so callers may change the list
 * without touching the shared constants.
 */
package com.cydelix.mobile.android.en.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The languages the app knows. English is the reference (base) language; the others have a
 * content database in assets/databases/content.
 */
public final class LanguageRepository {

	static final DownloadedPackage ENGLISH = new DownloadedPackage("en", "en_GB", "English");

	private static final List<DownloadedPackage> LEARNING = Arrays.asList(
			new DownloadedPackage("de", "de_DE", "German"),
			new DownloadedPackage("ru", "ru_RU", "Russian"));

	public static List<DownloadedPackage> getAll() {
		List<DownloadedPackage> all = new ArrayList<DownloadedPackage>(LEARNING);
		// English is appended last, so the order is de, ru, en.
		all.add(ENGLISH);
		return all;
	}

	public static List<DownloadedPackage> getDownloadedPackages() {
		return new ArrayList<DownloadedPackage>(LEARNING);
	}

	/**
	 * Returns null for any code that no language has, null included.
	 */
	public static DownloadedPackage find(String code) {
		for (DownloadedPackage language : getAll()) {
			if (language.getCode().equals(code)) {
				return language;
			}
		}
		return null;
	}
}
