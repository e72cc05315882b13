/*
 * Checks the four-page pager of FunnelExistingUserActivity for a user who already has progress.
 * The first three pages each show one picture with the buttons hidden, and the fourth hides its
 * image and shows two offers that both start SpeechRecognitionActivity with different extras.
 * Progress on tutorial 100 of course 2,1 is recorded before the activity is built. The activity is
 * then recreated while the last page is current, so the pages come back through the fragment
 * manager as they would after rotation. Each page's fragment is found by the
 * "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives its fragments.
 */
package com.cydelix.mobile.android.en;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.model.ProgressCalculator;
import com.cydelix.mobile.android.en.trainer.StartingCondition;
import com.cydelix.mobile.android.eng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FunnelExistingUserTest {

    @Test
    public void pagerShowsThreePicturesThenTheTwoOffers() {
        AppConfig.context = RuntimeEnvironment.getApplication();
        LanguageSettings.init(AppConfig.context, null);
        ContentRepository repository = ContentRepository.initialize(AppConfig.context);
        // Records progress on tutorial 100; the new-lesson assertion below expects the offer to
        // carry tutorial 101.
        ProgressCalculator.getInstance(repository).update(repository.getTutorial(2, 1, 100), repository.getCourse(2, 1));
        // Before recreating, the pager is jumped without animation to page 3, so the offers page
        // is among the pages restored.
        ActivityController<FunnelExistingUserActivity> controller = Robolectric.buildActivity(FunnelExistingUserActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.funnelPager)).setCurrentItem(3, false);
        // As on rotation: the framework re-creates the shown pages
        FunnelExistingUserActivity activity = controller.recreate().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.funnelPager);
        int[] images = {R.drawable.funnel1, R.drawable.funnel2, R.drawable.funnel3};
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            // Idling lets the pager commit its fragment transactions before the fragment is looked
            // up by tag.
            shadowOf(Looper.getMainLooper()).idle();
            View view = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.funnelPager + ":" + page).getView();
            ImageView image = (ImageView) view.findViewById(R.id.imageView);
            int buttons = view.findViewById(R.id.buttonContainer).getVisibility();
            if (page < 3) {
                // getCreatedFromResId ties the shown drawable to its resource, so each page is
                // checked against funnel1 to funnel3 in order.
                assertEquals(images[page], shadowOf(image.getDrawable()).getCreatedFromResId());
                assertEquals(View.GONE, buttons);
            } else {
                assertEquals(View.GONE, image.getVisibility());
                assertEquals(View.VISIBLE, buttons);
                view.findViewById(R.id.freeWordsButton).performClick();
                view.findViewById(R.id.freeNewLessonButton).performClick();
                // getNextStartedActivity takes the most recently started intent first, so this is
                // the new-lesson button's intent and the next call gives the free-words one.
                Intent lesson = shadowOf(activity).getNextStartedActivity();
                Intent review = shadowOf(activity).getNextStartedActivity();
                assertEquals(SpeechRecognitionActivity.class.getName(), review.getComponent().getClassName());
                // Both offers open the same screen; only their extras tell a review session from a
                // lesson starting at tutorial 101.
                assertEquals(review.getComponent(), lesson.getComponent());
                assertEquals("review", review.getStringExtra("com.cydelix.mobile.android.SESSION_TYPE"));
                assertEquals(101, ((Tutorial) lesson.getParcelableExtra("com.cydelix.mobile.android.TUTORIAL")).getId());
                assertEquals(StartingCondition.START, lesson.getSerializableExtra("com.cydelix.mobile.android.STARTING_CONDITION"));
            }
        }
    }
}
