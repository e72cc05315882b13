/*
 * Translation trainer: it shows a phrase's learning-language text and one button per pool phrase,
 * labelled with reference texts in random order. The phrase's own reference text is the right
 * choice.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;

import org.json.JSONObject;

/** Translation: the right reference text is chosen for a learning-language phrase. */
public class SinglePhraseView extends TrainerView {

    public SinglePhraseView(CydelixTrainerActivitySuper activity, JSONObject error) {
        this(activity, (Object) error);
    }

    public SinglePhraseView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, (Object) page);
    }

    /**
     * Package-private so PlaybackView can share it. next() shows the first phrase once the base
     * constructor has loaded them.
     */
    SinglePhraseView(CydelixTrainerActivitySuper activity, Object from) {
        super(activity, "singlephrasetranslation", from);
        next();
    }

    @Override
    protected void show(Phrase phrase) {
        text(learn(phrase));
        choose(phrase, shuffled(pool), Phrase::getRightText);
    }
}
