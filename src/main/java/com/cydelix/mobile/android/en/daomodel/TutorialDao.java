package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TutorialDao extends AbstractDao<Tutorial, Long> {

	public static final String TABLENAME = "TUTORIAL";

	public static class Properties {
		public final static Property Id = new Property(0, long.class, "id", true, "_id");
		public final static Property CourseId = new Property(1, long.class, "courseId", false, "COURSE_ID");
		public final static Property CourseParentId = new Property(2, long.class, "courseParentId", false, "COURSE_PARENT_ID");
		public final static Property Position = new Property(3, int.class, "position", false, "POSITION");
		public final static Property TrackingId = new Property(4, String.class, "trackingId", false, "TRACKING_ID");
		public final static Property Title = new Property(5, String.class, "title", false, "TUTORIAL_TITLE_EN");
	}

	public TutorialDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset);
	}

	@Override
	protected Tutorial readEntity(Cursor cursor, int offset) {
		Tutorial entity = new Tutorial();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, Tutorial entity, int offset) {
		entity.id = cursor.getLong(offset);
		entity.courseId = cursor.getLong(offset + 1);
		entity.courseParentId = cursor.getLong(offset + 2);
		entity.position = cursor.getInt(offset + 3);
		entity.trackingId = cursor.getString(offset + 4);
		entity.title = cursor.getString(offset + 5);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Tutorial entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.id);
		stmt.bindLong(2, entity.courseId);
		stmt.bindLong(3, entity.courseParentId);
		stmt.bindLong(4, entity.position);
		ContentDaoSession.bind(stmt, 5, entity.trackingId);
		ContentDaoSession.bind(stmt, 6, entity.title);
	}

	@Override
	protected Long updateKeyAfterInsert(Tutorial entity, long rowId) {
		entity.id = rowId;
		return rowId;
	}

	@Override
	protected Long getKey(Tutorial entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
