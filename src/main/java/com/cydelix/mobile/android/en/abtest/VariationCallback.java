/*
 * Receives the asynchronous A/B result for one experiment and turns it into an ABTestVariation for
 * the listener; errors reach onVariationError with the error's message.
 */
package com.cydelix.mobile.android.en.abtest;

import com.amazon.insights.InsightsCallback;
import com.amazon.insights.Variation;
import com.amazon.insights.VariationSet;
import com.amazon.insights.error.InsightsError;

final class VariationCallback extends InsightsCallback {

    final AbTestManager manager;
    final ABTestExperiment experiment;
    final ABTestListener listener;

    VariationCallback(AbTestManager manager, ABTestExperiment experiment, ABTestListener listener) {
        this.manager = manager;
        this.experiment = experiment;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Object varset) {
        // The cast expects a VariationSet; any other object throws ClassCastException.
        VariationSet variationSet = (VariationSet) varset;

        Variation variation = variationSet.getVariation(experiment.getExperimentKey());

        ABTestVariation abTestVariation = new ABTestVariation(experiment.getExperimentKey(), variation.getName());

        // locate and add to parameters map each expected variable
        for (String key : experiment.getExperimentParametersKeys()) {
            // A key is copied only if the experiment lists it and the variation defines it, so a
            // missing key is absent and get returns null, which LocalNotificationABTestListener
            // treats like any group other than B.
            if (variation.containsVariable(key)) {
                abTestVariation.getParameters().put(key, variation.getVariableAsString(key, ""));
            }
        }

        listener.onVariationReceived(abTestVariation);
    }

    @Override
    public final void onError(InsightsError error) {
        super.onError(error);

        listener.onVariationError(error.getMessage());
    }
}
