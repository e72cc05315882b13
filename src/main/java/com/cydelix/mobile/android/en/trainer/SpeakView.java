/*
 * Speaking trainer: for each phrase it shows the title, the image, the learning-language text and
 * the reference text, and speaks the phrase aloud. With speech recognition enabled, the user
 * records a try that the base class rates against the phrase's sound. Otherwise a plain next
 * button steps on without scoring.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.PageItem;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.en.model.AppSettings;
import com.cydelix.mobile.android.eng.R;

/** Speaking: each phrase is shown and spoken; with speech recognition on, the user's try is rated. */
public class SpeakView extends TrainerView {
    private final String title;

    public SpeakView(CydelixTrainerActivitySuper activity, PageItem item, String title) {
        this(activity, (Object) item, title);
    }

    public SpeakView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, (Object) page, page.getTitle());
    }

    private SpeakView(CydelixTrainerActivitySuper activity, Object from, String title) {
        super(activity, "cube", from);
        // Set before next(), because show() reads the title for the first phrase.
        this.title = title;
        next();
    }

    @Override
    protected void show(Phrase phrase) {
        text(title);
        image(phrase);
        text(learn(phrase));
        text(phrase.getRightText());
        say(learn(phrase));
        if (AppSettings.isSpeechRecognitionEnabled()) {
            record(phrase, phrase.getSound());
        } else {
            button(R.string.trainer_next, v -> next());
        }
    }
}
