package com.cydelix.mobile.android.en;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.cydelix.mobile.android.en.ui.DeviceUtils;
import com.cydelix.mobile.android.eng.R;

/**
 * Shown after an existing user logs in: three pages of pictures, then two offers, a review of
 * the user's words and the next new lesson.
 */
public class FunnelExistingUserActivity extends ActionBarActivity implements View.OnClickListener {

    static final String TRAINER = "com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.configureActivity(this);
        setContentView(R.layout.funnel_existing_user);
        ((ViewPager) findViewById(R.id.funnelPager)).setAdapter(new FunnelPagerAdapter(this, getSupportFragmentManager()));
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent().setClassName(this, TRAINER);
        if (v.getId() == R.id.freeWordsButton) {
            i.putExtra("com.cydelix.mobile.android.SESSION_TYPE", "review");
        }
        startActivity(i);
    }
}
