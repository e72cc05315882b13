/*
 * Hands the review session's list to the CardView constructor unchanged and adds nothing of its
 * own.
 */
package com.cydelix.mobile.android.en.trainer;

import java.util.List;

/** The cards of a review session, all due items in one view. */
public class FlashcardView extends CardView {

    public FlashcardView(CydelixTrainerActivitySuper activity, List reviewList) {
        super(activity, reviewList);
    }
}
