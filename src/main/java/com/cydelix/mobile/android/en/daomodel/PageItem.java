/*
 * Group row read by TrainerItemGroupDao, which also gives it the session; getEntries uses that
 * session to fetch the group's phrases once and then keeps the list.
 */
package com.cydelix.mobile.android.en.daomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity of table TRAINER_ITEM_GROUP: a group of trainer items on a page.
 */
public class PageItem extends ContentEntity {
	long pageId;
	int sortOrder;
	ContentDaoSession daoSession;
	private List<PageEntry> entries;

	public Long getId() {
		return id;
	}

	/** The group's items in order, loaded once. */
	public List<PageEntry> getEntries() {
		// Cached after the first call, so later link changes are not seen; the query needs
		// daoSession set and a non-null id.
		if (entries == null) {
			entries = new ArrayList<PageEntry>();
			for (Phrase phrase : daoSession.getTrainerItemDao().queryRaw(
					"INNER JOIN TRAINER_ITEM_TO_GROUP L ON T._id = L.ITEM_ID WHERE L.GROUP_ID = ? ORDER BY L._id", id.toString())) {
				entries.add(new PageEntry(phrase));
			}
		}
		return entries;
	}
}
