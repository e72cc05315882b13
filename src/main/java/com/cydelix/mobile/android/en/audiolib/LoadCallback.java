/*
 * Told on the main thread once a sample load ends, even a failed one.
 */
package com.cydelix.mobile.android.en.audiolib;

public interface LoadCallback {
    void onLoaded();
}
