/*
 * Allocates four buffers sized from the user's buffer-size preference, then reads into them in
 * turn until stopRequested is set or a read fails. Each read advances label and posts the listener
 * to the main looper. Once created, the recorder is released in every case.
 */
package com.cydelix.mobile.android.en.audiolib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.cydelix.mobile.android.en.model.UserPreferences;

/**
 * Reads the microphone (16 kHz mono PCM 16-bit) into rotating buffers of a tenth of the buffer size
 * and tells its listener about each one on the main thread.
 */
public final class AudioBufferThread extends Thread {
    static final int SAMPLE_RATE = 16000;

    /**
     * Volatile, so a stop requested from another thread is seen by the loop.
     */
    volatile boolean stopRequested;
    final short[][] buffers;
    /** Sample position after the last buffer read, counted from the start index. */
    volatile int label;
    private final AudioBufferListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AudioBufferThread(AudioBufferListener listener) {
        this.listener = listener;
        UserPreferences.initialize();
        buffers = new short[4][UserPreferences.getBufferSize() / 10];
    }

    public void setStartIndex(int startIndex) {
        label = startIndex;
    }

    @Override
    public void run() {
        // Example: a preference of 16000 gives 1600-sample buffers of 0.1 s each, and a recorder
        // buffer of at least 32000 bytes, room for ten of them.
        int bytes = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), buffers[0].length * 20);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bytes);
        try {
            record.startRecording();
            for (int i = 0; !stopRequested; i++) {
                // Each buffer is reused four reads later.
                short[] buffer = buffers[i % buffers.length];
                if (record.read(buffer, 0, buffer.length) < 0) {
                    // A negative count is an error code from the recorder, and it ends the loop.
                    break;
                }
                label += buffer.length;
                handler.post(listener::onBufferRead);
            }
            record.stop();
        } finally {
            record.release();
        }
    }
}
