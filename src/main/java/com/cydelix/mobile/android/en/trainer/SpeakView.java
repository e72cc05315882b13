package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.audiolib.SpeechRecorder;
import com.cydelix.mobile.android.en.daomodel.PageItem;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.en.model.AppSettings;
import com.cydelix.mobile.android.eng.R;

/** Speaking: each phrase is shown and spoken; with speech recognition on, the user's try is rated. */
public class SpeakView extends TrainerView {
    static final float PASS = 0.5F;
    private final String title;

    public SpeakView(CydelixTrainerActivitySuper activity, PageItem item, String title) {
        this(activity, (Object) item, title);
    }

    public SpeakView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, (Object) page, page.getTitle());
    }

    private SpeakView(CydelixTrainerActivitySuper activity, Object from, String title) {
        super(activity, "cube", from);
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
            button(R.string.trainer_speak, v -> {
                v.setEnabled(false);
                SpeechRecorder recorder = new SpeechRecorder(getContext());
                recorder.setCallback(() -> check(phrase, recorder.getRating() >= PASS, learn(phrase)));
                if (phrase.getSound() == null) {
                    recorder.startRecording();
                } else {
                    recorder.loadFile(phrase.getSound(), recorder::startRecording);
                }
            });
        } else {
            button(R.string.trainer_next, v -> next());
        }
    }
}
