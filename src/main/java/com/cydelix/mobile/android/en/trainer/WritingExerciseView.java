/*
 * Shows every phrase of the page with an input box under it. The check button replaces that form
 * with a result list: each input is scored with same() against the phrase's learning text, and the
 * learning text is shown. A next button then calls done().
 */
package com.cydelix.mobile.android.en.trainer;

import android.widget.EditText;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.eng.R;

import java.util.ArrayList;
import java.util.List;

/** Writing exercise: the whole page is translated at once, then checked against its text. */
public class WritingExerciseView extends TrainerView {

    public WritingExerciseView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        super(activity, "cube", page);
        // Indices in inputs match indices in phrases, and the check loop relies on this to pair
        // each answer with its phrase.
        List<EditText> inputs = new ArrayList<EditText>();
        for (Phrase phrase : phrases) {
            text(phrase.getRightText());
            inputs.add(new EditText(activity));
            addView(inputs.get(inputs.size() - 1));
        }
        button(R.string.trainer_check, v -> {
            // Clearing removes the input boxes from the screen, but their text can still be read
            // through the inputs list.
            removeAllViews();
            for (int i = 0; i < phrases.size(); i++) {
                Phrase phrase = phrases.get(i);
                answer(phrase, same(inputs.get(i).getText().toString(), learn(phrase)));
                text(learn(phrase));
            }
            button(R.string.trainer_next, w -> done());
        });
    }
}
