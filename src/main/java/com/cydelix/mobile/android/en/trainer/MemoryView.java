/*
 * Memory trainer: each phrase yields two buttons, its learning-language text and its reference
 * text, all shuffled into one grid. Taps come in pairs. The first card is held and disabled, and
 * the second decides: a pair sharing a Phrase disappears and scores right, while any other pair
 * scores wrong for the first card's phrase and both cards come back on. done() follows once every
 * phrase is found.
 */
package com.cydelix.mobile.android.en.trainer;

import android.view.View;
import android.widget.Button;

import com.cydelix.mobile.android.en.daomodel.PageItem;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Memory: each learning-language card is paired with its reference card. */
public class MemoryView extends TrainerView {
    private Button first;
    private int matched;

    public MemoryView(CydelixTrainerActivitySuper activity, JSONObject error) {
        this(activity, (Object) error);
    }

    public MemoryView(CydelixTrainerActivitySuper activity, PageItem item) {
        this(activity, (Object) item);
    }

    public MemoryView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, (Object) page);
    }

    private MemoryView(CydelixTrainerActivitySuper activity, Object from) {
        super(activity, "memory", from);
        List<Button> cards = new ArrayList<Button>();
        for (Phrase phrase : phrases) {
            cards.add(card(phrase, learn(phrase)));
            cards.add(card(phrase, phrase.getRightText()));
        }
        for (Button card : shuffled(cards)) {
            addView(card);
        }
    }

    private Button card(Phrase phrase, String text) {
        Button card = new Button(getContext());
        card.setText(text);
        card.setTag(phrase);
        card.setAllCaps(false);
        card.setOnClickListener(this::pick);
        return card;
    }

    private void pick(View card) {
        // Disabled at once, so a card can't be tapped as its own partner.
        card.setEnabled(false);
        if (first == null) {
            first = (Button) card;
            return;
        }
        Phrase phrase = (Phrase) first.getTag();
        if (phrase == card.getTag()) {
            // INVISIBLE keeps the cards' space, so the rest of the grid doesn't shift.
            first.setVisibility(INVISIBLE);
            card.setVisibility(INVISIBLE);
            answer(phrase, true);
            if (++matched == phrases.size()) {
                done();
            }
        } else {
            // Scored against the first card's phrase. Once a phrase is wrong, the base class
            // ignores every later answer for it, even its right match.
            answer(phrase, false);
            first.setEnabled(true);
            card.setEnabled(true);
        }
        first = null;
    }
}
