/*
 * Asks the user's main reason for learning and leads from the questionnaire to
 * SpinningEarthActivity. onCreate fills placeholders in the title, wires seven answer views, hides
 * languageContainer and records question 8, whose text keeps the {L2} placeholder. Focus gain
 * fades the container in. A tap records the matching label and opens SpinningEarthActivity
 * straight away, without the fade-out the earlier screens use.
 */
package com.cydelix.mobile.android.en;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.tracking.LessonStats;
import com.cydelix.mobile.android.en.ui.DeviceUtils;
import com.cydelix.mobile.android.eng.R;

/**
 * Activity to know the user main reason to learn a language.
 */
public class QuestionnaireWhyLanguageLearningActivity extends ActionBarActivity implements View.OnClickListener {

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.configureActivity(this);
        setContentView(R.layout.questionnaire_why_language_learning);

        // The layout text contains placeholders that LanguageSettings.replacePlaceholders
        // substitutes before display; the tracked question string below is passed unreplaced.
        TextView languageLearningTitleView = (TextView) findViewById(R.id.questionnaire_language_learning_title);
        languageLearningTitleView.setText(LanguageSettings
            .replacePlaceholders(languageLearningTitleView.getText().toString()));

        findViewById(R.id.questionnaire_language_learning_interest).setOnClickListener(this);
        findViewById(R.id.questionnaire_language_learning_travel).setOnClickListener(this);
        findViewById(R.id.questionnaire_language_learning_friends_family).setOnClickListener(this);
        findViewById(R.id.questionnaire_language_learning_school).setOnClickListener(this);
        findViewById(R.id.questionnaire_language_learning_work).setOnClickListener(this);
        findViewById(R.id.questionnaire_language_learning_skills).setOnClickListener(this);
        findViewById(R.id.questionnaire_language_learning_other).setOnClickListener(this);

        View languageContainer = findViewById(R.id.languageContainer);
        if (null != languageContainer) {
            // A zero-length alpha from 0 to 0 with fill-after keeps the container hidden until the
            // focus fade-in.
            Animation anim = new AlphaAnimation(0.0f, 0.0f);
            anim.setFillBefore(true);
            anim.setFillAfter(true);
            anim.setFillEnabled(true);
            anim.setDuration(0);
            languageContainer.startAnimation(anim);
        }

        // Question number 8 must match the trackAnswer call in onClick.
        LessonStats.trackQuestion("What is the main reason you want to learn {L2}?", 8);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.trackScreen("QuestionnaireWhyLanguageLearningActivity");

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Replays the 500 ms fade-in each time focus returns, such as after coming back from
        // SpinningEarthActivity.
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
        // The empty default means an id outside the seven cases is tracked as "".
        String answer = "";
        switch (v.getId()) {
            case R.id.questionnaire_language_learning_interest:
                answer = "Interest";
                break;
            case R.id.questionnaire_language_learning_travel:
                answer = "Travel";
                break;
            case R.id.questionnaire_language_learning_friends_family:
                answer = "Friends_Family";
                break;
            case R.id.questionnaire_language_learning_school:
                answer = "School";
                break;
            case R.id.questionnaire_language_learning_work:
                answer = "Work";
                break;
            case R.id.questionnaire_language_learning_skills:
                answer = "Skills";
                break;
            case R.id.questionnaire_language_learning_other:
                answer = "Other";
                break;
        }
        LessonStats.trackAnswer("What is the main reason you want to learn {L2}?", answer, 8);

        // No fade-out runs here, so the next activity starts at once. The no-animation flag
        // suppresses the system transition, and this screen stays on the back stack.
        Intent i = new Intent(this, SpinningEarthActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }
}
