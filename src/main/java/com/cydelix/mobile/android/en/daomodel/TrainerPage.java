/*
 * TUTORIAL_PAGE row filled by TutorialPageDao; getItems asks the shared ContentRepository for this
 * page's item groups by page id.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.content.Context;

import com.cydelix.mobile.android.en.database.ContentRepository;

import java.util.List;

/**
 * Entity of table TUTORIAL_PAGE: one page of a tutorial, shown by the trainer of its type.
 */
public class TrainerPage extends ContentEntity {
	long tutorialId;
	int position;
	String trainerType;
	String trainerMode;
	String title;
	String interaction;

	public long getId() {
		// Unboxes id, so it throws for a page with no id yet.
		return id;
	}

	public String getTrainerType() {
		return trainerType;
	}

	public String getTrainerMode() {
		return trainerMode;
	}

	public String getTitle() {
		return title;
	}

	public String getInteraction() {
		return interaction;
	}

	public List<PageItem> getItems(Context context) {
		return ContentRepository.getInstance(context).getTrainerItemsForPage(id);
	}
}
