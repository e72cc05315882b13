/*
 * Group sort trainer. The base class loads the phrases, and the page's item groups are loaded
 * again from ContentRepository by page id to become the answer columns. The first phrase of each
 * group is pre-placed as its column header and is skipped by show(). Every other phrase offers one
 * button per column; a tap marks the phrase placed and scores whether the column is its own group.
 * Column labels list only placed members, so they grow as the session goes on. Wrong answers tag
 * the error entry with the page id so a review can rebuild the groups.
 */
package com.cydelix.mobile.android.en.trainer;

import android.widget.Button;
import android.widget.LinearLayout;

import com.b.a.d_2;
import com.cydelix.mobile.android.en.daomodel.PageEntry;
import com.cydelix.mobile.android.en.daomodel.PageItem;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.en.database.ContentRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group sort: the page's item groups are columns headed by their first item; each other item is
 * dropped on the column it belongs to. The error entry names the page, whose groups it needs.
 */
public class GroupSortView extends TrainerView {
    private final List<List<Phrase>> groups = new ArrayList<List<Phrase>>();
    /**
     * Maps a phrase id to its group list. show() compares lists by identity, so each id must map
     * to the very list that is held in groups.
     */
    private final Map<Long, List<Phrase>> home = new HashMap<Long, List<Phrase>>();
    private final Set<Long> placed = new HashSet<Long>();
    private final long page;

    public GroupSortView(CydelixTrainerActivitySuper activity, JSONObject error) {
        // The id comes from an error entry that answer() tagged with "page". optLong gives 0 when
        // the key is absent.
        this(activity, error, error.optLong("page"));
    }

    public GroupSortView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        this(activity, page, page.getId());
    }

    private GroupSortView(CydelixTrainerActivitySuper activity, Object from, long page) {
        super(activity, "groupsort", from);
        this.page = page;
        for (PageItem item : ContentRepository.getInstance(activity).getTrainerItemsForPage(page)) {
            List<Phrase> group = new ArrayList<Phrase>();
            for (PageEntry entry : item.getEntries()) {
                group.add(entry.getPhrase());
                home.put(entry.getPhrase().getId(), group);
            }
            groups.add(group);
            // The group's first phrase heads the column and is never asked. This requires every
            // item to have at least one entry, or get(0) throws.
            placed.add(group.get(0).getId());
        }
        // next() runs only after groups, home and placed are filled, because show() reads all
        // three.
        next();
    }

    @Override
    protected void show(Phrase phrase) {
        // Column headers and phrases already placed step straight on to the next phrase.
        if (placed.contains(phrase.getId())) {
            next();
            return;
        }
        List<Phrase> solution = home.get(phrase.getId());
        text(learn(phrase));
        LinearLayout columns = columns();
        for (List<Phrase> group : groups) {
            Button column = new Button(getContext());
            column.setText(label(group));
            column.setAllCaps(false);
            column.setOnClickListener(v -> {
                // The phrase is marked placed before check(), so label(solution) already lists it
                // in the solution that is shown after a wrong pick.
                placed.add(phrase.getId());
                check(phrase, group == solution, label(solution));
            });
            addColumn(columns, column);
        }
    }

    private String label(List<Phrase> group) {
        StringBuilder label = new StringBuilder();
        for (Phrase member : group) {
            if (placed.contains(member.getId())) {
                label.append(learn(member)).append('\n');
            }
        }
        return label.toString().trim();
    }

    @Override
    protected void answer(Phrase phrase, boolean correct) {
        super.answer(phrase, correct);
        if (!correct) {
            try {
                // Tags the entry that is last in errorItems with the page id, which the JSONObject
                // constructor reads back.
                activity.errorItems.getJSONObject(activity.errorItems.length() - 1).put("page", page);
            } catch (JSONException e) {
                d_2.a(e);
            }
        }
    }
}
