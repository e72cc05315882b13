/*
 * Maps TRAINER_ITEM_GROUP to PageItem, reading page id and sort order after the key, and on attach
 * gives each PageItem the session so it can load its phrases later.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TrainerItemGroupDao extends ContentDao<PageItem> {

	public static final String TABLENAME = "TRAINER_ITEM_GROUP";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property PageId = new Property(1, long.class, "pageId", false, "PAGE_ID");
		public final static Property SortOrder = new Property(2, int.class, "sortOrder", false, "SORT_ORDER");
	}

	public TrainerItemGroupDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	protected void attachEntity(PageItem entity) {
		// greenDAO calls attachEntity for entities loaded or inserted through this DAO; the cast
		// holds because the constructor only takes a ContentDaoSession.
		super.attachEntity(entity);
		entity.daoSession = (ContentDaoSession) session;
	}

	@Override
	PageItem newEntity() {
		return new PageItem();
	}

	@Override
	protected void readEntity(Cursor cursor, PageItem entity, int offset) {
		entity.pageId = cursor.getLong(offset + 1);
		entity.sortOrder = cursor.getInt(offset + 2);
	}

	@Override
	Object[] values(PageItem entity) {
		return new Object[] { entity.id, entity.pageId, entity.sortOrder };
	}
}
