/*
 * Matching trainer: two columns, shuffled learning-language cards from phrases and shuffled
 * reference cards from pool. A left tap selects a card, and a right tap scores the pair through
 * answer(); a right pair disables both cards. Every card is built in the constructor and next() is
 * never called, so done() moves on once every phrase is matched.
 */
package com.cydelix.mobile.android.en.trainer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;

import java.util.List;

import org.json.JSONObject;

/** Matching: a learning-language text is tapped, then its reference text in the other column. */
public class MatchingView extends TrainerView {
    private View picked;
    /**
     * Counts right pairs. done() fires when it reaches phrases.size(), so the extra pool cards of
     * an error review never need a match.
     */
    private int matched;

    public MatchingView(CydelixTrainerActivitySuper activity, JSONObject error) {
        this(activity, (Object) error);
    }

    public MatchingView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, (Object) page);
    }

    private MatchingView(CydelixTrainerActivitySuper activity, Object from) {
        super(activity, "matching", from);
        LinearLayout columns = columns();
        column(columns, phrases, true);
        column(columns, pool, false);
    }

    private void column(LinearLayout columns, List<Phrase> list, boolean learn) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        addColumn(columns, column);
        for (Phrase phrase : shuffled(list)) {
            Button card = new Button(getContext());
            card.setText(learn ? learn(phrase) : phrase.getRightText());
            card.setTag(phrase);
            card.setAllCaps(false);
            card.setOnClickListener(learn ? this::pick : this::match);
            column.addView(card);
        }
    }

    private void pick(View card) {
        if (picked != null) {
            picked.setSelected(false);
        }
        picked = card;
        card.setSelected(true);
    }

    private void match(View card) {
        // A right-column tap with no card selected does nothing.
        if (picked == null) {
            return;
        }
        Phrase phrase = (Phrase) picked.getTag();
        // The pair is right only when both tags hold the same Phrase object. A wrong pair leaves
        // both cards enabled for another try.
        boolean right = phrase == card.getTag();
        answer(phrase, right);
        picked.setSelected(false);
        if (right) {
            picked.setEnabled(false);
            card.setEnabled(false);
        }
        picked = null;
        if (right && ++matched == phrases.size()) {
            done();
        }
    }
}
