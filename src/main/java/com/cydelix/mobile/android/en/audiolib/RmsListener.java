/*
 * Single-method listener handed a float RMS level on each update.
 */
package com.cydelix.mobile.android.en.audiolib;

public interface RmsListener {
    void onRmsUpdate(float rms);
}
