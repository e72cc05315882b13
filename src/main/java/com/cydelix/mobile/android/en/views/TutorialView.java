/*
 * A fragment for one pager page of the course home. It inflates tutorial_view, shows the course
 * progress and labels its button by the starting condition. On a click it works out the condition
 * again and asks the owning home fragment to start the lesson activity for a result. The intent
 * carries the tutorial, the condition and whether saved data should be loaded. setProgress lets
 * the home push a new total after a lesson.
 */
package com.cydelix.mobile.android.en.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydelix.mobile.android.en.CydelixMobileAndroidActivity;
import com.cydelix.mobile.android.en.CydelixScrollingHomeScreenFragment;
import com.cydelix.mobile.android.en.ProgressStore;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.model.ProgressCalculator;
import com.cydelix.mobile.android.en.trainer.StartingCondition;
import com.cydelix.mobile.android.eng.R;

import org.json.JSONException;

/** A course-home page: one tutorial's title, the course's progress and a button to take it. */
public class TutorialView extends Fragment implements View.OnClickListener {

	private final CydelixScrollingHomeScreenFragment owner;
	private final Course course;
	private final Tutorial tutorial;
	/**
	 * The page's index in the course, compared with the number of tutorials already taken.
	 */
	private final int position;
	/**
	 * The course's total progress, shown through tutorial_progress and used to work out how many
	 * tutorials are taken.
	 */
	private int progress;
	/**
	 * Null until onCreateView runs, and null on an empty page. This is why setProgress checks
	 * getView first.
	 */
	private TextView progressText;
	private Button button;

	public TutorialView(CydelixScrollingHomeScreenFragment owner, Course course, Tutorial tutorial, int totalProgress, int position) {
		this.owner = owner;
		this.course = course;
		this.tutorial = tutorial;
		this.progress = totalProgress;
		this.position = position;
	}

	/** Used by the framework when it re-creates a saved page; the home's pager makes new pages, so this one shows nothing. */
	public TutorialView() {
		this(null, null, null, 0, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (tutorial == null) {
			// An empty page, made through the no-argument constructor, returns no view. Its
			// progressText and button stay null.
			return null;
		}
		View view = inflater.inflate(R.layout.tutorial_view, container, false);
		((TextView) view.findViewById(R.id.tutorial_title)).setText(tutorial.getTitle());
		progressText = (TextView) view.findViewById(R.id.tutorial_progress);
		button = (Button) view.findViewById(R.id.tutorial_start);
		button.setOnClickListener(this);
		showProgress();
		return view;
	}

	public void setProgress(int totalProgress) {
		progress = totalProgress;
		// Before the view exists only the value is kept. onCreateView shows it later through
		// showProgress.
		if (getView() != null) {
			showProgress();
		}
	}

	private void showProgress() {
		progressText.setText(getString(R.string.tutorial_progress, progress));
		// The label is chosen by the enum's ordinal, so the tutorial_actions array must list its
		// labels in StartingCondition's declaration order.
		button.setText(getResources().getStringArray(R.array.tutorial_actions)[condition().ordinal()]);
	}

	/** CONTINUE while a session is saved, REPEAT once the tutorial is taken. */
	private StartingCondition condition() {
		try {
			// A saved session wins over progress: a page already taken but with a saved session
			// still shows CONTINUE.
			if (ProgressStore.load(getActivity(), tutorial.getId()) != null) {
				return StartingCondition.CONTINUE;
			}
		} catch (JSONException e) {
			// A stored session that cannot be read counts as no session, so the choice falls to
			// progress.
			com.b.a.d_2.a(e);
		}
		// Page indices below the taken count repeat. For example, with taken 2, pages 0 and 1 are
		// REPEAT and page 2 is START.
		int taken = ProgressCalculator.takenTutorials(progress, course.getTutorials(getActivity()).size());
		return position < taken ? StartingCondition.REPEAT : StartingCondition.START;
	}

	@Override
	public void onClick(View v) {
		// Worked out again at click time, so a session saved or cleared since the label was drawn
		// is taken into account.
		StartingCondition condition = condition();
		// SHOULD_LOAD_DATA is true only for CONTINUE, and the request code is always 0.
		owner.startActivityForResult(CydelixMobileAndroidActivity.lessonIntent(getActivity())
				.putExtra("com.cydelix.mobile.android.TUTORIAL", tutorial)
				.putExtra("com.cydelix.mobile.android.STARTING_CONDITION", condition)
				.putExtra("com.cydelix.mobile.android.SHOULD_LOAD_DATA", condition == StartingCondition.CONTINUE), 0);
	}
}
