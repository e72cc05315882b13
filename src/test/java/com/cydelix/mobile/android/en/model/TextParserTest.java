/*
 * Plain JUnit test of TextParser's word splitting; words collects each ParsedWord's text in order.
 * Combining accents, apostrophes, hyphens and digits stay inside words, while punctuation and
 * dashes are dropped. Text made only of punctuation parses as empty.
 */
package com.cydelix.mobile.android.en.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TextParserTest {

	private static List<String> words(String text) {
		List<String> words = new ArrayList<String>();
		for (ParsedWord word : new TextParser(text).getWords()) {
			words.add(word.getText());
		}
		return words;
	}

	@Test
	public void wordsKeepAccentsApostrophesAndHyphensButNotPunctuation() {
		assertEquals("[Что, э́то, It's, well-known, 42]", words("Что э́то? — It's well-known, 42!").toString());
		assertTrue(new TextParser(" ... — ?! ").isEmpty());
	}
}
