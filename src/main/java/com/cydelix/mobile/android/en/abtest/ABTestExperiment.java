package com.cydelix.mobile.android.en.abtest;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an A/B Test Experiment. It contains references to a set of variables that will
 * receive values in case the experiment is running.
 */
public final class ABTestExperiment {

    private final String experimentKey;

    /* Keys of the experiment parameters that are expected in the received variation.
     *
     * Access to these keys is through method getExperimentParametersKeys().
     * Access to the experimentKey is through method getExperimentKey().
     */
    private List<String> experimentParametersKeys;

    /**
     * Starts with an empty key list. Callers add the parameter keys they expect through the list
     * this class returns, since there is no setter.
     */
    public ABTestExperiment(String experimentKey) {
        this.experimentKey = experimentKey;
        this.experimentParametersKeys = new ArrayList<String>();
    }

    public final String getExperimentKey() {
        return experimentKey;
    }

    /**
     * Returns the field itself, so adding keys here changes which variables VariationCallback
     * copies into the variation.
     */
    public final List<String> getExperimentParametersKeys() {
        return experimentParametersKeys;
    }

    @Override
    public final String toString() {
        return "ABTestExperiment{" + "experimentKey='" + experimentKey + '\'' + ", experimentParametersKeys=" + experimentParametersKeys + '}';
    }
}
