/*
 * Walks the pool one line at a time: show skips lines that aren't the user's, lists the earlier
 * lines, speaks the line just before and asks for the current one. done counts the user's lines
 * into the progress bar and then hands over to the activity instead of running the base done.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.en.model.AppSettings;
import com.cydelix.mobile.android.en.model.TextParser;

import org.json.JSONObject;

/**
 * Dialog: the conversation so far is shown and its last line spoken; the user's next line is
 * picked from the lines still to come, or spoken when the page asks for it and recognition is on.
 */
public class DialogView extends TrainerView {
    private final boolean speak;

    public DialogView(CydelixTrainerActivitySuper activity, JSONObject error) {
        this(activity, error, "");
    }

    public DialogView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, page, page.getInteraction());
    }

    private DialogView(CydelixTrainerActivitySuper activity, Object from, String interaction) {
        super(activity, "dialog", from);
        speak = "Speak".equals(interaction);
        next();
    }

    /** Whether the line is the user's to give; the trainer counts these. */
    boolean asked(Phrase line) {
        // Example: in Speak mode only the left text is parsed, so a line whose left text has no
        // letter or digit is skipped; in other modes the right text counts too.
        return !new TextParser(line.getLeftText() + (speak ? "" : " " + line.getRightText())).isEmpty();
    }

    @Override
    protected void show(Phrase phrase) {
        if (!asked(phrase)) {
            next();
            return;
        }
        int at = pool.indexOf(phrase);
        for (Phrase line : pool.subList(0, at)) {
            text(learn(line));
        }
        // The first line has no line before it, so nothing is spoken.
        if (at > 0) {
            say(learn(pool.get(at - 1)));
        }
        text(phrase.getRightText());
        if (speak && AppSettings.isSpeechRecognitionEnabled()) {
            text(learn(phrase));
            record(phrase, null);
        } else {
            // The choices are this line and the lines after it, so the right answer is always
            // among them and earlier lines never are.
            choose(phrase, shuffled(pool.subList(at, pool.size())), TrainerView::learn);
        }
    }

    @Override
    protected void done() {
        for (Phrase phrase : phrases) {
            if (asked(phrase)) {
                activity.onItemCompleted();
            }
        }
        activity.showNextTrainer();
    }
}
