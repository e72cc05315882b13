/*
 * A contract with a single callback, through which a screen puts its own title on the activity.
 */
package com.cydelix.mobile.android.en.ui;

/** A screen of the main activity that sets the activity's title when it is shown. */
public interface TitleHost {

	void updateTitle();
}
