/*
 * The same group sort trainer as GroupSortView, changed only in how its columns are laid out for
 * large screens.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TrainerPage;

import org.json.JSONObject;

/** Group sort on a large screen: the group columns side by side. */
public class GroupSortTabletView extends GroupSortView {

    public GroupSortTabletView(CydelixTrainerActivitySuper activity, JSONObject error) {
        super(activity, error);
    }

    public GroupSortTabletView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        super(activity, page);
    }

    /**
     * columns() reads this value, so the group buttons stand side by side in one row instead of
     * being stacked.
     */
    @Override
    int orientation() {
        return HORIZONTAL;
    }
}
