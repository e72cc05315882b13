/*
 * Loads the first course when attached, then shows a pager whose adapter builds the tutorial pages
 * from that course. The adapter is refreshed when a lesson returns a result, and its pages are
 * destroyed with the view. The course title also becomes the activity title.
 */
package com.cydelix.mobile.android.en;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.ui.TitleHost;

/** The course home: one page per tutorial of the current course. */
public class CydelixScrollingHomeScreenFragment extends Fragment implements TitleHost {

	private Course course;
	private ScrollingHomePagerAdapter adapter;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		course = ContentRepository.getInstance(context).getFirstCourse();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewPager pager = new ViewPager(getActivity());
		// A fragment pager adapter needs its pager to have a view id; a generated one avoids
		// clashes with other views.
		pager.setId(View.generateViewId());
		// The pages live in the activity's fragment manager, so destroyFragments removes them when
		// the home is left.
		adapter = new ScrollingHomePagerAdapter(getFragmentManager(), course, this);
		pager.setAdapter(adapter);
		return pager;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		adapter.destroyFragments();
	}

	/** A lesson started from a page has ended. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result refreshes the tutorials, whatever its codes, so the lesson's progress shows.
		adapter.refreshTutorials();
	}

	@Override
	public void updateTitle() {
		getActivity().setTitle(course.getTitle());
	}
}
