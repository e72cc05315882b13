/*
 * Asks how the user heard about the app and branches the questionnaire on the reply. onCreate
 * wires seven answer views, hides languageContainer and records question 7; focus gain fades the
 * container in over 500 ms. onClick maps the tapped view to an answer label and sends it both to
 * LessonStats and as an Analytics event. It then picks the next screen: the appstore answer leads
 * to the appstore-search question, and every other answer to the why-learn question. When
 * languageContainer exists, hasLanguageContainer and fadeOutThen delay that navigation until a
 * fade-out finishes.
 */
package com.cydelix.mobile.android.en;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cydelix.mobile.android.en.tracking.LessonStats;
import com.cydelix.mobile.android.en.ui.DeviceUtils;
import com.cydelix.mobile.android.en.util.Analytics;
import com.cydelix.mobile.android.eng.R;

import java.util.HashMap;

/**
 * Activity to know how the user heard about Cydelix
 * 
 */
public class QuestionnaireHowDoYouKnowCydelixActivity extends ActionBarActivity implements View.OnClickListener {

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.configureActivity(this);
        setContentView(R.layout.questionnaire_how_do_you_know_cydelix);

        findViewById(R.id.questionnaire_cydelix_web_search).setOnClickListener(this);
        findViewById(R.id.questionnaire_cydelix_recommendation).setOnClickListener(this);
        findViewById(R.id.questionnaire_cydelix_tv_ad).setOnClickListener(this);
        findViewById(R.id.questionnaire_cydelix_web_ad).setOnClickListener(this);
        findViewById(R.id.questionnaire_cydelix_magazine).setOnClickListener(this);
        findViewById(R.id.questionnaire_cydelix_appstore).setOnClickListener(this);
        findViewById(R.id.questionnaire_cydelix_other).setOnClickListener(this);

        View languageContainer = findViewById(R.id.languageContainer);
        if (null != languageContainer) {
            // A zero-length fade from 0 to 0 with fill-after leaves the container invisible until
            // onWindowFocusChanged fades it in.
            Animation anim = new AlphaAnimation(0.0f, 0.0f);
            anim.setFillBefore(true);
            anim.setFillAfter(true);
            anim.setFillEnabled(true);
            anim.setDuration(0);
            languageContainer.startAnimation(anim);
        }

        // The number 7 must match the trackAnswer call in onClick so the answer is recorded
        // against this question.
        LessonStats.trackQuestion("How did you hear about Cydelix?", 7);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.trackScreen("QuestionnaireHowDoYouKnowCydelixActivity");

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can return many times, for example when the user comes back from the next screen,
        // and each time the fade-in replays.
        if (hasFocus) {
            View languageContainer = findViewById(R.id.languageContainer);
            if (null != languageContainer) {
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setFillBefore(true);
                anim.setFillAfter(true);
                anim.setFillEnabled(true);
                anim.setDuration(500);
                languageContainer.startAnimation(anim);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Answer starts as an empty string, so an id outside the seven cases reports "" to both
        // trackers rather than null.
        String answer = "";
        switch (v.getId()) {
            case R.id.questionnaire_cydelix_web_search:
                answer = "Web_Search_Engine";
                break;
            case R.id.questionnaire_cydelix_recommendation:
                answer = "Recommendation";
                break;
            case R.id.questionnaire_cydelix_tv_ad:
                answer = "TV_Advertising";
                break;
            case R.id.questionnaire_cydelix_web_ad:
                answer = "Online_Advertising";
                break;
            case R.id.questionnaire_cydelix_magazine:
                answer = "Magazine/Newspaper";
                break;
            case R.id.questionnaire_cydelix_appstore:
                answer = "{Appstore}";
                break;
            case R.id.questionnaire_cydelix_other:
                answer = "Other";
                break;
        }
        LessonStats.trackAnswer("How did you hear about Cydelix?", answer, 7);
        // The answer is passed to Analytics both as the second argument and in the map, together
        // with the question text.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("question", "How did you hear about Cydelix?");
        map.put("answer", answer);
        Analytics.trackEvent("Demo Question Source", answer, map);

        // Switches on the id a second time to route. Only the appstore answer opens the
        // appstore-search screen; any other id, including unmatched ones, falls to default and
        // opens the why-learn screen.
        switch (v.getId()) {
            case R.id.questionnaire_cydelix_appstore:
                // Without the container there is nothing to fade, so navigation happens at once;
                // otherwise it waits for the end of the fade.
                if (!hasLanguageContainer()) {
                    openAppstoreSearch();
                } else {
                    fadeOutThen(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            openAppstoreSearch();
                        }
                    });
                }
                break;
            default:
                if (!hasLanguageContainer()) {
                    openWhyLanguageLearning();
                } else {
                    fadeOutThen(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            openWhyLanguageLearning();
                        }
                    });
                }
                break;
        }
    }

    private boolean hasLanguageContainer() {
        return null != findViewById(R.id.languageContainer);
    }

    /**
     * Precondition: the container exists, which callers check with hasLanguageContainer, because
     * this method looks it up again and would throw on null. The fade-out runs 500 ms, and
     * fill-after keeps the container invisible so it does not flash back before the next screen
     * appears.
     */
    private void fadeOutThen(final Animation.AnimationListener animationListener) {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        anim.setAnimationListener(animationListener);
        findViewById(R.id.languageContainer).startAnimation(anim);
    }

    /**
     * Open activity about where you found Cydelix in the appstore
     */
    final void openAppstoreSearch() {
        // Opens the appstore question with no system transition, leaving this screen on the back
        // stack.
        Intent i = new Intent(this, QuestionnaireAppstoreSearchActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    /**
     * Open activity for checking the user main reason for learning language.
     */
    final void openWhyLanguageLearning() {
        Intent i = new Intent(this, QuestionnaireWhyLanguageLearningActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }
}
