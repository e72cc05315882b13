package com.cydelix.mobile.android.en.abtest;

import android.content.Context;

import com.cydelix.mobile.android.en.LocalNotificationReceiver;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.eng.R;

/**
 * Runs the local notification A/B test and shows the reminder notification that belongs to
 * the received group.
 */
public final class LocalNotificationABTestListener implements ABTestListener {

    private Context context;

    /**
     * Constructing the listener starts the fetch immediately. The notification is shown later,
     * from one of the two callbacks.
     */
    public LocalNotificationABTestListener(Context context, AbTestManager abTestManager) {
        this.context = context;

        final ABTestExperiment localNotificationTestExperiment = new ABTestExperiment("Local Notifications");
        // This key must match the one read in onVariationReceived, or the group lookup finds
        // nothing.
        localNotificationTestExperiment.getExperimentParametersKeys().add("Group Membership");
        
        abTestManager.fetchVariation(this, localNotificationTestExperiment);
    }

    @Override
    public final void onVariationReceived(ABTestVariation variation) {
        String message = LanguageSettings.resolveText(context.getString(R.string.local_notification_text_1));
        
        int notificationType;

        String groupMembership = variation.getParameters().get("Group Membership");

        // Group "B", in any case, gets the text with the user's first name and type 2. Every other
        // group, or none, gets the default text and type 1.
        if ("B".equalsIgnoreCase(groupMembership)) {
            notificationType = 2;

            UserPreferences.initialize();
            String firstName = UserPreferences.getFirstName();

            message = LanguageSettings.resolveText(context.getString(R.string.local_notification_text_2, firstName));
        } else {
            notificationType = 1;
        }

        LocalNotificationReceiver.show(context, message, notificationType);
    }

    @Override
    public final void onVariationError(String errorMessage) {
        // fall back to the non personalized message

        String message = LanguageSettings.resolveText(context.getString(R.string.local_notification_text_1));
        // Uses the same default text and type 1 as a group other than "B".
        LocalNotificationReceiver.show(context, message, 1);
    }
}
