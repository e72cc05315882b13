/*
 * Listening trainer: it reuses SinglePhraseView's setup and replaces only what each phrase shows.
 * Its show() runs during the super constructor, which works because this class has no fields of
 * its own.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.eng.R;

/** Listening: a phrase is played and its meaning chosen. */
public class PlaybackView extends SinglePhraseView {

    public PlaybackView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        super(activity, (Object) page);
    }

    /**
     * Plays the text at once, offers a replay, and asks for the reference text among all pool
     * phrases in random order.
     */
    @Override
    protected void show(Phrase phrase) {
        say(learn(phrase));
        button(R.string.trainer_listen, v -> say(learn(phrase)));
        choose(phrase, shuffled(pool), Phrase::getRightText);
    }
}
