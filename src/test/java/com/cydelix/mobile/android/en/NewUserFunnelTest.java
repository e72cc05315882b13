package com.cydelix.mobile.android.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;


import com.cydelix.mobile.android.en.model.AppContext;
import com.cydelix.mobile.android.en.model.AppSettings;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.util.Analytics;
import com.cydelix.mobile.android.eng.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        LanguageSettings.init(app, AppContext.getInstance());
        Analytics.getEvents().clear();
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        current = Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Taps the view and lets its animation end; returns the next screen's intent. */
    private Intent tap(int id) {
        current.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(current).getNextStartedActivity();
    }

    private void next(Class<? extends Activity> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        open(expected, intent);
    }

    @Test
    public void newUserPicksLanguageAnswersQuestionsAndReachesDemoLesson() {
        open(FunnelLanguageSelectionActivity.class, new Intent());
        ViewGroup list = (ViewGroup) current.findViewById(android.R.id.content);
        ViewGroup buttons = (ViewGroup) list.getChildAt(0);
        buttons.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ru", LanguageSettings.getLearningLanguage().getCode());
        next(QuestionnaireExactAgeActivity.class, shadowOf(current).getNextStartedActivity());

        next(QuestionnaireHowDoYouKnowCydelixActivity.class, tap(R.id.ageButton0));
        next(QuestionnaireAppstoreSearchActivity.class, tap(R.id.questionnaire_cydelix_appstore));
        next(QuestionnaireWhyLanguageLearningActivity.class, tap(R.id.questionnaire_appstore_term));
        assertEquals("What is the main reason you want to learn Russian?",
                        ((TextView) current.findViewById(R.id.questionnaire_language_learning_title)).getText().toString());
        next(SpinningEarthActivity.class, tap(R.id.questionnaire_language_learning_work));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(SpeechRecognitionActivity.class, shadowOf(current).getNextStartedActivity());

        Intent demo = tap(R.id.speech_recognition_with_microphone_linearLayout);
        assertEquals("com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity", demo.getComponent().getClassName());
        assertEquals("demo", demo.getStringExtra("com.cydelix.mobile.android.SESSION_TYPE"));
        assertEquals(100L, demo.getLongExtra("com.cydelix.mobile.android.DEMO_ID", 0));
        assertEquals("beginner", demo.getStringExtra("com.cydelix.mobile.android.DEMO_TYPE"));
        assertTrue(AppSettings.isSpeechRecognitionEnabled());
        assertTrue(AppSettings.context.getSharedPreferences("userInfo", 0).getBoolean("hasShownSpeechRecognition", false));

        List<String> stats = new ArrayList<String>();
        for (String event : Analytics.getEvents()) {
            if (event.startsWith("LessonStats/")) {
                stats.add(event.substring(12));
            }
        }
        assertEquals(Arrays.asList("question {question=How old are you exactly?, number=2}",
                        "answer {question=How old are you exactly?, answer=0-6, number=2}",
                        "question {question=How did you hear about Cydelix?, number=7}",
                        "answer {question=How did you hear about Cydelix?, answer={Appstore}, number=7}",
                        "question {question=Where did you find Cydelix in the {Appstore}?, number=6}",
                        "answer {question=Where did you find Cydelix in the {Appstore}?, answer=Search_Term, number=6}",
                        "question {question=What is the main reason you want to learn {L2}?, number=8}",
                        "answer {question=What is the main reason you want to learn {L2}?, answer=Work, number=8}"), stats);
    }

    @Test
    public void otherSourceSkipsTheAppStoreQuestion() {
        open(QuestionnaireHowDoYouKnowCydelixActivity.class, new Intent());
        next(QuestionnaireWhyLanguageLearningActivity.class, tap(R.id.questionnaire_cydelix_other));
        assertTrue(Analytics.getEvents().contains("LessonStats/answer {question=How did you hear about Cydelix?, answer=Other, number=7}"));
    }
}
