/*
 * Runnable whose only work is calling the recorder's finishStop; whatever schedules it decides the
 * delay.
 */
package com.cydelix.mobile.android.en.audiolib;

/** Checks, a while after a stop, whether buffers stopped arriving. */
public final class StopCheckTask implements Runnable {
    private final SpeechRecorder recorder;

    public StopCheckTask(SpeechRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.finishStop();
    }
}
