/*
 * Maps COURSE to Course: readEntity fills parent id, position, code and title from columns offset
 * + 1 to offset + 4, and values returns the key and those fields in the same order as the
 * Properties ordinals.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CourseDao extends ContentDao<Course> {

	public static final String TABLENAME = "COURSE";

	public static class Properties {
		public final static Property Id = new Property(0, long.class, "id", true, "_id");
		public final static Property ParentId = new Property(1, long.class, "parentId", false, "PARENT_ID");
		public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
		public final static Property Code = new Property(3, String.class, "code", false, "CODE");
		/**
		 * The title field holds the COURSE_TITLE_EN column.
		 */
		public final static Property Title = new Property(4, String.class, "title", false, "COURSE_TITLE_EN");
	}

	public CourseDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	Course newEntity() {
		return new Course();
	}

	@Override
	protected void readEntity(Cursor cursor, Course entity, int offset) {
		entity.parentId = cursor.getLong(offset + 1);
		entity.position = cursor.getInt(offset + 2);
		entity.code = cursor.getString(offset + 3);
		entity.title = cursor.getString(offset + 4);
	}

	@Override
	Object[] values(Course entity) {
		// Order must follow the Properties ordinals, since bindValues binds element i to parameter
		// i + 1.
		return new Object[] { entity.id, entity.parentId, entity.position, entity.code, entity.title };
	}
}
