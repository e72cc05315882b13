/*
 * Maps TUTORIAL to Tutorial: readEntity fills course id, course parent id, position, tracking id
 * and title from columns offset + 1 to offset + 5, and values returns the key and those fields in
 * the same order.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TutorialDao extends ContentDao<Tutorial> {

	public static final String TABLENAME = "TUTORIAL";

	public static class Properties {
		public final static Property Id = new Property(0, long.class, "id", true, "_id");
		public final static Property CourseId = new Property(1, long.class, "courseId", false, "COURSE_ID");
		public final static Property CourseParentId = new Property(2, long.class, "courseParentId", false, "COURSE_PARENT_ID");
		public final static Property Position = new Property(3, int.class, "position", false, "POSITION");
		public final static Property TrackingId = new Property(4, String.class, "trackingId", false, "TRACKING_ID");
		/**
		 * The title field holds the TUTORIAL_TITLE_EN column.
		 */
		public final static Property Title = new Property(5, String.class, "title", false, "TUTORIAL_TITLE_EN");
	}

	public TutorialDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	Tutorial newEntity() {
		return new Tutorial();
	}

	@Override
	protected void readEntity(Cursor cursor, Tutorial entity, int offset) {
		// Column offsets follow the Properties ordinals; NULL text columns stay null Strings.
		entity.courseId = cursor.getLong(offset + 1);
		entity.courseParentId = cursor.getLong(offset + 2);
		entity.position = cursor.getInt(offset + 3);
		entity.trackingId = cursor.getString(offset + 4);
		entity.title = cursor.getString(offset + 5);
	}

	@Override
	Object[] values(Tutorial entity) {
		// Order must follow the Properties ordinals, since bindValues binds element i to parameter
		// i + 1; a null id leaves _id unbound.
		return new Object[] { entity.id, entity.courseId, entity.courseParentId, entity.position, entity.trackingId, entity.title };
	}
}
