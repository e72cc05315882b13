/*
 * A single no-argument callback, onStopped, for the recorder's users.
 */
package com.cydelix.mobile.android.en.audiolib;

public interface RecordingCallback {
    void onStopped();
}
