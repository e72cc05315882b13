/*
 * Dismiss listener for the register activity's progress dialog. Once the dialog closes, it fetches
 * the request task's result, passes JSON to makeResultSet, and shows the login error toast when no
 * result is available.
 */
package com.cydelix.mobile.android.en;

import android.content.DialogInterface;

import com.logging.core.AppLogger;

import java.util.concurrent.ExecutionException;

/**
 * Counterpart to {@code RegisterDismissListener} that reports a login error when no result is available
 */
final class RegisterDismissFallbackListener implements DialogInterface.OnDismissListener {

    final CydelixRegisterActivity registerActivity;

    RegisterDismissFallbackListener(CydelixRegisterActivity activity) {
        registerActivity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String jsonString = null;
        try {
            // get() waits for the task if it has not finished, on the thread running onDismiss.
            // Failure or interruption is only logged and leaves jsonString null, which leads to
            // the error toast.
            jsonString = registerActivity.requestTask.get();
        } catch (ExecutionException e) {
            AppLogger.logException(e);
        } catch (InterruptedException e) {
            AppLogger.logException(e);
        }
        if (jsonString != null) {
            registerActivity.makeResultSet(jsonString);
        } else {
            registerActivity.showToastOnLoginError();
        }
    }

}
