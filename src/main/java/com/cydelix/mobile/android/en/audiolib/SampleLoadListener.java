/*
 * SampleLoader.finish calls onSampleLoaded on the main thread; it first fires the recorder's
 * finish-loading trigger and only then the callback, so the callback always runs after the trigger
 * has been dispatched.
 */
package com.cydelix.mobile.android.en.audiolib;

/** Moves the recorder on once its sample has loaded, then tells the caller. */
public final class SampleLoadListener {
    private final SpeechRecorder recorder;
    private final LoadCallback callback;

    public SampleLoadListener(SpeechRecorder recorder, LoadCallback callback) {
        this.recorder = recorder;
        this.callback = callback;
    }

    void onSampleLoaded() {
        recorder.dispatchTrigger(RecorderTrigger.TRIGGER_FINISH_LOADING);
        // The callback is optional; a null one is skipped.
        if (callback != null) {
            callback.onLoaded();
        }
    }
}
