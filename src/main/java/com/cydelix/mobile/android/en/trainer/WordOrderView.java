/*
 * Shows a phrase's learning sentence as shuffled word buttons, and the user rebuilds the sentence
 * by tapping them. Each tap disables its button and appends the word to a shared text view. After
 * the last word is placed, the built text is compared with the sentence and the result goes to
 * check. The three public constructors only differ in what they pass to the base class, with the
 * type "wordorder".
 */
package com.cydelix.mobile.android.en.trainer;

import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/** Word order: the sentence is built by tapping its shuffled words. */
public class WordOrderView extends TrainerView {
    /**
     * Count of words tapped for the current phrase. It is reset in show, and the click listeners
     * read and update it.
     */
    private int placed;

    public WordOrderView(CydelixTrainerActivitySuper activity, Phrase phrase) {
        this(activity, (Object) phrase);
    }

    public WordOrderView(CydelixTrainerActivitySuper activity, JSONObject error) {
        this(activity, (Object) error);
    }

    public WordOrderView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, (Object) page);
    }

    /**
     * The (Object) casts in the public constructors select this private constructor, so all three
     * share one setup path before next() is called.
     */
    private WordOrderView(CydelixTrainerActivitySuper activity, Object from) {
        super(activity, "wordorder", from);
        next();
    }

    @Override
    protected void show(Phrase phrase) {
        String sentence = learn(phrase);
        // Splitting on runs of whitespace treats several spaces as one gap, so "a  b" gives two
        // words.
        List<String> words = shuffled(Arrays.asList(sentence.split("\\s+")));
        text(phrase.getRightText());
        TextView built = text("");
        placed = 0;
        for (String word : words) {
            button(word, v -> {
                // Disabling the button stops a word from being tapped twice, so placed reaches
                // words.size() exactly once and check runs once per phrase.
                v.setEnabled(false);
                built.append(placed == 0 ? word : " " + word);
                if (++placed == words.size()) {
                    check(phrase, same(built.getText().toString(), sentence), sentence);
                }
            });
        }
    }
}
