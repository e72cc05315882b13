package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TrainerItemGroupDao extends AbstractDao<PageItem, Long> {

	public static final String TABLENAME = "TRAINER_ITEM_GROUP";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property PageId = new Property(1, long.class, "pageId", false, "PAGE_ID");
		public final static Property SortOrder = new Property(2, int.class, "sortOrder", false, "SORT_ORDER");
	}

	private final ContentDaoSession daoSession;

	public TrainerItemGroupDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	@Override
	protected void attachEntity(PageItem entity) {
		super.attachEntity(entity);
		entity.daoSession = daoSession;
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	protected PageItem readEntity(Cursor cursor, int offset) {
		PageItem entity = new PageItem();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, PageItem entity, int offset) {
		entity.id = readKey(cursor, offset);
		entity.pageId = cursor.getLong(offset + 1);
		entity.sortOrder = cursor.getInt(offset + 2);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, PageItem entity) {
		stmt.clearBindings();
		ContentDaoSession.bind(stmt, 1, entity.id);
		stmt.bindLong(2, entity.pageId);
		stmt.bindLong(3, entity.sortOrder);
	}

	@Override
	protected Long updateKeyAfterInsert(PageItem entity, long rowId) {
		entity.id = rowId;
		return rowId;
	}

	@Override
	protected Long getKey(PageItem entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
