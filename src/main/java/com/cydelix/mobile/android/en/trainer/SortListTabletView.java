/*
 * The same sort list trainer as SortListView, laid out for large screens.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.TrainerPage;

/** Sort list on a large screen: the list beside the items to place. */
public class SortListTabletView extends SortListView {

    public SortListTabletView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        super(activity, page);
    }

    /**
     * This puts the list and the remaining buttons side by side.
     */
    @Override
    int orientation() {
        return HORIZONTAL;
    }
}
