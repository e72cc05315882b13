/*
 * Sentence gap trainer: the question text is shown with every case-insensitive occurrence of the
 * left text blanked out, followed by the answer text. The left text must then be typed. Phrases
 * with neither question nor answer text are dropped before the first one is shown.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.en.model.TextParser;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** Sentence gap: the example sentence (question text) is shown without its word, which is typed. */
public class SentenceGapView extends TrainerView {

    public SentenceGapView(CydelixTrainerActivitySuper activity, JSONObject error) {
        this(activity, (Object) error);
    }

    public SentenceGapView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, (Object) page);
    }

    private SentenceGapView(CydelixTrainerActivitySuper activity, Object from) {
        super(activity, "sentencegap", from);
        // The iterator allows removal while looping. Filtering before next() also keeps the
        // dropped phrases out of done()'s count.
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
        String word = phrase.getLeftText();
        // Pattern.quote keeps the word literal, and (?iu) also blanks a capitalised form, for
        // example "The" for "the".
        text(phrase.getQuestionText().replaceAll("(?iu)" + Pattern.quote(word), "___"));
        text(answer(phrase));
        write(phrase, word);
    }
}
