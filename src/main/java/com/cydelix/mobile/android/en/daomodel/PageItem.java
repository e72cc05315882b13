package com.cydelix.mobile.android.en.daomodel;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity of table TRAINER_ITEM_GROUP: a group of trainer items on a page.
 */
public class PageItem {
	Long id;
	long pageId;
	int sortOrder;
	transient ContentDaoSession daoSession;
	private List<PageEntry> entries;

	public Long getId() {
		return id;
	}

	public long getPageId() {
		return pageId;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	/** The group's items in order, loaded once. */
	public List<PageEntry> getEntries() {
		if (entries == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			entries = daoSession.getTrainerItemToGroupDao().queryBuilder()
					.where(TrainerItemToGroupDao.Properties.GroupId.eq(id))
					.orderAsc(TrainerItemToGroupDao.Properties.Id).list();
		}
		return entries;
	}
}
