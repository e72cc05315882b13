/*
 * Base class of the trainer views. The constructor fills phrases from whatever source it is given.
 * Subclasses that step through phrases call next() at the end of their own constructor; next()
 * clears the view and calls the overridden show() until the list runs out. Then done() reports
 * each phrase completed and asks for the next trainer. Answers go through answer() or check(),
 * which score in SessionScores and collect wrong phrases into one entry per view in errorItems.
 */
package com.cydelix.mobile.android.en.trainer;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.d_2;
import com.cydelix.mobile.android.en.audiolib.SpeechRecorder;
import com.cydelix.mobile.android.en.daomodel.PageEntry;
import com.cydelix.mobile.android.en.daomodel.PageItem;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.util.PurgeItem;
import com.cydelix.mobile.android.en.views.PhraseImageView;
import com.cydelix.mobile.android.eng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the trainer views: the phrases of a page, an item group, a phrase, a list or an error
 * entry; one phrase at a time through show(); scoring, error entries and the step to the next
 * trainer.
 */
public class TrainerView extends LinearLayout {
    /**
     * Lowest recorder rating that counts as a right spoken answer.
     */
    static final float PASS = 0.5F;
    protected final CydelixTrainerActivitySuper activity;
    protected final List<Phrase> phrases = new ArrayList<Phrase>();
    /** The phrases and, in an error review, the entry's other items. */
    protected final List<Phrase> pool;
    private final String type;
    /**
     * Phrases answered wrong in this view; answer() ignores them afterwards.
     */
    private final Set<Phrase> wrong = new HashSet<Phrase>();
    /**
     * This view's entry in errorItems, created on the first wrong answer.
     */
    private JSONObject error;
    /**
     * Position in phrases. It starts at -1 so the first next() shows index 0.
     */
    private int index = -1;
    private TextToSpeech tts;
    /**
     * Text waiting to be spoken. It is read when the engine finishes starting, so the latest say()
     * wins.
     */
    private String spoken;

    TrainerView(CydelixTrainerActivitySuper activity, String type, Object from) {
        super(activity);
        this.activity = activity;
        this.type = type;
        setOrientation(VERTICAL);
        // For an error entry, pool is a separate list with all of the entry's phrases, and phrases
        // holds only the included ones. Otherwise both fields name the same list, so filling
        // phrases fills pool too.
        pool = from instanceof JSONObject ? new ArrayList<Phrase>() : phrases;
        if (from instanceof TrainerPage) {
            for (PageItem item : ((TrainerPage) from).getItems(activity)) {
                add(item);
            }
        } else if (from instanceof PageItem) {
            add((PageItem) from);
        } else if (from instanceof Phrase) {
            phrases.add((Phrase) from);
        } else if (from instanceof List) {
            phrases.addAll((List<Phrase>) from);
        } else {
            // Any other source is taken to be an error entry. Items whose phrase is null are left
            // out of both lists.
            PurgeItem item = new PurgeItem((JSONObject) from);
            for (int i = 0; i < item.getItems().length(); i++) {
                Phrase phrase = item.getPhrase(i);
                if (phrase != null) {
                    pool.add(phrase);
                    if (item.isIncluded(i)) {
                        phrases.add(phrase);
                    }
                }
            }
        }
    }

    private void add(PageItem item) {
        for (PageEntry entry : item.getEntries()) {
            phrases.add(entry.getPhrase());
        }
    }

    /** Shows the next phrase, or finishes the trainer after the last. */
    protected void next() {
        // Clears the previous phrase's widgets before the next one is built. After the last
        // phrase, or at once for an empty list, done() runs.
        removeAllViews();
        if (++index < phrases.size()) {
            show(phrases.get(index));
        } else {
            done();
        }
    }

    protected void show(Phrase phrase) {
    }

    /** Scores one answer; after a wrong one the phrase stands in this view's error entry and is not scored again. */
    protected void answer(Phrase phrase, boolean correct) {
        // Only a phrase's first answer is scored, so wrong then right counts once, as wrong.
        if (wrong.contains(phrase)) {
            return;
        }
        SessionScores.addScore(phrase.getId(), correct);
        if (!correct) {
            wrong.add(phrase);
            try {
                // Example: with pool [a, b, c], a wrong b gives {type, items: [ids of a, b, c],
                // included: [1]}, and a later wrong c makes included [1, 2].
                if (error == null) {
                    JSONArray ids = new JSONArray();
                    for (Phrase p : pool) {
                        ids.put(p.getId());
                    }
                    error = new JSONObject().put("type", type).put("items", ids).put("included", new JSONArray());
                    activity.errorItems.put(error);
                }
                error.getJSONArray("included").put(pool.indexOf(phrase));
            } catch (JSONException e) {
                d_2.a(e);
            }
        }
    }

    /** Scores the answer; a wrong one shows the solution before the next phrase. */
    protected void check(Phrase phrase, boolean correct, String solution) {
        answer(phrase, correct);
        if (correct) {
            next();
        } else {
            removeAllViews();
            text(solution);
            button(R.string.trainer_next, v -> next());
        }
    }

    protected void done() {
        // The activity gets one completion per phrase, for example three calls for three phrases,
        // before the next trainer is requested.
        for (int i = 0; i < phrases.size(); i++) {
            activity.onItemCompleted();
        }
        activity.showNextTrainer();
    }

    /** An EditText and a check button comparing the input with the solution. */
    protected void write(Phrase phrase, String solution) {
        EditText input = new EditText(getContext());
        addView(input);
        // Through norm(), the comparison ignores case, punctuation and extra spaces.
        button(R.string.trainer_check, v -> check(phrase, same(input.getText().toString(), solution), solution));
    }

    /** A button for each option, labelled by the given text; the phrase's own is right. */
    protected void choose(Phrase phrase, List<Phrase> options, Function<Phrase, String> label) {
        for (Phrase option : options) {
            // Options are compared by identity. A wrong choice shows the right phrase's label, not
            // the label of the tapped one.
            button(label.apply(option), v -> check(phrase, option == phrase, label.apply(phrase)));
        }
    }

    /** A button that records the user saying the phrase, rated against the sample if one is given. */
    protected void record(Phrase phrase, String sample) {
        button(R.string.trainer_speak, v -> {
            // Disabled so a second tap can't start another recording.
            v.setEnabled(false);
            SpeechRecorder recorder = new SpeechRecorder(getContext());
            // The callback scores a rating of at least PASS as right and shows the
            // learning-language text as the solution.
            recorder.setCallback(() -> check(phrase, recorder.getRating() >= PASS, learn(phrase)));
            if (sample == null) {
                recorder.startRecording();
            } else {
                // With a sample, recording starts only after it is loaded, because startRecording
                // is passed as what to run next.
                recorder.loadFile(sample, recorder::startRecording);
            }
        });
    }

    static <T> List<T> shuffled(List<T> list) {
        // Shuffles a copy and leaves the caller's list in order; the views depend on phrases
        // keeping the page order.
        List<T> copy = new ArrayList<T>(list);
        Collections.shuffle(copy);
        return copy;
    }

    static boolean same(String a, String b) {
        return norm(a).equals(norm(b));
    }

    private static String norm(String s) {
        // Runs of punctuation and whitespace become one space, then the result is trimmed and
        // lowercased. For example, "Hello,  World!" and "hello world" both become "hello world",
        // and "don't" becomes "don t".
        return s.replaceAll("[\\p{P}\\s]+", " ").trim().toLowerCase(Locale.ROOT);
    }

    /** The learning-language text; vocabulary2 items may hold it in the question text. */
    static String learn(Phrase phrase) {
        return phrase.getLeftText().isEmpty() ? phrase.getQuestionText() : phrase.getLeftText();
    }

    protected void image(Phrase phrase) {
        PhraseImageView image = new PhraseImageView(getContext());
        image.setImage(phrase.getImage());
        addView(image);
    }

    protected TextView text(CharSequence s) {
        TextView view = new TextView(getContext());
        view.setText(s);
        addView(view);
        return view;
    }

    protected void button(CharSequence label, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        addView(button);
    }

    protected void button(int label, OnClickListener listener) {
        button(getResources().getText(label), listener);
    }

    /** How columns stand: one above the other, or side by side on a large screen. */
    int orientation() {
        return VERTICAL;
    }

    /** A row of columns of equal share, added to the view. */
    LinearLayout columns() {
        LinearLayout columns = new LinearLayout(getContext());
        // The tablet views override orientation(), so the same layout code yields side-by-side
        // columns.
        columns.setOrientation(orientation());
        addView(columns);
        return columns;
    }

    static void addColumn(LinearLayout columns, View column) {
        columns.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Speaks a text in the learning language. */
    protected void say(String s) {
        spoken = s;
        if (tts == null) {
            // The engine starts asynchronously, and its listener speaks whatever spoken holds at
            // that moment. Later calls reuse the engine and speak at once.
            tts = new TextToSpeech(getContext(), status -> speak());
        } else {
            speak();
        }
    }

    private void speak() {
        // The language is set on every call from the learning-language code, and QUEUE_FLUSH cuts
        // off any speech still playing.
        tts.setLanguage(new Locale(LanguageSettings.getLearningLanguage().getCode()));
        tts.speak(spoken, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tts != null) {
            // Releases the speech engine when the view leaves the window.
            tts.shutdown();
        }
    }
}
