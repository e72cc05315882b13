package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ImageLicenseDao extends AbstractDao<ImageLicense, Long> {

	public static final String TABLENAME = "IMAGE_LICENSE";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	}

	public ImageLicenseDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	protected ImageLicense readEntity(Cursor cursor, int offset) {
		ImageLicense entity = new ImageLicense();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, ImageLicense entity, int offset) {
		entity.id = readKey(cursor, offset);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, ImageLicense entity) {
		stmt.clearBindings();
		ContentDaoSession.bind(stmt, 1, entity.id);
	}

	@Override
	protected Long updateKeyAfterInsert(ImageLicense entity, long rowId) {
		entity.id = rowId;
		return rowId;
	}

	@Override
	protected Long getKey(ImageLicense entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
