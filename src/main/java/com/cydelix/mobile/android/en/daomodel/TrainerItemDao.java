/*
 * Maps TRAINER_ITEM to Phrase: readEntity fills eleven fields from columns offset + 1 to offset +
 * 11, and values returns the key and those fields in the same order. PageItem.getEntries runs its
 * raw join through this DAO, so the entity's columns come from the T alias greenDAO puts before
 * the join.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.database.Cursor;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TrainerItemDao extends ContentDao<Phrase> {

	public static final String TABLENAME = "TRAINER_ITEM";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property LearningText = new Property(1, String.class, "learningText", false, "LEARNING_TEXT");
		/**
		 * referenceText holds the REFERENCE_TEXT_EN column.
		 */
		public final static Property ReferenceText = new Property(2, String.class, "referenceText", false, "REFERENCE_TEXT_EN");
		public final static Property QuestionText = new Property(3, String.class, "questionText", false, "QUESTION_TEXT");
		public final static Property AnswerText = new Property(4, String.class, "answerText", false, "ANSWER_TEXT");
		public final static Property Image = new Property(5, Integer.class, "image", false, "IMAGE_ID");
		public final static Property GrammarType = new Property(6, String.class, "grammarType", false, "GRAMMAR_TYPE");
		public final static Property Favorite = new Property(7, Integer.class, "favorite", false, "FAVORITE");
		public final static Property Kind = new Property(8, int.class, "kind", false, "KIND");
		public final static Property WordOrder = new Property(9, boolean.class, "wordOrder", false, "WORD_ORDER");
		public final static Property SpeakerType = new Property(10, int.class, "speakerType", false, "SPEAKER_TYPE");
		public final static Property Sound = new Property(11, String.class, "sound", false, "SOUND");
	}

	public TrainerItemDao(DaoConfig config, ContentDaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	Phrase newEntity() {
		return new Phrase();
	}

	@Override
	protected void readEntity(Cursor cursor, Phrase entity, int offset) {
		entity.learningText = cursor.getString(offset + 1);
		entity.referenceText = cursor.getString(offset + 2);
		entity.questionText = cursor.getString(offset + 3);
		entity.answerText = cursor.getString(offset + 4);
		// Checked with isNull so a NULL column yields a null Integer; getInt alone has no null
		// result.
		entity.image = cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5);
		entity.grammarType = cursor.getString(offset + 6);
		entity.favorite = cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7);
		entity.kind = cursor.getInt(offset + 8);
		// Stored as an integer; nonzero reads as true, matching the 1 or 0 that bindValues writes.
		entity.wordOrder = cursor.getShort(offset + 9) != 0;
		entity.speakerType = cursor.getInt(offset + 10);
		entity.sound = cursor.getString(offset + 11);
	}

	@Override
	Object[] values(Phrase entity) {
		// Order must follow the Properties ordinals; a null image or favorite leaves its parameter
		// NULL.
		return new Object[] { entity.id, entity.learningText, entity.referenceText, entity.questionText, entity.answerText,
				entity.image, entity.grammarType, entity.favorite, entity.kind, entity.wordOrder, entity.speakerType, entity.sound };
	}
}
