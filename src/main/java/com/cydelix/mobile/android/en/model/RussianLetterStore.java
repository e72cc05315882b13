/*
 * Lazily creates one shared store backed by an insertion-ordered set; a letter added again keeps
 * its first place.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The letters met in the current Russian lesson, each once, in the order first met.
 */
public final class RussianLetterStore {
	private static RussianLetterStore instance;

	private final Set<Character> letters = new LinkedHashSet<Character>();

	public static synchronized RussianLetterStore getInstance(Context context) {
		if (instance == null) {
			instance = new RussianLetterStore();
		}
		return instance;
	}

	public static synchronized void clear() {
		// Drops the instance so that the next getInstance builds an empty one, whereas reset
		// empties the existing instance that holders may still reference.
		instance = null;
	}

	public void reset() {
		letters.clear();
	}

	public void addLetter(char letter) {
		letters.add(letter);
	}

	public Collection<Character> getLetters() {
		// Returns the live set, not a copy.
		return letters;
	}
}
