/*
 * Shows one phrase per card, and each verdict button reports the answer and moves on to the next
 * phrase. The public constructors cast their argument to Object so that both reach the shared
 * constructor, which starts the first card with next.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.eng.R;

import org.json.JSONObject;

/** Cards: the learning-language side, then the reference side, and the user's own verdict. */
public class CardView extends TrainerView {

    public CardView(CydelixTrainerActivitySuper activity, JSONObject error) {
        this(activity, (Object) error);
    }

    public CardView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, (Object) page);
    }

    CardView(CydelixTrainerActivitySuper activity, Object from) {
        super(activity, "card", from);
        next();
    }

    @Override
    protected void show(Phrase phrase) {
        text(learn(phrase));
        button(R.string.trainer_show, v -> {
            // The Show button removes itself before the reference text and the verdict buttons are
            // added, so it cannot be tapped twice.
            removeView(v);
            text(phrase.getRightText());
            button(R.string.trainer_known, w -> {
                // Known and Unknown differ only in the flag passed to answer.
                answer(phrase, true);
                next();
            });
            button(R.string.trainer_unknown, w -> {
                answer(phrase, false);
                next();
            });
        });
    }
}
