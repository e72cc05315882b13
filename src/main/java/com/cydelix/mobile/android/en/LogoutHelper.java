package com.cydelix.mobile.android.en;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import com.cydelix.mobile.android.en.database.DatabaseHelper;
import com.cydelix.mobile.android.en.model.BackgroundTaskHolder;
import com.cydelix.mobile.android.en.model.CourseSyncTaskHolder;
import com.cydelix.mobile.android.en.model.ProfileSyncTaskHolder;
import com.cydelix.mobile.android.en.model.RussianLetterStore;
import com.cydelix.mobile.android.en.ui.ActionBarHelper;
import com.cydelix.mobile.android.en.util.VocabularyPlayerService;

/**
 * Logout helper help to reset userdata on the local db
 */
public final class LogoutHelper {
    /** SingleTon instance */
    private static LogoutHelper instance;

    ProgressDialog progressDialog;

    /** Context */
    Context context;

    /**
     * Precondition: resetData has created the dialog, otherwise this throws.
     */
    static void dismissProgressDialog(LogoutHelper helper) {
        helper.progressDialog.dismiss();
    }

    /**
     * AppConfig.currentActivity must be an ActionBarActivity when this runs. The Handler binds to
     * the calling thread's looper, so the dismiss runs on that thread 1000 ms later.
     */
    static void finishReset(LogoutHelper helper, Context context) {
        DatabaseHelper.resetUserData(context);
        ActionBarHelper.update(((ActionBarActivity) AppConfig.currentActivity).getSupportActionBar());
        // Dismiss the progress dialog one second later
        new Handler().postDelayed(new ProgressDismissRunnable(helper), 1000L);
    }

    /**
     * Return a LogoutHelper instance for the given context
     * 
     * @param context
     * @return the helper for given context
     */
    public static LogoutHelper getInstance(Context context) {
        // The context is kept from the first call only; later calls return the same instance
        // whatever context they pass.
        if (instance == null) {
            instance = new LogoutHelper();
            instance.context = context;
        }
        return instance;
    }

    /** protected constructor */
    protected LogoutHelper() {
        // Singleton
    }

    /**
     * Reset the local userdata.
     * 
     * @param context
     */
    public final void resetData(Context context) {
        // The profile sync is cancelled with interruption allowed, the course sync without.
        ProfileSyncTaskHolder.getTask(context).cancel(true);
        CourseSyncTaskHolder.getTask(context).cancel(false);

        progressDialog = new ProgressDialog(AppConfig.currentActivity);
        // Not cancelable, so the dialog stays until finishReset's delayed dismiss.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The reset runs only when the notifier reports that syncing is ready.
        new SyncReadyNotifier().setReadyListener(new ResetReadyListener(this, context));
    }

    /**
     * Logout from app and reset the local store.
     */
    public final void logout() {
        // Stop all services
        AppConfig.appContext.stopService(new Intent(AppConfig.appContext, VocabularyPlayerService.class));

        // The background task is cancelled with interruption allowed.
        BackgroundTaskHolder.getTask(AppConfig.appContext).cancel(true);

        RussianLetterStore.clear();

        // The remaining logout steps wait until the notifier reports that syncing is ready.
        new SyncReadyNotifier().setReadyListener(new LogoutReadyListener(this));
    }

}
