/*
 * Asks each form of one conjugation group: first the title and the reference text, then either a
 * typed answer checked against the learning-language text or a choice among the whole shuffled
 * pool, labelled in the learning language. Only a group flagged last adds an extra step before the
 * base done runs.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.PageItem;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.eng.R;

import org.json.JSONObject;

/**
 * Conjugation: each form of the group is written (interaction Write) or picked for its meaning.
 * The page's last group leads on to the matching of all its forms.
 */
public class ConjugationView extends TrainerView {
    private final String title;
    private final boolean write;
    final boolean last;

    public ConjugationView(CydelixTrainerActivitySuper activity, JSONObject error) {
        // The error constructor uses no title and Write mode, and it is never the last group.
        this(activity, error, "", "Write", false);
    }

    public ConjugationView(CydelixTrainerActivitySuper activity, PageItem item, String title, String interaction, boolean last) {
        this(activity, (Object) item, title, interaction, last);
    }

    private ConjugationView(CydelixTrainerActivitySuper activity, Object from, String title, String interaction, boolean last) {
        super(activity, "conjugation", from);
        this.title = title;
        // Any interaction other than exactly "Write", null included, means choosing.
        this.write = "Write".equals(interaction);
        this.last = last;
        next();
    }

    @Override
    protected void show(Phrase phrase) {
        text(title);
        text(phrase.getRightText());
        if (write) {
            write(phrase, learn(phrase));
            return;
        }
        choose(phrase, shuffled(pool), TrainerView::learn);
    }

    @Override
    protected void done() {
        if (last) {
            text(getResources().getText(R.string.conjugation_matching));
            // The base done runs only after the Next button is tapped.
            button(R.string.trainer_next, v -> super.done());
        } else {
            super.done();
        }
    }
}
