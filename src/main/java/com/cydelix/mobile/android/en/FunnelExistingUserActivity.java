/*
 * Shows a pager of funnel pages and reacts to their buttons. The free-words button starts a review
 * session; any other clicked button starts the next untaken tutorial of the first course. Both go
 * through lessonIntent, so the speech recognition choice comes first when it has not been shown.
 * The next tutorial is taken from the course progress computed by ProgressCalculator.
 */
package com.cydelix.mobile.android.en;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.model.ProgressCalculator;
import com.cydelix.mobile.android.en.trainer.StartingCondition;
import com.cydelix.mobile.android.en.ui.DeviceUtils;
import com.cydelix.mobile.android.eng.R;

import java.util.List;

/**
 * Shown after an existing user logs in: three pages of pictures, then two offers, a review of
 * the user's words and the next new lesson.
 */
public class FunnelExistingUserActivity extends ActionBarActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.configureActivity(this);
        setContentView(R.layout.funnel_existing_user);
        ((ViewPager) findViewById(R.id.funnelPager)).setAdapter(new FunnelPagerAdapter(this, getSupportFragmentManager()));
    }

    @Override
    public void onClick(View v) {
        Intent i = CydelixMobileAndroidActivity.lessonIntent(this);
        if (v.getId() == R.id.freeWordsButton) {
            i.putExtra("com.cydelix.mobile.android.SESSION_TYPE", "review");
        } else {
            i.putExtra("com.cydelix.mobile.android.TUTORIAL", nextTutorial());
            i.putExtra("com.cydelix.mobile.android.STARTING_CONDITION", StartingCondition.START);
        }
        startActivity(i);
    }

    /** The first tutorial not yet taken; the last one once all are taken. */
    private Tutorial nextTutorial() {
        ContentRepository repository = ContentRepository.getInstance(this);
        Course course = repository.getFirstCourse();
        List<Tutorial> tutorials = course.getTutorials(this);
        // Initialised with the repository before progress is calculated.
        ProgressCalculator.init(repository);
        int next = ProgressCalculator.takenTutorials(ProgressCalculator.calculate(this, course), tutorials.size());
        // Clamped to the last index: with 5 tutorials and 5 taken, next is 5 and the tutorial at
        // index 4 is returned.
        return tutorials.get(Math.min(next, tutorials.size() - 1));
    }
}
