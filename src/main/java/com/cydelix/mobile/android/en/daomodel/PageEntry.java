/*
 * Wraps one Phrase of a group; PageItem.getEntries makes one per joined row, in link-row order.
 */
package com.cydelix.mobile.android.en.daomodel;

/**
 * A trainer item of a group (a row of TRAINER_ITEM_TO_GROUP).
 */
public class PageEntry {
	private final Phrase phrase;

	PageEntry(Phrase phrase) {
		this.phrase = phrase;
	}

	public Phrase getPhrase() {
		return phrase;
	}
}
