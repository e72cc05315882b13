/*
 * Asks the user's exact age with twelve buttons, then forwards to the how-did-you-hear question.
 * onCreate finds the buttons by resource name, hides languageContainer and records the question;
 * focus gain fades the container in. A tap reads the age from the button's tag, buckets it,
 * records it under question number 2, then fades out and opens the next screen after the fade
 * ends.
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
 * Activity to ask user precisely his age
 */
public class QuestionnaireExactAgeActivity extends ActionBarActivity implements View.OnClickListener {

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.configureActivity(this);
        setContentView(R.layout.questionnaire_exact_age);

        // The buttons are looked up by name, ageButton0 through ageButton11. The layout must
        // define every one of these ids, since a missing id gives a null view and the
        // setOnClickListener call throws.
        int childCount = 12;
        for (int i = 0; i < childCount; i++) {
            findViewById(getResources().getIdentifier("ageButton" + i, "id", getPackageName())).setOnClickListener(
                            this);
        }

        View languageContainer = findViewById(R.id.languageContainer);
        if (null != languageContainer) {
            Animation anim = new AlphaAnimation(0.0f, 0.0f);
            anim.setFillBefore(true);
            anim.setFillAfter(true);
            anim.setFillEnabled(true);
            anim.setDuration(0);
            languageContainer.startAnimation(anim);
        }

        // The number 2 must match the trackAnswer call in onClick so question and answer are
        // paired.
        LessonStats.trackQuestion("How old are you exactly?", 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.trackScreen("QuestionnaireExactAgeActivity");

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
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
        // Each button's tag must be a String holding an integer; a non-String tag throws
        // ClassCastException and a non-numeric one throws NumberFormatException.
        int age = Integer.parseInt((String) v.getTag());

        String answer = null;
        // Ages under 7 share one bucket: tag "5" records "0-6", while tag "12" records "12".
        if (age < 7) {
            answer = "0-6";
        } else {
            answer = Integer.toString(age);
        }

        LessonStats.trackAnswer("How old are you exactly?", answer, 2);

        View languageContainer = findViewById(R.id.languageContainer);
        if (null != languageContainer) {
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
                    openHowDoYouKnowCydelix();
                }
            });
            findViewById(R.id.languageContainer).startAnimation(anim);
        } else {
            openHowDoYouKnowCydelix();
        }
    }

    /**
     * Open activity asking how the user heard about Cydelix
     */
    final void openHowDoYouKnowCydelix() {
        // Opens the next question without a system transition; this screen stays on the back
        // stack.
        Intent i = new Intent(this, QuestionnaireHowDoYouKnowCydelixActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }
}
