package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TutorialPageDao extends AbstractDao<TrainerPage, Long> {

	public static final String TABLENAME = "TUTORIAL_PAGE";

	public static class Properties {
		public final static Property Id = new Property(0, long.class, "id", true, "_id");
		public final static Property TutorialId = new Property(1, long.class, "tutorialId", false, "TUTORIAL_ID");
		public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
		public final static Property TrainerType = new Property(3, String.class, "trainerType", false, "TRAINER_TYPE");
		public final static Property TrainerMode = new Property(4, String.class, "trainerMode", false, "TRAINER_MODE");
		public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
		public final static Property Interaction = new Property(6, String.class, "interaction", false, "INTERACTION");
	}

	public TutorialPageDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.getLong(offset);
	}

	@Override
	protected TrainerPage readEntity(Cursor cursor, int offset) {
		TrainerPage entity = new TrainerPage();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, TrainerPage entity, int offset) {
		entity.id = cursor.getLong(offset);
		entity.tutorialId = cursor.getLong(offset + 1);
		entity.position = cursor.getInt(offset + 2);
		entity.trainerType = cursor.getString(offset + 3);
		entity.trainerMode = cursor.getString(offset + 4);
		entity.title = cursor.getString(offset + 5);
		entity.interaction = cursor.getString(offset + 6);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, TrainerPage entity) {
		stmt.clearBindings();
		stmt.bindLong(1, entity.id);
		stmt.bindLong(2, entity.tutorialId);
		stmt.bindLong(3, entity.position);
		ContentDaoSession.bind(stmt, 4, entity.trainerType);
		ContentDaoSession.bind(stmt, 5, entity.trainerMode);
		ContentDaoSession.bind(stmt, 6, entity.title);
		ContentDaoSession.bind(stmt, 7, entity.interaction);
	}

	@Override
	protected Long updateKeyAfterInsert(TrainerPage entity, long rowId) {
		entity.id = rowId;
		return rowId;
	}

	@Override
	protected Long getKey(TrainerPage entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
