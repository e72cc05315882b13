/*
 * Holds one fetched experiment result: the experiment key, the chosen variation's name and a
 * parameter map that starts empty and is filled after construction.
 */
package com.cydelix.mobile.android.en.abtest;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents the variation for a given A/B Test Experiment.
 */
public final class ABTestVariation {

    private final String experimentKey;
    private final String variation;

    /**
     * getParameters returns this same map, so entries put by callers land here.
     */
    private Map<String, String> parameters;

    public ABTestVariation(String experimentKey, String variation) {
        this.experimentKey = experimentKey;
        this.variation = variation;
        this.parameters = new HashMap<String, String>();
    }

    public final Map<String, String> getParameters() {
        return parameters;
    }

    @Override
    public final String toString() {
        return "ABTestingVariation{" + "experimentKey='" + experimentKey + '\'' + ", variation='" + variation + '\'' + ", parameters=" + parameters + '}';
    }
}
