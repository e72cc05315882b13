package com.cydelix.mobile.android.en.abtest;

/**
 * The classes implementing this interface will be notified when A/B testing experiment values
 * have been initialized (or when an error occurred during download).
 */
public interface ABTestListener {

    /**
     * Called when a variation was downloaded for a given experiment
     */
    void onVariationReceived(ABTestVariation variation);

    /**
     * Called instead of onVariationReceived when the fetch fails. It receives only the error's
     * message text.
     */
    void onVariationError(String errorMessage);
}
