package com.cydelix.mobile.android.en.daomodel;

/**
 * Entity of table TRAINER_ITEM_TO_GROUP: links a trainer item to its group.
 */
public class PageEntry {
	long id;
	long groupId;
	long itemId;
	transient ContentDaoSession daoSession;
	private Phrase phrase;

	public Phrase getPhrase() {
		if (phrase == null) {
			phrase = daoSession.getTrainerItemDao().load(itemId);
		}
		return phrase;
	}
}
