/*
 * Maps TUTORIAL_PAGE to TrainerPage: readEntity fills tutorial id, position, trainer type, trainer
 * mode, title and interaction from columns offset + 1 to offset + 6, and values returns the key
 * and those fields in the same order for binding.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TutorialPageDao extends ContentDao<TrainerPage> {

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
	TrainerPage newEntity() {
		return new TrainerPage();
	}

	@Override
	protected void readEntity(Cursor cursor, TrainerPage entity, int offset) {
		// Offsets follow Properties: tutorial id 1, position 2, type 3, mode 4, title 5,
		// interaction 6; NULL text columns stay null.
		entity.tutorialId = cursor.getLong(offset + 1);
		entity.position = cursor.getInt(offset + 2);
		entity.trainerType = cursor.getString(offset + 3);
		entity.trainerMode = cursor.getString(offset + 4);
		entity.title = cursor.getString(offset + 5);
		entity.interaction = cursor.getString(offset + 6);
	}

	@Override
	Object[] values(TrainerPage entity) {
		// Order must follow the Properties ordinals, since bindValues binds element i to parameter
		// i + 1.
		return new Object[] { entity.id, entity.tutorialId, entity.position, entity.trainerType, entity.trainerMode, entity.title, entity.interaction };
	}
}
