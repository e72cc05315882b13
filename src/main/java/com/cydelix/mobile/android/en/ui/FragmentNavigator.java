/*
 * Replaces the main content area with a new instance of the given fragment class and commits the
 * transaction.
 */
package com.cydelix.mobile.android.en.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cydelix.mobile.android.eng.R;

public final class FragmentNavigator {

	/** Shows a new instance of the class in the main screen's content area. */
	public static void showFragment(FragmentManager manager, Class fragmentClass) {
		try {
			// newInstance needs an accessible no-argument constructor, and a class that is not a
			// Fragment fails the cast with a ClassCastException.
			manager.beginTransaction().replace(R.id.main_content, (Fragment) fragmentClass.newInstance()).commit();
		} catch (ReflectiveOperationException e) {
			// Reflection failures are rethrown unchecked, so callers need no checked-exception
			// handling.
			throw new IllegalArgumentException(e);
		}
	}
}
