/*
 * COURSE row filled by CourseDao; getTutorials asks the shared ContentRepository for this course's
 * tutorials by its id and parent id.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.content.Context;

import com.cydelix.mobile.android.en.database.ContentRepository;

import java.util.List;

/**
 * Entity of table COURSE. The title is the reference-language title.
 */
public class Course extends ContentEntity {
	long parentId;
	int position;
	String code;
	String title;

	public long getId() {
		// Unboxes id, so it throws for a course with no id yet.
		return id;
	}

	public long getParentId() {
		return parentId;
	}

	public int getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public List<Tutorial> getTutorials(Context context) {
		return ContentRepository.getInstance(context).getTutorials(id, parentId);
	}
}
