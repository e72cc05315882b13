/*
 * A stateless4j Action, so the state machine calls doIt on its configured transition; it only logs
 * the recorder's rmsOnly flag and changes no state.
 */
package com.cydelix.mobile.android.en.audiolib;

import android.util.Log;

import com.github.oxo42.stateless4j.delegates.Action;

/** Runs when a recording starts without a loaded sample: it logs that nothing will be matched. */
public final class StateTransitionListener implements Action {
    private final SpeechRecorder recorder;

    public StateTransitionListener(SpeechRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void doIt() {
        Log.d("SpeechRecorder", "recording without a sample, rms only: " + recorder.rmsOnly);
    }
}
