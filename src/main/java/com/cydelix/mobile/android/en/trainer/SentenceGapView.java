package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.en.model.TextParser;

import java.util.Iterator;

import org.json.JSONObject;

/** Sentence gap: the question text is shown with a gap and the answer is typed into it. */
public class SentenceGapView extends TrainerView {

    public SentenceGapView(CydelixTrainerActivitySuper activity, JSONObject error) {
        this(activity, (Object) error);
    }

    public SentenceGapView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, (Object) page);
    }

    private SentenceGapView(CydelixTrainerActivitySuper activity, Object from) {
        super(activity, "sentencegap", from);
        for (Iterator<Phrase> i = phrases.iterator(); i.hasNext(); ) {
            Phrase phrase = i.next();
            if (new TextParser(phrase.getQuestionText()).isEmpty() && new TextParser(answer(phrase)).isEmpty()) {
                i.remove();
            }
        }
        next();
    }

    private static String answer(Phrase phrase) {
        return phrase.getAnswerText() == null ? "" : phrase.getAnswerText();
    }

    @Override
    protected void show(Phrase phrase) {
        String solution = answer(phrase).isEmpty() ? learn(phrase) : answer(phrase);
        text(phrase.getQuestionText().replace(solution, "___"));
        text(phrase.getRightText());
        write(phrase, solution);
    }
}
