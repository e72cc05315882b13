package com.cydelix.mobile.android.en;

import com.cydelix.mobile.android.en.model.EmailValidator;

/**
 * Runnable initializing the {@code EmailValidator} on startup.
 */
final class StartupRunnable implements Runnable {

    /**
     * A {@code CydelixMobileAndroidActivity} instance.
     */
    final CydelixMobileAndroidActivity activity;

    /**
     * Creates a new {@code StartupRunnable} instance.
     * @param act A {@code CydelixMobileAndroidActivity} instance.
     */
    StartupRunnable(CydelixMobileAndroidActivity act) {
        super();
        activity = act;
    }

    /**
     * Uses the application context, which outlives the activity this runnable was created with.
     */
    @Override
    public void run() {
        // Initialize EmailValidator with application context
        EmailValidator.init(activity.getApplicationContext());
    }
}
