/*
 * Holds the learning language in static state: init loads the stored code and looks it up in
 * LanguageRepository, setLearningLanguage updates memory and preferences together, and the getter
 * falls back to the first shipped language. The reference and base language are both always
 * English. init must run before any method that uses prefs or context.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The learning language (stored in the preferences) and the reference language.
 */
public final class LanguageSettings {

	private static final String PREFS = "languageSettings";
	private static final String LEARNING_LANGUAGE = "learningLanguage";

	private static final LanguageSettings instance = new LanguageSettings();
	private static Context context;
	private static DownloadedPackage learningLanguage;

	private LanguageSettings() {
	}

	public static void init(Context ctx, AppContext appContext) {
		context = ctx.getApplicationContext();
		// When nothing is stored, the empty default matches no code, so learningLanguage stays
		// null and the fallback applies.
		learningLanguage = LanguageRepository.find(prefs().getString(LEARNING_LANGUAGE, ""));
	}

	private static SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static LanguageSettings getInstance() {
		return instance;
	}

	public String getLearnLanguage() {
		return getLearningLanguage().getCode();
	}

	/** The chosen learning language, else the first shipped one. */
	public static DownloadedPackage getLearningLanguage() {
		return learningLanguage != null ? learningLanguage : LanguageRepository.getDownloadedPackages().get(0);
	}

	public static void setLearningLanguage(DownloadedPackage language) {
		learningLanguage = language;
		prefs().edit().putString(LEARNING_LANGUAGE, language.getCode()).commit();
	}

	public static DownloadedPackage getReferenceLanguage() {
		return LanguageRepository.ENGLISH;
	}

	public static DownloadedPackage getBaseLanguage() {
		return getReferenceLanguage();
	}

	public static CharSequence getDisplayName(DownloadedPackage language) {
		// The resource name is built from the locale, for example de_DE gives "langvar0_de_de";
		// getIdentifier returns 0 when no such string exists.
		int id = context.getResources().getIdentifier("langvar0_" + language.getLocale().toLowerCase(), "string", context.getPackageName());
		// Without that resource the package's own English name is shown.
		return id != 0 ? context.getText(id) : language.getName();
	}

	public static CharSequence replacePlaceholders(String text) {
		// Every {L2} becomes the learning language's name, for example "German", and every
		// {Appstore} a fixed store name.
		return text.replace("{L2}", getLearningLanguage().getName()).replace("{Appstore}", "Google Play");
	}

	public static String resolveText(String text) {
		return replacePlaceholders(text).toString();
	}
}
