/*
 * Records speech, feeds each captured buffer to the AudioLibWrapper analyser and reports RMS
 * levels and a final rating, while a stateless4j state machine decides which calls take effect. An
 * optional loadFile comes before startRecording, which launches an AudioBufferThread, and each
 * onBufferRead call drives processAudio to detect when speech starts and ends. Stopping a
 * recording has two phases: stopRecording joins the thread, and finishStop first schedules a
 * StopCheckTask 200 ms later; only a call in the assume-empty state reads the results, destroys
 * the analyser and calls onStopped. Once stopped, startRecording does nothing.
 */
package com.cydelix.mobile.android.en.audiolib;

import android.content.Context;
import android.os.Handler;

import com.cydelix.mobile.android.en.model.UserPreferences;
import com.logging.core.AppLogger;

import com.github.oxo42.stateless4j.StateMachine;
import com.github.oxo42.stateless4j.delegates.Action;

public final class SpeechRecorder implements AudioBufferListener {
    Context context;
    RecordingCallback callback;
    RmsListener rmsListener;
    SampleLoader sampleLoader;
    AudioBufferThread recordingThreadHolder;
    /**
     * Counts buffers processed since startRecording; it selects the ring slot to read and caps the
     * recording length.
     */
    int index = 0;

    private StateMachine stateMachine;

    /**
     * Set only when finishStop completes a stop, before the analyser is destroyed.
     */
    private float rating;
    private float match;

    /**
     * When true, buffers only update the RMS level, so no voice detection runs and recording never
     * stops by itself.
     */
    boolean rmsOnly;

    private AudioLibWrapper analyser;

    private Action transitionListener = new StateTransitionListener(this);

    public SpeechRecorder(Context context) {
        this.context = context;
        analyser = new AudioLibWrapper();
        analyser.initAnalyserLib();
        index = 0;
        rmsOnly = false;

        stateMachine = new StateMachine(RecorderState.STATE_INIT);

        try {
            // From INIT, recording can start directly (running transitionListener) or a sample can
            // load first. STOP goes straight to STOPPED from INIT or either loading state, but
            // during recording it enters the buffer-drain states.
            stateMachine.configure(RecorderState.STATE_INIT).permit(RecorderTrigger.TRIGGER_START_RECORDING, RecorderState.STATE_RECORDING_WAIT_SPEAKING, transitionListener).permit(RecorderTrigger.TRIGGER_START_LOADING, RecorderState.STATE_LOADING).permit(RecorderTrigger.TRIGGER_STOP, RecorderState.STATE_STOPPED);
            stateMachine.configure(RecorderState.STATE_LOADING).permit(RecorderTrigger.TRIGGER_FINISH_LOADING, RecorderState.STATE_LOADING_FINISHED).permit(RecorderTrigger.TRIGGER_STOP, RecorderState.STATE_STOPPED);
            stateMachine.configure(RecorderState.STATE_LOADING_FINISHED).permit(RecorderTrigger.TRIGGER_START_RECORDING, RecorderState.STATE_RECORDING_WAIT_SPEAKING).permit(RecorderTrigger.TRIGGER_STOP, RecorderState.STATE_STOPPED);
            stateMachine.configure(RecorderState.STATE_RECORDING_WAIT_SPEAKING).permit(RecorderTrigger.TRIGGER_START_SPEAKING, RecorderState.STATE_RECORDING_IS_SPEAKING).permit(RecorderTrigger.TRIGGER_STOP, RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY);
            stateMachine.configure(RecorderState.STATE_RECORDING_IS_SPEAKING).permit(RecorderTrigger.TRIGGER_FINISH_SPEAKING, RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY).permit(RecorderTrigger.TRIGGER_STOP, RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY);
            stateMachine.configure(RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY).permit(RecorderTrigger.TRIGGER_ASSUME_BUFFER_EMPTY, RecorderState.STATE_TRY_STOP_ASSUME_BUFFER_EMPTY);
            // A late buffer sends the machine back to waiting; only BUFFER_EMPTY reaches STOPPED,
            // and STOPPED has no outgoing transitions.
            stateMachine.configure(RecorderState.STATE_TRY_STOP_ASSUME_BUFFER_EMPTY).permit(RecorderTrigger.TRIGGER_BUFFER_NOT_EMPTY, RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY).permit(RecorderTrigger.TRIGGER_BUFFER_EMPTY, RecorderState.STATE_STOPPED);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * A refused or failing transition goes to the default uncaught exception handler instead of
     * being thrown to the caller.
     */
    void dispatchTrigger(RecorderTrigger trigger) {
        try {
            stateMachine.fire(trigger);
        } catch (Exception e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    public final void setRmsOnly(boolean r) {
        rmsOnly = r;
    }

    public final void setCallback(RecordingCallback c) {
        this.callback = c;
    }

    public final void setRmsListener(RmsListener rmsListener) {
        this.rmsListener = rmsListener;
    }

    /**
     * Does nothing once stopped or while a stop is pending; the trigger fires before the thread is
     * created.
     */
    public final void startRecording() {
        index = 0;

        if (!isBusy()) {
            dispatchTrigger(RecorderTrigger.TRIGGER_START_RECORDING);

            recordingThreadHolder = new AudioBufferThread(this);

            // start reading after the samples that are already loaded
            if ((sampleLoader != null) && (sampleLoader.getSampleCount() != 0)) {
                recordingThreadHolder.setStartIndex(sampleLoader.getSampleCount());
            }

            recordingThreadHolder.start();
        }
    }

    private boolean isBusy() {
        return isStopPending() || isStopped();
    }

    public final void stopRecording() {
        // if not stopped or stop pending
        if (!isStopped() && !isStopPending()) {
            // In recording states the thread is signalled and joined, so this call blocks until
            // the thread exits, and then finishStop drains. INIT and the loading states have no
            // thread, so the sample is released, the machine jumps to STOPPED and onStopped fires
            // at once.
            if ((stateMachine.getState() != RecorderState.STATE_INIT) && (stateMachine.getState() != RecorderState.STATE_LOADING) && (stateMachine.getState() != RecorderState.STATE_LOADING_FINISHED)) {
                dispatchTrigger(RecorderTrigger.TRIGGER_STOP);
                recordingThreadHolder.stopRequested = true;

                try {
                    recordingThreadHolder.join();
                } catch (InterruptedException e) {
                    AppLogger.logException(e);
                }

                finishStop();
            } else {
                unloadSample();
                dispatchTrigger(RecorderTrigger.TRIGGER_STOP);

                analyser.destroyAnalyserLib();

                if (callback != null) {
                    callback.onStopped();
                }
            }
        }
    }

    final void finishStop() {
        // Second phase: the results are read before destroyAnalyserLib releases the analyser.
        if (stateMachine.getState() == RecorderState.STATE_TRY_STOP_ASSUME_BUFFER_EMPTY) {
            this.rating = analyser.getRating();
            this.match = analyser.getMatch();

            analyser.destroyAnalyserLib();

            dispatchTrigger(RecorderTrigger.TRIGGER_BUFFER_EMPTY);

            if (callback != null) {
                callback.onStopped();
            }
        } else {
            dispatchTrigger(RecorderTrigger.TRIGGER_ASSUME_BUFFER_EMPTY);
            // First phase: the no-argument Handler uses the calling thread's Looper, so the caller
            // needs one. A buffer that arrives meanwhile fires BUFFER_NOT_EMPTY in onBufferRead.
            new Handler().postDelayed(new StopCheckTask(this), 200);
        }
    }

    public final void loadFile(String filename, LoadCallback callback) {
        dispatchTrigger(RecorderTrigger.TRIGGER_START_LOADING);

        unloadSample();
        sampleLoader = SampleLoader.load(filename, context, analyser);
        sampleLoader.setLoadListener(new SampleLoadListener(this, callback));
    }

    private void unloadSample() {
        if (sampleLoader != null) {
            sampleLoader.unload();
        }
    }

    public final float getRating() {
        // Once 100 buffers have been processed the rating is 0; an automatic stop after 101
        // buffers, for example, reports 0.
        if (index >= 100) {
            return 0.0F;
        }

        return rating;
    }

    private void processAudio(short[] buffer) {
        UserPreferences.initialize();
        float[] data = AudioConverter.convert(buffer, UserPreferences.getBufferSize() / 10);
        boolean isInVoice;

        if (rmsOnly) {
            analyser.updateRMS(data, data.length);
            notifyRms();
        } else {
            isInVoice = analyser.process(data, data.length);

            notifyRms();

            // The first voiced buffer moves the machine from waiting to speaking. Recording stops
            // itself when voice ends after speech began, or after more than 100 buffers even with
            // no speech.
            if (isInVoice && (stateMachine.getState() == RecorderState.STATE_RECORDING_WAIT_SPEAKING)) {
                dispatchTrigger(RecorderTrigger.TRIGGER_START_SPEAKING);
            } else if (((!isInVoice && (stateMachine.getState() == RecorderState.STATE_RECORDING_IS_SPEAKING)) || (index > 100))
                    && !isBusy() && recordingThreadHolder != null) {
                // speaking has ended or too many buffers were read
                stopRecording();
            }
        }
    }

    private void notifyRms() {
        if (rmsListener != null) {
            rmsListener.onRmsUpdate(analyser.getRMS());
        }
    }

    @Override
    public final void onBufferRead() {
        // While a stop is pending, buffers are not analysed, and a buffer seen in the assume-empty
        // state restarts the drain wait.
        if (isStopPending()) {
            if (stateMachine.getState() == RecorderState.STATE_TRY_STOP_ASSUME_BUFFER_EMPTY) {
                dispatchTrigger(RecorderTrigger.TRIGGER_BUFFER_NOT_EMPTY);
            }
        } else {
            try {
                // The buffers form a ring: with 4 buffers, index 5 reads buffers[1].
                short[] buffer = this.recordingThreadHolder.buffers[index % recordingThreadHolder.buffers.length];

                ++index;
                processAudio(buffer);
            } catch (Exception e) {
                // A failure in one buffer is logged, and later buffers are still processed.
                AppLogger.logException(e);
            }
        }
    }

    private boolean isStopPending() {
        return (stateMachine.getState() == RecorderState.STATE_TRY_STOP_ASSUME_BUFFER_EMPTY) || (stateMachine.getState() == RecorderState.STATE_TRY_STOP_WAIT_UNTIL_BUFFER_EMPTY);
    }

    private boolean isStopped() {
        return stateMachine.getState() == RecorderState.STATE_STOPPED;
    }

}
