/*
 * Walks a new user through the onboarding funnel one screen at a time: language choice, exact age,
 * how they heard of the app, app-store search, why they learn, a spinning-earth screen and the
 * speech-recognition prompt. It ends with the intent for a demo lesson. Each screen is built from
 * the intent the previous one started, after next has checked that intent's class. tap clicks a
 * view and lets two seconds of main-looper time pass, so exit animations end and the next start is
 * recorded. Analytics events gathered on the way are checked for each question and answer. setUp
 * clears them so events from other tests cannot satisfy the contains checks.
 */
package com.cydelix.mobile.android.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.model.AppContext;
import com.cydelix.mobile.android.en.model.AppSettings;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.util.Analytics;
import com.cydelix.mobile.android.eng.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewUserFunnelTest {

    private Activity current;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        // AppContext.context is set before AppContext.getInstance is passed in, and
        // AppConfig.context is set before the repository is initialized.
        LanguageSettings.init(app, AppContext.getInstance());
        AppConfig.context = app;
        ContentRepository.initialize(app);
        Analytics.getEvents().clear();
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        // setup runs create, start and resume, and visible also makes the window visible before
        // any clicks.
        current = Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Lets the running animation end; returns the next screen's intent. */
    private Intent started() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(current).getNextStartedActivity();
    }

    private Intent tap(View view) {
        view.performClick();
        return started();
    }

    private Intent tap(int id) {
        return tap(current.findViewById(id));
    }

    /**
     * The same intent that was checked is used to build the next screen, so its extras carry over.
     */
    private void next(Class<? extends Activity> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        open(expected, intent);
    }

    @Test
    public void newUserPicksLanguageAnswersQuestionsAndReachesDemoLesson() {
        open(FunnelLanguageSelectionActivity.class, new Intent());
        ViewGroup content = (ViewGroup) current.findViewById(android.R.id.content);
        // The second child of the first content view is the language picked; the assertions after
        // it show that this choice selects Russian.
        Intent questionnaire = tap(((ViewGroup) content.getChildAt(0)).getChildAt(1));
        assertEquals("ru", LanguageSettings.getLearningLanguage().getCode());
        // Trainer item 1 now comes from the Russian content, showing the repository switched along
        // with the learning language.
        assertEquals("собака", ContentRepository.getInstance(current).getTrainerItem(1).getLeftText());
        next(QuestionnaireExactAgeActivity.class, questionnaire);

        // The first age button is logged as the 0-6 answer among the events checked at the end.
        next(QuestionnaireHowDoYouKnowCydelixActivity.class, tap(R.id.ageButton0));
        next(QuestionnaireAppstoreSearchActivity.class, tap(R.id.questionnaire_cydelix_appstore));
        next(QuestionnaireWhyLanguageLearningActivity.class, tap(R.id.questionnaire_appstore_term));
        // The question title names the learning language chosen on the first screen.
        assertEquals("What is the main reason you want to learn Russian?",
                        ((TextView) current.findViewById(R.id.questionnaire_language_learning_title)).getText().toString());
        next(SpinningEarthActivity.class, tap(R.id.questionnaire_language_learning_work));
        // The spinning-earth screen moves on by itself, so only time passes here and nothing is
        // tapped.
        next(SpeechRecognitionActivity.class, started());

        Intent demo = tap(R.id.speech_recognition_with_microphone_linearLayout);
        assertEquals("com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity", demo.getComponent().getClassName());
        assertEquals("demo", demo.getStringExtra("com.cydelix.mobile.android.SESSION_TYPE"));
        // A default of 0 makes an absent extra fail the check against 100.
        assertEquals(100L, demo.getLongExtra("com.cydelix.mobile.android.DEMO_ID", 0));
        assertEquals("beginner", demo.getStringExtra("com.cydelix.mobile.android.DEMO_TYPE"));
        // Choosing the microphone option turns speech recognition on and records in "userInfo"
        // that the prompt was shown.
        assertTrue(AppSettings.isSpeechRecognitionEnabled());
        assertTrue(AppSettings.context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("hasShownSpeechRecognition", false));

        // The event list is turned into one string, and each fragment checked is the end of a
        // question-shown event or of an answer event.
        String log = Analytics.getEvents().toString();
        for (String tracked : new String[] {"exactly?, number=2}", "exactly?, answer=0-6, number=2}", "Cydelix?, number=7}",
                        "Cydelix?, answer={Appstore}, number=7}", "{Appstore}?, number=6}", "{Appstore}?, answer=Search_Term, number=6}",
                        "{L2}?, number=8}", "{L2}?, answer=Work, number=8}"}) {
            assertTrue(tracked, log.contains(tracked));
        }
    }

    @Test
    public void otherSourceSkipsTheAppStoreQuestion() {
        // Starting at the how-did-you-hear screen keeps this test to the single branch.
        open(QuestionnaireHowDoYouKnowCydelixActivity.class, new Intent());
        // Answering Other leads straight to the why-learn question, without the app-store search
        // screen.
        next(QuestionnaireWhyLanguageLearningActivity.class, tap(R.id.questionnaire_cydelix_other));
        assertTrue(Analytics.getEvents().contains("LessonStats/answer {question=How did you hear about Cydelix?, answer=Other, number=7}"));
    }
}
