/*
 * The same matching trainer as MatchingView, changed only in how its columns are laid out for
 * large screens.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TrainerPage;

import org.json.JSONObject;

/** Matching on a large screen: the two columns side by side. */
public class MatchingTabletView extends MatchingView {

    public MatchingTabletView(CydelixTrainerActivitySuper activity, JSONObject error) {
        super(activity, error);
    }

    public MatchingTabletView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        super(activity, page);
    }

    /**
     * columns() reads this value, so the two card columns stand side by side instead of one above
     * the other.
     */
    @Override
    int orientation() {
        return HORIZONTAL;
    }
}
