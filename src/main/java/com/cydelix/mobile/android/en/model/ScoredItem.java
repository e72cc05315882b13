/*
 * Mutable bean with no logic of its own: each getter returns what the matching setter stored, and
 * nothing is checked or converted.
 */
package com.cydelix.mobile.android.en.model;

/**
 * A trainer item's learning state: the scored-item row and the history row of the user database.
 */
public class ScoredItem {
	/**
	 * The ints start at 0 and the strings at null until they are set.
	 */
	private int trainerItemId;
	private int mistakes;
	/**
	 * Held apart from mistakes; no method here derives one value from the other.
	 */
	private int storedMistakes;
	private int difficulty;
	/**
	 * A plain int; nothing here ties it to a DownloadedPackage, whose key is a string code.
	 */
	private int packageId;
	private int knowledgeState;
	private int repeated;
	/**
	 * The dates are kept as plain strings; nothing here parses or orders them.
	 */
	private String createdOn;
	private String updatedOn;
	private String reviewDate;

	public int getTrainerItemId() {
		return trainerItemId;
	}

	public void setTrainerItemId(int trainerItemId) {
		this.trainerItemId = trainerItemId;
	}

	public int getMistakes() {
		return mistakes;
	}

	public void setMistakes(int mistakes) {
		this.mistakes = mistakes;
	}

	public int getStoredMistakes() {
		return storedMistakes;
	}

	public void setStoredMistakes(int storedMistakes) {
		this.storedMistakes = storedMistakes;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public int getKnowledgeState() {
		return knowledgeState;
	}

	public void setKnowledgeState(int knowledgeState) {
		this.knowledgeState = knowledgeState;
	}

	public int getRepeated() {
		return repeated;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}
}
