/*
 * Shows the appstore-source question of the questionnaire, which the how-did-you-hear screen opens
 * when the user picks the appstore answer. onCreate wires the five answer views to onClick, hides
 * languageContainer and records the question. Each time the window gains focus, the container
 * fades in over 500 ms. A tap records the answer under the same question text and number used in
 * onCreate, fades the container out, and only then opens the why-learn screen, so the fade is the
 * visible transition.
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
import com.cydelix.mobile.android.eng.R;

/**
 * Activity asking the user where in the appstore he found Cydelix
 */
public class QuestionnaireAppstoreSearchActivity extends ActionBarActivity implements View.OnClickListener {

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.configureActivity(this);
        setContentView(R.layout.questionnaire_appstore_search);

        findViewById(R.id.questionnaire_appstore_education).setOnClickListener(this);
        findViewById(R.id.questionnaire_appstore_home).setOnClickListener(this);
        findViewById(R.id.questionnaire_appstore_charts).setOnClickListener(this);
        findViewById(R.id.questionnaire_appstore_term).setOnClickListener(this);
        findViewById(R.id.questionnaire_appstore_other).setOnClickListener(this);

        View languageContainer = findViewById(R.id.languageContainer);
        if (null != languageContainer) {
            // An alpha animation from 0 to 0 with zero duration and fill-after keeps
            // languageContainer transparent until onWindowFocusChanged fades it in; without it the
            // container would show at full opacity before the fade starts. Layouts without this
            // view skip the effect.
            Animation anim = new AlphaAnimation(0.0f, 0.0f);
            anim.setFillBefore(true);
            anim.setFillAfter(true);
            anim.setFillEnabled(true);
            anim.setDuration(0);
            languageContainer.startAnimation(anim);
        }

        // The number 6 must match the one passed to trackAnswer in onClick so the answer is
        // recorded against this question.
        LessonStats.trackQuestion("Where did you find Cydelix in the {Appstore}?", 6);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.trackScreen("QuestionnaireAppstoreSearchActivity");

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain, including a return from the next screen or a closed
        // dialog, so the 500 ms fade-in replays each time.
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

    @SuppressWarnings("unused")
    @Override
    public void onClick(View v) {
        // Each of the five views registered in onCreate maps to its own fixed answer label; any
        // other id leaves answer null.
        String answer = null;
        switch (v.getId()) {
            case R.id.questionnaire_appstore_education:
                answer = "Education_Category";
                break;
            case R.id.questionnaire_appstore_home:
                answer = "Start_Page";
                break;
            case R.id.questionnaire_appstore_charts:
                answer = "Top_Charts";
                break;
            case R.id.questionnaire_appstore_term:
                answer = "Search_Term";
                break;
            case R.id.questionnaire_appstore_other:
                answer = "Other";
                break;
        }
        LessonStats.trackAnswer("Where did you find Cydelix in the {Appstore}?", answer, 6);

        View languageContainer = findViewById(R.id.languageContainer);
        if (null != languageContainer) {
            // The fade-out has no fill-before and starts from full opacity. Fill-after holds it
            // invisible until the next screen covers it, and the listener opens that screen only
            // when the 500 ms end.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            anim.setFillEnabled(true);
            anim.setAnimationListener(new Animation.AnimationListener() {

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
            findViewById(R.id.languageContainer).startAnimation(anim);
        } else {
            openWhyLanguageLearning();
        }
    }

    /**
     * Open activity for checking the user main reason for learning language.
     */
    final void openWhyLanguageLearning() {
        Intent i = new Intent(this, QuestionnaireWhyLanguageLearningActivity.class);
        // This suppresses the system transition so the custom fade is the only animation; setFlags
        // replaces any flags on the new intent. This activity is not finished, so back returns
        // here.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

}
