/*
 * Builds one button per downloaded language package in code, each tagged with its package. A click
 * plays a short scale animation whose listener receives the package. selectLearningLanguage then
 * stores the choice, opens the content database and moves on to the age questionnaire.
 */
package com.cydelix.mobile.android.en;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.model.DownloadedPackage;
import com.cydelix.mobile.android.en.model.LanguageRepository;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.ui.DeviceUtils;

/**
 * First screen of the new-user funnel: the user picks the language to learn.
 */
public class FunnelLanguageSelectionActivity extends ActionBarActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.configureActivity(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (DownloadedPackage language : LanguageRepository.getDownloadedPackages()) {
            Button button = new Button(this);
            button.setText(LanguageSettings.getDisplayName(language));
            // The tag carries the package to onClick, so no lookup by label is needed.
            button.setTag(language);
            button.setOnClickListener(this);
            list.addView(button);
        }
        setContentView(list);
    }

    @Override
    public void onClick(View v) {
        // Grows the button to 120% around its centre over 300 ms.
        Animation anim = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        anim.setAnimationListener(new LanguageAnimationListener(this, (DownloadedPackage) v.getTag()));
        v.startAnimation(anim);
    }

    final void selectLearningLanguage(DownloadedPackage language) {
        LanguageSettings.setLearningLanguage(language);
        // The database is opened only after the learning language is set.
        ContentRepository.getInstance(this).openDatabase(getApplicationContext());
        Intent i = new Intent(this, QuestionnaireExactAgeActivity.class);
        // The questionnaire opens without a transition, and this screen stays in the back stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }
}
