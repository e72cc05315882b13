/*
 * Holds one word matched by TextParser, with its text unchanged.
 */
package com.cydelix.mobile.android.en.model;

public final class ParsedWord {
	private final String text;

	ParsedWord(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
