/*
 * Sets a repeating alarm whose broadcast reaches this receiver. onReceive prepares the app context
 * and language settings, then hands control to a new reminder A/B test listener. show is static;
 * it builds and posts the notification from a given text and type.
 */
package com.cydelix.mobile.android.en;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cydelix.mobile.android.en.abtest.AbTestManager;
import com.cydelix.mobile.android.en.abtest.LocalNotificationABTestListener;
import com.cydelix.mobile.android.en.model.AppContext;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.eng.R;

/**
 * The daily reminder: the alarm's broadcast runs the reminder A/B test, whose group picks the
 * notification's text and type.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "reminder";

    /** Schedules the reminder once a day from now on; a later call replaces the earlier alarm. */
    public static void schedule(Context context) {
        // Request code 0 and the same explicit intent give the same PendingIntent each time, so
        // with FLAG_UPDATE_CURRENT a new alarm replaces any earlier one. The first firing comes
        // about a day after scheduling, and the system may shift it. RTC does not wake a sleeping
        // device.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, LocalNotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm may start the process without the app's start having set the contexts.
        AppConfig.context = context.getApplicationContext();
        LanguageSettings.init(context, AppContext.getInstance());
        // Constructing the listener is all that happens here; the object is not kept.
        new LocalNotificationABTestListener(context, AbTestManager.getInstance(context));
    }

    /** Posts the reminder under its type as the notification id, opening the app, and logs it as shown. */
    public static void show(Context context, String message, int type) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android O and later need a channel; creating one that already exists has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent start = new Intent().setClassName(context, "com.cydelix.mobile.android.en.CydelixMobileAndroidActivity");
        // As the notification id, the type makes a new reminder replace an older one of the same
        // type. As the request code, it keeps each type's open intent separate.
        manager.notify(type, builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, type, start, PendingIntent.FLAG_IMMUTABLE))
                .build());
        // Logged after posting, for every shown reminder.
        AbTestManager.getInstance(context).logEvent("Local Notification Shown");
    }
}
