/*
 * Runs CydelixTrainerActivity over the shipped tutorials 101 and 102 and answers each page trainer
 * by tapping buttons found by their labels. It then checks the progress bar, the SessionScores
 * counts, the errorItems JSON, and what a review started from that JSON shows. init, start and
 * current are package-static and shared with TrainerSessionTest. Views are reached as the current
 * child of the trainer ViewFlipper, and answers are written as learn(phrase) texts, so the
 * expected values depend on the shipped content.
 */
package com.cydelix.mobile.android.en.trainer;

import static com.cydelix.mobile.android.en.trainer.TrainerView.learn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.b.a.d_2;
import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.model.AppContext;
import com.cydelix.mobile.android.en.model.AppSettings;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.eng.R;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PageTrainersTest {
    @Before
    public void setUp() {
        init();
    }

    /**
     * Sets the static contexts the trainers read, then opens the content and the user data. It has
     * to run before any activity is built.
     */
    static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.context = app;
        AppContext.context = app;
        AppSettings.context = app;
        LanguageSettings.init(app, AppContext.getInstance());
        ContentRepository.initialize(app);
        UserDataStore.setAppContext(app);
        return app;
    }

    /**
     * The tutorial comes from getTutorial(course, 1, tutorial), with the middle argument always 1.
     * A non-null errors array is passed as PURGE_ERROR_JSON, which turns the session into a replay
     * of those errors.
     */
    static CydelixTrainerActivity start(long course, long tutorial, JSONArray errors) {
        Intent intent = new Intent(AppConfig.context, CydelixTrainerActivity.class).putExtra("com.cydelix.mobile.android.TUTORIAL",
                ContentRepository.getInstance(AppConfig.context).getTutorial(course, 1, tutorial));
        if (errors != null) {
            intent.putExtra("com.cydelix.mobile.android.PURGE_ERROR_JSON", errors.toString());
        }
        return start(intent);
    }

    static CydelixTrainerActivity start(Intent intent) {
        return Robolectric.buildActivity(CydelixTrainerActivity.class, intent).setup().get();
    }

    static TrainerView current(Activity a) {
        return (TrainerView) ((ViewFlipper) a.findViewById(R.id.trainer_flipper)).getCurrentView();
    }

    /** Skips trainers until one of this class is on screen. */
    private static <V> V reach(CydelixTrainerActivity a, Class<V> type) {
        // Stops after 20 skips. If the type was not reached, the cast throws and the test fails.
        for (int i = 0; i < 20 && current(a).getClass() != type; i++) {
            a.showNextTrainer();
        }
        return type.cast(current(a));
    }

    private static Button find(View view, String text) {
        // Searches depth first for an enabled Button whose label starts with text. Disabled
        // buttons are skipped, so the next enabled one with that label is returned. Returns null
        // when nothing matches, and tap then throws.
        if (view instanceof Button && view.isEnabled() && ((Button) view).getText().toString().startsWith(text)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button button = find(((ViewGroup) view).getChildAt(i), text);
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    private static void tap(View view, String... texts) {
        // All arguments are joined and split on ';', so one argument may hold several labels, such
        // as "Check;Next" or the output of texts. split drops the trailing empty piece that texts
        // leaves.
        for (String text : String.join(";", texts).split(";")) {
            find(view, text).performClick();
        }
    }

    /**
     * Builds "a;b;" from the learn texts of the phrases at the given indexes. For example, indexes
     * 0, 2, 1 give three labels in that tap order.
     */
    private static String texts(List<Phrase> phrases, int... at) {
        StringBuilder s = new StringBuilder();
        for (int i : at) {
            s.append(learn(phrases.get(i))).append(';');
        }
        return s.toString();
    }

    @Test
    public void dialogConjugationAndComprehensionPagesScoreReportAndReplayTheirErrors() throws Exception {
        CydelixTrainerActivity a = start(2, 102, null);
        TrainerView dialog = reach(a, DialogView.class);
        // d_2.keys holds "DialogView" under "CurrentScreen" once the dialog is shown.
        assertEquals("DialogView", d_2.keys.get("CurrentScreen"));
        List<Phrase> lines = dialog.phrases;
        assertFalse(find(dialog, learn(lines.get(0))).isAllCaps());
        tap(dialog, learn(lines.get(0)), learn(lines.get(2)), "Next", learn(lines.get(2)), learn(lines.get(3)));

        ConjugationView conjugation = (ConjugationView) current(a);
        assertTrue(conjugation.last);
        for (int i = 0; i < 4; i++) {
            ((EditText) conjugation.getChildAt(2)).setText(i == 1 ? "du bin" : learn(conjugation.phrases.get(i)));
            tap(conjugation, i == 1 ? "Check;Next" : "Check");
        }
        tap(conjugation, "Next");

        TrainerView matching = (MatchingView) current(a);
        List<Phrase> forms = matching.phrases;
        // Form 0 is paired correctly, then form 1 is matched to form 2's translation, which is
        // wrong. Forms 1 to 3 are then paired correctly.
        tap(matching, learn(forms.get(0)), forms.get(0).getRightText(), learn(forms.get(1)), forms.get(2).getRightText());
        for (Phrase form : forms.subList(1, 4)) {
            tap(matching, learn(form), form.getRightText());
        }

        TrainerView audio = (AudioDialogView) current(a);
        tap(audio, "Ich wohne", "Next");
        TrainerView text = (TextComprehensionView) current(a);
        tap(text, learn(text.phrases.get(0)), learn(text.phrases.get(0)), "Next");

        // 15 answers: 10 right and 5 wrong. Each errorItems entry lists the page's items, and
        // "included" gives the index of the wrongly answered one. For example, conjugation items
        // [12,13,14,15] with [1] mark 13, the "du bin" entry.
        assertEquals(15, a.progressBar.getProgress());
        assertEquals(10, SessionScores.getCorrectCount());
        assertEquals(5, SessionScores.getWrongCount());
        assertEquals("[{\"type\":\"dialog\",\"items\":[7,8,9,10],\"included\":[1]},"
                + "{\"type\":\"conjugation\",\"items\":[12,13,14,15],\"included\":[1]},"
                + "{\"type\":\"matching\",\"items\":[12,13,14,15],\"included\":[1]},"
                + "{\"type\":\"dialog\",\"items\":[7,8,9,11],\"included\":[2]},"
                + "{\"type\":\"singlephrasetranslation\",\"items\":[10,11],\"included\":[1]}]", a.errorItems.toString());

        // Replaying the error JSON shows one trainer per entry, starting with the included phrase.
        // The singlephrasetranslation entry comes back as a SinglePhraseView.
        CydelixTrainerActivity review = start(2, 102, a.errorItems);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            shown.append(current(review).getClass().getSimpleName()).append(texts(current(review).phrases, 0));
            // Only the fourth replay trainer, the second dialog entry, is answered; its correct
            // answer gives exactly one correct count. The others are skipped without scoring.
            if (i == 3) {
                tap(current(review), "Mir geht");
                assertEquals(1, SessionScores.getCorrectCount());
            } else {
                review.showNextTrainer();
            }
        }
        assertEquals("DialogViewWie geht es dir?;ConjugationViewdu bist;MatchingViewdu bist;DialogViewMir geht es gut.;"
                + "SinglePhraseViewIch wohne in Berlin.;", shown.toString());
    }

    @Test
    public void sortingPagesScoreReportAndReplayTheirErrors() throws Exception {
        CydelixTrainerActivity a = start(2, 101, null);
        TrainerView groups = reach(a, GroupSortView.class);
        tap(groups, "der Hund", "der Hund", "Next");
        TrainerView list = (SortListView) current(a);
        tap(list, texts(list.phrases, 0, 2, 1, 2, 3));
        assertEquals(8, a.progressBar.getProgress());
        assertEquals(4, SessionScores.getCorrectCount());
        // The groupsort entry also records its page, 1010, which the replay uses to rebuild that
        // page.
        assertEquals("[{\"type\":\"groupsort\",\"items\":[1,2,3,6],\"included\":[3],\"page\":1010},"
                + "{\"type\":\"matching\",\"items\":[12,13,14,15],\"included\":[2]}]", a.errorItems.toString());

        CydelixTrainerActivity review = start(2, 101, a.errorItems);
        TrainerView book = (GroupSortView) current(review);
        // Included index 3 of [1,2,3,6] makes das Buch the replayed item, and tapping "das Haus"
        // for it counts as correct.
        assertEquals("das Buch;", texts(book.phrases, 0));
        tap(book, "das Haus");
        assertEquals(1, SessionScores.getCorrectCount());
        assertEquals("er ist;", texts(((MatchingView) current(review)).phrases, 0));
    }

    @Test
    @Config(qualifiers = "large")
    public void aLargeScreenGetsTheTabletLayouts() throws Exception {
        CydelixTrainerActivity a = start(2, 101, null);
        reach(a, GroupSortTabletView.class);
        a.showNextTrainer();
        assertSame(SortListTabletView.class, current(a).getClass());
        reach(start(2, 102, null), MatchingTabletView.class);
        // This hand-written JSON has no "included" field, and the replay still builds both
        // trainers.
        CydelixTrainerActivity review = start(2, 101, new JSONArray("[{\"type\":\"groupsort\",\"items\":[2],\"page\":1010},{\"type\":\"matching\",\"items\":[2]}]"));
        assertSame(GroupSortTabletView.class, current(review).getClass());
        review.showNextTrainer();
        assertSame(MatchingTabletView.class, current(review).getClass());
    }
}
