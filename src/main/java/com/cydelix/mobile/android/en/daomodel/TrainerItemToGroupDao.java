package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TrainerItemToGroupDao extends AbstractDao<PageEntry, Long> {

	public static final String TABLENAME = "TRAINER_ITEM_TO_GROUP";

	public static class Properties {
		public final static Property Id = new Property(0, long.class, "id", true, "_id");
		public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
		public final static Property ItemId = new Property(2, long.class, "itemId", false, "ITEM_ID");
	}

	private final ContentDaoSession daoSession;

	public TrainerItemToGroupDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	@Override
	protected void attachEntity(PageEntry entity) {
		super.attachEntity(entity);
		entity.daoSession = daoSession;
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset);
	}

	@Override
	protected PageEntry readEntity(Cursor cursor, int offset) {
		PageEntry entity = new PageEntry();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, PageEntry entity, int offset) {
		entity.id = cursor.getLong(offset);
		entity.groupId = cursor.getLong(offset + 1);
		entity.itemId = cursor.getLong(offset + 2);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, PageEntry entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.id);
		stmt.bindLong(2, entity.groupId);
		stmt.bindLong(3, entity.itemId);
	}

	@Override
	protected Long updateKeyAfterInsert(PageEntry entity, long rowId) {
		entity.id = rowId;
		return rowId;
	}

	@Override
	protected Long getKey(PageEntry entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
