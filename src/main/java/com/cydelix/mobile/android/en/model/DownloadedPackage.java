/*
 * Immutable value for one language package: code, locale and name are set once in the constructor.
 */
package com.cydelix.mobile.android.en.model;

/**
 * A language whose content package ships with the app. Two packages are equal when their codes
 * are; they sort by name.
 */
public final class DownloadedPackage implements Comparable<DownloadedPackage> {

	private final String code;
	private final String locale;
	private final String name;

	public DownloadedPackage(String code, String locale, String name) {
		this.code = code;
		this.locale = locale;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getLocale() {
		return locale;
	}

	public String getName() {
		return name;
	}

	public boolean matches(DownloadedPackage other) {
		// A null argument is unequal; locale and name are ignored, which keeps equals consistent
		// with hashCode.
		return other != null && code.equals(other.code);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadedPackage && matches((DownloadedPackage) o);
	}

	@Override
	public int hashCode() {
		return code.hashCode();
	}

	@Override
	public int compareTo(DownloadedPackage other) {
		// Ordering uses only the name, so two packages with different codes but the same name
		// compare as 0 while equals says they differ.
		return name.compareTo(other.name);
	}
}
