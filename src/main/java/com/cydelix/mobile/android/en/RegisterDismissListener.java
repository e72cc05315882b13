/*
 * Same flow as RegisterDismissFallbackListener, differing only in the error path. After the
 * progress dialog closes it reads the request task's result and hands JSON to makeResultSet, but
 * shows the signup error toast instead.
 */
package com.cydelix.mobile.android.en;

import android.content.DialogInterface;

import com.logging.core.AppLogger;

import java.util.concurrent.ExecutionException;

/**
 * Listener fired when progress dialog was dismissed
 */
final class RegisterDismissListener implements DialogInterface.OnDismissListener {

    final CydelixRegisterActivity registerActivity;

    RegisterDismissListener(CydelixRegisterActivity activity) {
        registerActivity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String jsonString = null;
        try {
            // A failed or interrupted task is logged and leaves jsonString null, so both failures
            // and a null result end in showToastOnSignupError.
            jsonString = registerActivity.requestTask.get();
        } catch (ExecutionException e) {
            AppLogger.logException(e);
        } catch (InterruptedException e) {
            AppLogger.logException(e);
        }
        if (jsonString != null) {
            registerActivity.makeResultSet(jsonString);
        } else {
            registerActivity.showToastOnSignupError();
        }
    }

}
