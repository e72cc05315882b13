package com.cydelix.mobile.android.en;

import android.view.View;
import android.widget.TextView;

/**
 * Runnable used to hide a hint view of {@code CydelixRegisterActivity}
 */
final class HideViewRunnable implements Runnable {

    final CydelixRegisterActivity activity;
    final TextView hintView;

    HideViewRunnable(CydelixRegisterActivity activity, TextView hintView) {
        this.activity = activity;
        this.hintView = hintView;
    }

    @Override
    public void run() {
        // GONE also removes the hint's space from the layout, unlike INVISIBLE.
        hintView.setVisibility(View.GONE);
    }

}
