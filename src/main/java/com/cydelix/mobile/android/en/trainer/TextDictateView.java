/*
 * Dictation of a whole text: the same flow as DictateView under its own type, with earlier
 * sentences kept on screen.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;

import org.json.JSONObject;

/** Dictation of a text sentence by sentence; the sentences done stay in view. */
public class TextDictateView extends DictateView {

    public TextDictateView(CydelixTrainerActivitySuper activity, JSONObject error) {
        super(activity, "textdictate", error);
    }

    public TextDictateView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        super(activity, "textdictate", page);
    }

    @Override
    protected void show(Phrase phrase) {
        // The sentences before the current one are added again on every show, because next()
        // clears the view first.
        for (Phrase done : phrases.subList(0, phrases.indexOf(phrase))) {
            text(learn(done));
        }
        super.show(phrase);
    }
}
