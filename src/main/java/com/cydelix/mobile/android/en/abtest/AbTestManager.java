/*
 * Wraps one process-wide Amazon Insights client, built from two string resources and the
 * application context, and uses it for A/B variation lookups and custom event logging.
 * fetchVariation returns at once, and the result reaches the listener later through a
 * VariationCallback.
 */
package com.cydelix.mobile.android.en.abtest;

import android.content.Context;

import com.amazon.insights.AmazonInsights;
import com.amazon.insights.Event;
import com.amazon.insights.InsightsCredentials;
import com.amazon.insights.InsightsOptions;
import com.cydelix.mobile.android.eng.R;

/**
 * A/B Testing Manager. It fetches the variations of experiments from the Amazon Insights
 * A/B Test client and records custom events.
 */
public final class AbTestManager {
    private static AbTestManager instance;
    private final AmazonInsights amazonInsights;

    private AbTestManager(Context context) {
        InsightsCredentials amazonInsightsCredentials =
                AmazonInsights.newCredentials(context.getString(R.string.amazon_public_key), context.getString(R.string.amazon_private_key));

        InsightsOptions options = AmazonInsights.newOptions(true, true);
        // The client gets the application context rather than the context the caller passed in.
        this.amazonInsights = AmazonInsights.newInstance(amazonInsightsCredentials, context.getApplicationContext(), options);

        instance = this;
    }

    /**
     * Creates the single instance on the first call; later calls ignore the context argument and
     * return the existing instance.
     */
    public static AbTestManager getInstance(Context context) {
        if (instance == null) {
            instance = new AbTestManager(context);
        }
        return instance;
    }

    public final void fetchVariation(ABTestListener listener, ABTestExperiment experiment) {
        amazonInsights.getABTestClient().getVariations(experiment.getExperimentKey()).setCallback(new VariationCallback(this, experiment, listener));
    }

    public final void logEvent(String customEventName) {
        Event event = this.amazonInsights.getEventClient().createEvent(customEventName);
        amazonInsights.getEventClient().recordEvent(event);

        // Every call records one event and then submits right away.
        amazonInsights.getEventClient().submitEvents();
    }
}
