package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CourseDao extends AbstractDao<Course, Long> {

	public static final String TABLENAME = "COURSE";

	public static class Properties {
		public final static Property Id = new Property(0, long.class, "id", true, "_id");
		public final static Property ParentId = new Property(1, long.class, "parentId", false, "PARENT_ID");
		public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
		public final static Property Code = new Property(3, String.class, "code", false, "CODE");
		public final static Property Title = new Property(4, String.class, "title", false, "COURSE_TITLE_EN");
	}

	public CourseDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset);
	}

	@Override
	protected Course readEntity(Cursor cursor, int offset) {
		Course entity = new Course();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, Course entity, int offset) {
		entity.id = cursor.getLong(offset);
		entity.parentId = cursor.getLong(offset + 1);
		entity.position = cursor.getInt(offset + 2);
		entity.code = cursor.getString(offset + 3);
		entity.title = cursor.getString(offset + 4);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Course entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.id);
		stmt.bindLong(2, entity.parentId);
		stmt.bindLong(3, entity.position);
		ContentDaoSession.bind(stmt, 4, entity.code);
		ContentDaoSession.bind(stmt, 5, entity.title);
	}

	@Override
	protected Long updateKeyAfterInsert(Course entity, long rowId) {
		entity.id = rowId;
		return rowId;
	}

	@Override
	protected Long getKey(Course entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
