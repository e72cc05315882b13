/*
 * Sort list trainer: the page's phrases appear as shuffled buttons next to a growing text list,
 * and they must be tapped in their original order. A right tap hides the button and appends its
 * text; a wrong tap only scores. All buttons exist from the start, so done() is called after the
 * last placement instead of through next().
 */
package com.cydelix.mobile.android.en.trainer;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;

/** Sort list: the shuffled items are tapped in the page's order and build the list. */
public class SortListView extends TrainerView {
    private int placed;

    public SortListView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        super(activity, "matching", page);
        LinearLayout columns = columns();
        TextView list = new TextView(getContext());
        LinearLayout items = new LinearLayout(getContext());
        items.setOrientation(VERTICAL);
        addColumn(columns, list);
        addColumn(columns, items);
        for (Phrase phrase : shuffled(phrases)) {
            Button item = new Button(getContext());
            item.setText(learn(phrase));
            item.setAllCaps(false);
            item.setOnClickListener(v -> {
                // placed is the index of the phrase expected next. shuffled() works on a copy, so
                // phrases keeps the page order.
                boolean right = phrase == phrases.get(placed);
                answer(phrase, right);
                if (right) {
                    v.setVisibility(GONE);
                    list.append(learn(phrase) + "\n");
                    if (++placed == phrases.size()) {
                        done();
                    }
                }
            });
            items.addView(item);
        }
    }
}
