/*
 * Dictation trainer: every phrase's learning-language text is spoken as soon as it is shown and
 * can be replayed with a listen button. The user types the text back, and write() scores the input
 * against that same text.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.eng.R;

import org.json.JSONObject;

/** Dictation: the learning-language text is spoken and typed. */
public class DictateView extends TrainerView {

    public DictateView(CydelixTrainerActivitySuper activity, JSONObject error) {
        this(activity, "dictate", error);
    }

    public DictateView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, "dictate", page);
    }

    /**
     * Package-private so TextDictateView can pass its own type string. next() runs last, after the
     * base constructor has loaded phrases, and shows the first phrase.
     */
    DictateView(CydelixTrainerActivitySuper activity, String type, Object from) {
        super(activity, type, from);
        next();
    }

    @Override
    protected void show(Phrase phrase) {
        say(learn(phrase));
        button(R.string.trainer_listen, v -> say(learn(phrase)));
        write(phrase, learn(phrase));
    }
}
