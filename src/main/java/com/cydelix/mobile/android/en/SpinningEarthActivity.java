/*
 * Shows the earth image built in code and spins it once. The activity is its own animation
 * listener, and only the end callback acts: it opens speech recognition with a demo beginner
 * session and finishes.
 */
package com.cydelix.mobile.android.en;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.cydelix.mobile.android.en.ui.DeviceUtils;
import com.cydelix.mobile.android.eng.R;

/**
 * Ends the questionnaire: the earth turns once, then the speech-recognition choice opens, which
 * hands the demo lesson's extras on to the trainer.
 */
public class SpinningEarthActivity extends ActionBarActivity implements Animation.AnimationListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.configureActivity(this);
        ImageView earth = new ImageView(this);
        earth.setImageResource(R.drawable.earth);
        setContentView(earth);
        // One full turn around the image centre, lasting 1.5 seconds.
        Animation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1500);
        anim.setAnimationListener(this);
        earth.startAnimation(anim);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Opens speech recognition directly, not through lessonIntent, so the choice is shown even
        // if it was shown before.
        Intent i = new Intent(this, SpeechRecognitionActivity.class);
        i.putExtra("com.cydelix.mobile.android.SESSION_TYPE", "demo");
        i.putExtra("com.cydelix.mobile.android.DEMO_ID", 100L);
        i.putExtra("com.cydelix.mobile.android.DEMO_TYPE", "beginner");
        startActivity(i);
        // Finishing keeps the spinning screen out of the back stack.
        finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
