/*
 * Plays vocabulary lessons and review sessions of CydelixTrainerActivity under Robolectric by
 * reading and tapping the child views of the trainer on screen. screen renders those views as one
 * string, answer taps buttons or types answers by their text, trainers walks ahead through the
 * coming trainers, and assertScores checks SessionScores and the progress bar together. Each
 * lesson test plays with some deliberate mistakes, compares the counts and the errorItems JSON,
 * then starts the same lesson with that JSON to see only the missed phrases come back. The user
 * data store is shared between tests, so setUp clears it first.
 */
package com.cydelix.mobile.android.en.trainer;

import static com.cydelix.mobile.android.en.trainer.PageTrainersTest.current;
import static com.cydelix.mobile.android.en.trainer.PageTrainersTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.model.AppSettings;
import com.cydelix.mobile.android.en.model.LanguageRepository;
import com.cydelix.mobile.android.en.model.LanguageSettings;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VocabularyTrainersTest {
    /**
     * Prefix of the intent extra keys, so X + "SESSION_TYPE" is
     * "com.cydelix.mobile.android.SESSION_TYPE".
     */
    private static final String X = "com.cydelix.mobile.android.";
    private Application app;

    @Before
    public void setUp() {
        app = PageTrainersTest.init();
        // Clears what an earlier test stored, so the review sessions here only draw on answers
        // given in the same test.
        UserDataStore.getInstance().clearAll();
    }

    /**
     * Starts a review session; the tests show flashcards true gives "Show answer" cards, false
     * gives cube and word order trainers.
     */
    private CydelixTrainerActivity review(boolean flashcards) {
        return start(new Intent(app, CydelixTrainerActivity.class).putExtra(X + "SESSION_TYPE", "review").putExtra(X + "FLASHCARDS", flashcards));
    }

    /** The texts on screen: buttons in [], inputs as {}, a shown image as <>. */
    private static String screen(CydelixTrainerActivity a) {
        StringBuilder s = new StringBuilder();
        // Only direct children of the current trainer view are read; nested views would not
        // appear.
        for (int i = 0; i < current(a).getChildCount(); i++) {
            View v = current(a).getChildAt(i);
            if (v instanceof TextView) {
                CharSequence text = ((TextView) v).getText();
                // EditText and Button both extend TextView, so they are told apart inside this
                // branch: an input shows as "{}" whatever it holds, a button as "[label]", any
                // other text as "text|", visible or not.
                s.append(v instanceof EditText ? "{}" : v instanceof Button ? "[" + text + "]" : text + "|");
            } else if (v.getVisibility() == View.VISIBLE) {
                s.append("<>");
            }
        }
        return s.toString();
    }

    /** Taps the buttons of these texts, or types a text given as "=text" and checks it. */
    private static void answer(CydelixTrainerActivity a, String... steps) {
        for (String step : steps) {
            View tap = null;
            for (int i = 0; i < current(a).getChildCount(); i++) {
                View v = current(a).getChildAt(i);
                // An "=text" step writes the text into every EditText of the trainer and then taps
                // "Check".
                if (v instanceof EditText && step.startsWith("=")) {
                    ((EditText) v).setText(step.substring(1));
                } else if (v instanceof Button && v.isEnabled() && v.isShown() && ((Button) v).getText().toString().equals(step.startsWith("=") ? "Check" : step)) {
                    tap = v;
                }
            }
            // tap stays null when no button has the label, so the test fails here with a
            // NullPointerException.
            tap.performClick();
        }
    }

    /** The next n trainers with the ids of their phrases. */
    private static String trainers(CydelixTrainerActivity a, int n) {
        // Each trainer is listed as "ClassName id id;" and the activity is moved on after it, so
        // the helper uses up the n trainers it lists.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(current(a).getClass().getSimpleName());
            for (Phrase phrase : current(a).phrases) {
                s.append(' ').append(phrase.getId());
            }
            s.append(';');
            a.showNextTrainer();
        }
        return s.toString();
    }

    private static void assertScores(int right, int wrong, CydelixTrainerActivity a, int progress) {
        // All three values go into one string so a mismatch shows them together, for instance
        // "9/3/14".
        assertEquals(right + "/" + wrong + "/" + progress,
                SessionScores.getCorrectCount() + "/" + SessionScores.getWrongCount() + "/" + a.progressBar.getProgress());
    }

    @Test
    public void aLessonsVocabularyMemoryCubeAndWordOrderTrainersScoreAndReplayTheirErrors() throws Exception {
        CydelixTrainerActivity a = start(2, 100, null);
        assertEquals("New words|<>der Hund|the dog|[Next]", screen(a));
        // "=die Kaze" is the misspelled answer; the screen then shows the correct "die Katze".
        answer(a, "Next", "der Hund", "the dog", "=der Hund!", "Next", "die Katze", "the cat", "=die Kaze");
        assertEquals("die Katze|[Next]", screen(a));
        // Tapping "der Hund" with "the cat" makes the mismatched memory pair.
        answer(a, "Next", "der Hund", "the cat", "der Hund", "the dog", "die Katze", "the cat", "das Haus", "the house", "der Baum", "the tree");
        answer(a, "=der hund", "=die Katze");
        a.showNextTrainer();
        answer(a, "Wie", "geht", "es", "dir?", "gut.", "Mir", "geht", "es", "Next");
        assertScores(9, 3, a, 14);
        // Each entry names the trainer, its phrase ids in items and the missed positions in
        // included: the cube misses phrase 2, memory items[0] is phrase 1 and word order items[1]
        // is phrase 9.
        assertEquals("[{\"type\":\"cube\",\"items\":[2],\"included\":[0]},{\"type\":\"memory\",\"items\":[1,2,3,4],\"included\":[0]},"
                + "{\"type\":\"wordorder\",\"items\":[8,9],\"included\":[1]}]", a.errorItems.toString());

        // Passing the error list replays one trainer per error holding only its missed phrase:
        // first the cube for phrase 2, then memory 1 and word order 9.
        CydelixTrainerActivity review = start(2, 100, a.errorItems);
        assertEquals("<>the cat|{}[Check]", screen(review));
        answer(review, "=die Katze");
        // The counts start from zero again for the new session, one right answer after the earlier
        // 9/3.
        assertScores(1, 0, review, 1);
        assertEquals("MemoryView 1;WordOrderView 9;", trainers(review, 2));
    }

    @Test
    public void vocabulary2CardAndDictationTrainersScoreReplayAndComeBackForReview() throws Exception {
        CydelixTrainerActivity a = start(2, 101, null);
        assertEquals("More words|<>das Haus|the house|[Next]", screen(a));
        answer(a, "Next", "Next", "Next", "Next");
        answer(a, "das Haus", "the tree", "das Haus", "the house", "der Baum", "the tree", "der Apfel", "the apple", "das Buch", "the book");
        answer(a, "=das Haus", "=der Baum", "=die Apfel", "Next", "=das Buch");
        assertEquals("___ ist groß.|The house is big.|{}[Check]", screen(a));
        answer(a, "=das Haus", "=der Baum", "=der Apfel", "=der Buch", "Next");
        answer(a, "Next", "Next", "Show answer", "I knew it", "Show answer", "I didn't know it", "Show answer", "I knew it");
        a.showNextTrainer();
        a.showNextTrainer();
        // Robolectric's text-to-speech shadow does not finish its own setup, so the test reports a
        // successful init itself before the trainer's speech can be read back.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Ich heiße Anna.", shadowOf(tts).getLastSpokenText());
        answer(a, "=Ich heiße Anna", "=Ich wohne im Berlin", "Next", "=ich heisse Anna", "Next");
        assertScores(12, 6, a, 24);
        // The six errors map to one phrase each: memory 3, cube 5, sentence gap 6, card 4,
        // dictation 11 and text dictation 10, which is the order of the replay below.
        assertEquals("[{\"type\":\"memory\",\"items\":[3,4,5,6],\"included\":[0]},{\"type\":\"cube\",\"items\":[3,4,5,6],\"included\":[2]},"
                + "{\"type\":\"sentencegap\",\"items\":[3,4,5,6],\"included\":[3]},{\"type\":\"card\",\"items\":[3,4,5],\"included\":[1]},"
                + "{\"type\":\"dictate\",\"items\":[10,11],\"included\":[1]},{\"type\":\"textdictate\",\"items\":[10],\"included\":[0]}]",
                a.errorItems.toString());

        CydelixTrainerActivity errors = start(2, 101, a.errorItems);
        // The memory replay for phrase 3 is answered first, so trainers starts at the cube.
        answer(errors, "das Haus", "the house");
        assertScores(1, 0, errors, 1);
        assertEquals("CubeTrainerView 5;SentenceGapView 6;CardView 4;DictateView 11;TextDictateView 10;", trainers(errors, 5));

        assertEquals("CubeTrainerView 4;CubeTrainerView 6;WordOrderView 10;WordOrderView 11;", trainers(review(false), 4));

        LanguageSettings.setLearningLanguage(LanguageRepository.find("ru"));
        ContentRepository.initialize(app);
        // After the learning language is set to "ru" and the repository initialized again, the
        // same sentence gap for phrase 3 shows its sentence in Russian while the translation stays
        // English; this entry has no included key.
        assertEquals("___ большой.|The house is big.|{}[Check]", screen(start(2, 101, new JSONArray("[{\"type\":\"sentencegap\",\"items\":[3]}]"))));
    }

    @Test
    public void translationListeningAndWritingTrainersScoreAndReplayTheirErrors() throws Exception {
        CydelixTrainerActivity a = start(2, 102, null);
        // Skips the first five trainers without answering to reach the translation trainers.
        for (int i = 0; i < 5; i++) {
            a.showNextTrainer();
        }
        answer(a, "How are you?", "How are you?", "Next", "Hello!", "Hello!", "Next");
        ((EditText) current(a).getChildAt(1)).setText("Ich heiße Anna");
        answer(a, "Check");
        assertEquals("Ich heiße Anna.|Ich wohne in Berlin.|[Next]", screen(a));
        answer(a, "Next");
        assertScores(3, 3, a, 6);
        assertEquals("[{\"type\":\"singlephrasetranslation\",\"items\":[8,9],\"included\":[1]},"
                + "{\"type\":\"singlephrasetranslation\",\"items\":[7,8],\"included\":[1]},{\"type\":\"cube\",\"items\":[10,11],\"included\":[1]}]",
                a.errorItems.toString());
        assertEquals("SinglePhraseView 9;SinglePhraseView 8;CubeTrainerView 11;", trainers(start(2, 102, a.errorItems), 3));

        CydelixTrainerActivity cards = review(true);
        assertEquals("Wie geht es dir?|[Show answer]", screen(cards));
        answer(cards, "Show answer", "I knew it", "Show answer", "I didn't know it", "Show answer", "I knew it");
        assertScores(2, 1, cards, 3);
        // After the last card the activity finishes on its own.
        assertTrue(cards.isFinishing());
    }

    @Test
    public void withSpeechRecognitionTheSpokenPhraseIsRatedAgainstItsSample() throws Exception {
        AppSettings.setSpeechRecognitionEnabled(true);
        // Samples of the asset that every recording will hear.
        short[] heard = wav("tone_a.wav");
        // A one-element array so the anonymous source can move the read position across calls, as
        // captured locals must be effectively final.
        int[] at = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Each read waits 10 ms of real time, so samples arrive at a pace instead of all
                // at once.
                LockSupport.parkNanos(10_000_000);
                for (int i = 0; i < size; i++, at[0]++) {
                    // Past the end of the sample the recorder hears silence.
                    data[offset + i] = at[0] < heard.length ? heard[at[0]] : 0;
                }
                return size;
            }
        });
        CydelixTrainerActivity a = start(2, 100, null);
        answer(a, "Speak");
        recordUntil(() -> current(a) instanceof MemoryView);
        answer(a, "der Hund", "the dog", "=der Hund");
        // Rewinds so the second recording hears the sample from its start.
        at[0] = 0;
        answer(a, "Speak");
        recordUntil(() -> screen(a).equals("die Katze|[Next]"));
        assertScores(3, 1, a, 3);
        // The one error is the cube for phrase 2, "die Katze", after the second recording.
        assertEquals("[{\"type\":\"cube\",\"items\":[2],\"included\":[0]}]", a.errorItems.toString());
    }

    private static void recordUntil(BooleanSupplier done) {
        // Each round gives the recording thread 1 ms of real time, then runs 10 ms of main looper
        // tasks; 10000 rounds cap the wait at over 10 s real and 100 s simulated.
        for (int i = 0; i < 10000 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(1_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Asserts again after the loop so running out of rounds fails the test.
        assertTrue(done.getAsBoolean());
    }

    private short[] wav(String name) throws Exception {
        byte[] bytes = app.getAssets().open("sounds/" + name).readAllBytes();
        // Skips the 44-byte WAV header and reads 16-bit little-endian samples; a 44,045-byte file
        // gives (44,045 - 44) / 2 = 22,000 samples, dropping the odd byte.
        short[] pcm = new short[(bytes.length - 44) / 2];
        ByteBuffer.wrap(bytes, 44, pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        return pcm;
    }
}
