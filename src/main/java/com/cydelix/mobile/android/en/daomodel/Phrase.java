/*
 * Holds one TRAINER_ITEM row as TrainerItemDao fills it; the getters only return fields. The
 * learn-language and left getters both return learningText, and the display-language and right
 * getters both return referenceText.
 */
package com.cydelix.mobile.android.en.daomodel;

/**
 * Entity of table TRAINER_ITEM: a word or sentence of the learning language with its
 * reference-language text. Left is the learning-language side, right the reference side.
 */
public class Phrase extends ContentEntity {
	String learningText;
	String referenceText;
	String questionText;
	String answerText;
	/**
	 * image and favorite are Integer so a NULL column stays null.
	 */
	Integer image;
	String grammarType;
	Integer favorite;
	int kind;
	/**
	 * True for any nonzero column value.
	 */
	boolean wordOrder;
	int speakerType;
	String sound;

	public Long getId() {
		return id;
	}

	public String getLearnLanguageText() {
		return learningText;
	}

	public String getDisplayLanguageText() {
		return referenceText;
	}

	public String getLeftText() {
		return learningText;
	}

	public String getRightText() {
		return referenceText;
	}

	public String getQuestionText() {
		return questionText;
	}

	public String getAnswerText() {
		return answerText;
	}

	public Integer getImage() {
		return image;
	}

	public Integer getFavorite() {
		return favorite;
	}

	/** 3 is a sentence. */
	public int getKind() {
		return kind;
	}

	public boolean isWordOrder() {
		return wordOrder;
	}

	/** 3 is the user's part in an audio dialog. */
	public int getSpeakerType() {
		return speakerType;
	}

	public String getSound() {
		return sound;
	}
}
