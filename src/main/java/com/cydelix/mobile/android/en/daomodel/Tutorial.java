/*
 * TUTORIAL row that can also travel in a Parcel: writeToParcel writes id, course id, course parent
 * id, position, tracking id and title, and CREATOR reads them back in that same order, so the two
 * must change together. getPages asks the shared ContentRepository for the tutorial's pages.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cydelix.mobile.android.en.database.ContentRepository;

import java.util.List;

/**
 * Entity of table TUTORIAL. The course group is the course's parent.
 */
public class Tutorial extends ContentEntity implements Parcelable {
	long courseId;
	long courseParentId;
	int position;
	String trackingId;
	String title;

	public long getId() {
		return id;
	}

	public long getCourseId() {
		return courseId;
	}

	public long getCourseGroupId() {
		return courseParentId;
	}

	public int getPosition() {
		return position;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public String getTitle() {
		return title;
	}

	public List<TrainerPage> getPages(Context context) {
		return ContentRepository.getInstance(context).getTutorialPages(id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Unboxes id, so parcelling a tutorial with a null id throws.
		out.writeLong(id);
		out.writeLong(courseId);
		out.writeLong(courseParentId);
		out.writeInt(position);
		out.writeString(trackingId);
		out.writeString(title);
	}

	public static final Parcelable.Creator<Tutorial> CREATOR = new Parcelable.Creator<Tutorial>() {
		@Override
		public Tutorial createFromParcel(Parcel in) {
			// A new object filled from the parcel, not the one a session's identity scope holds.
			Tutorial tutorial = new Tutorial();
			tutorial.id = in.readLong();
			tutorial.courseId = in.readLong();
			tutorial.courseParentId = in.readLong();
			tutorial.position = in.readInt();
			tutorial.trackingId = in.readString();
			tutorial.title = in.readString();
			return tutorial;
		}

		@Override
		public Tutorial[] newArray(int size) {
			return new Tutorial[size];
		}
	};
}
