/*
 * Parses the whole text once, in the constructor, with one regular expression; getWords returns
 * the resulting list.
 */
package com.cydelix.mobile.android.en.model;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a phrase text into its words: runs of letters (with their accents) and digits, joined
 * across an apostrophe or hyphen. Spaces and punctuation separate words and are dropped.
 */
public final class TextParser {
	/**
	 * Example: "Don't re-read it!" gives Don't, re-read and it; a joiner must sit between two word
	 * characters, so "a--b" gives a and b.
	 */
	private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}\\p{N}]+(?:['’-][\\p{L}\\p{M}\\p{N}]+)*");

	private final List<ParsedWord> words = new ArrayList<ParsedWord>();

	public TextParser(String text) {
		Matcher m = WORD.matcher(text);
		while (m.find()) {
			words.add(new ParsedWord(m.group()));
		}
	}

	public List<ParsedWord> getWords() {
		return words;
	}

	public boolean isEmpty() {
		return words.isEmpty();
	}
}
