/*
 * Builds one TutorialView per tutorial of the course up front. Each gets the owner fragment, the
 * course, its tutorial, the course's total progress from ProgressCalculator and its index. getItem
 * returns these prebuilt instances, and refreshTutorials recomputes the progress and pushes it to
 * all of them. destroyFragments removes the ones that have a view and drops the list.
 */
package com.cydelix.mobile.android.en;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.model.ProgressCalculator;
import com.cydelix.mobile.android.en.views.TutorialView;

import java.util.ArrayList;
import java.util.Iterator;

public final class ScrollingHomePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	
	private ArrayList<TutorialView> fragments = new ArrayList<TutorialView>();
	private Context context;
	private Course course;
	
	public ScrollingHomePagerAdapter(android.support.v4.app.FragmentManager fm, Course course,
			CydelixScrollingHomeScreenFragment owner) {
		super(fm);
		
		Context appContext = owner.getActivity().getApplicationContext();
		
		this.context = appContext;
		this.course = course;
		// ProgressCalculator is initialized with the repository before each calculate call, here
		// and in refreshTutorials.
		ProgressCalculator.init(ContentRepository
				.getInstance(appContext));
		int totalProgress = ProgressCalculator.calculate(appContext,
				course);
		
		int tutorialCount = 0;
		for (Tutorial t : course.getTutorials(appContext)) {
			TutorialView fragment = new TutorialView(owner, course,
					t, totalProgress, tutorialCount);
			fragments.add(fragment);
			tutorialCount++;
		}
		
		notifyDataSetChanged();
	}

	
	public final void refreshTutorials() {
		ContentRepository db = ContentRepository.getInstance(context);
		ProgressCalculator.init(db);
		int totalProgress = ProgressCalculator.calculate(context, course);
		
		Iterator<TutorialView> fragmentIt = fragments.iterator();
		while (fragmentIt.hasNext()) {
			TutorialView fragment = fragmentIt.next();
			fragment.setProgress(totalProgress);
		}
		notifyDataSetChanged();
	}

	@Override
	public final  Fragment getItem(int position) {
		// Returns the same prebuilt instance on every call for a position instead of creating a
		// new one.
		return fragments.get(position);
	}

	@Override
	public final int getCount() {
		// The list is null after destroyFragments, so the count is then 0.
		return fragments == null?0:fragments.size();
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
		// saved state is ignored
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
	
	public final void destroyFragments () {
		try {
			Iterator<TutorialView> iterator = fragments.iterator();
			while (iterator.hasNext()) {
				Fragment fragment = iterator.next();
				// Only fragments with a view are removed through a transaction; the others are
				// simply dropped with the list.
				if (fragment.getView() != null) {
					android.support.v4.app.FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
					ft.remove(fragment);
					ft.commit();
				} 
			}
			// getCount then returns 0. getItem and refreshTutorials need the list and must not be
			// called after this.
			fragments = null;
		} catch (Exception e) {
			// An exception thrown before the list is cleared ends here and leaves the list set.
			com.b.a.d_2.a(e);
		}
	}
	
	public final Course getCourse() {
		return this.course;
	}

}
