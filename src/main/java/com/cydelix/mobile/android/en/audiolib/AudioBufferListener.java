/*
 * Callback that AudioBufferThread runs on the main thread after each buffer read.
 */
package com.cydelix.mobile.android.en.audiolib;

public interface AudioBufferListener {
    void onBufferRead();
}
