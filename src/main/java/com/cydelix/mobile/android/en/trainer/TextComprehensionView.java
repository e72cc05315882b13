/*
 * Reading trainer: for each phrase its reference text is shown, and the matching sentence is
 * picked from all the sentences.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;

/** Reading: the text is shown sentence by sentence; the sentence that says the given meaning is tapped. */
public class TextComprehensionView extends TrainerView {

    public TextComprehensionView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        super(activity, "singlephrasetranslation", page);
        next();
    }

    @Override
    protected void show(Phrase phrase) {
        // The pool is not shuffled, so the sentence buttons keep the text's order.
        text(phrase.getRightText());
        choose(phrase, pool, TrainerView::learn);
    }
}
