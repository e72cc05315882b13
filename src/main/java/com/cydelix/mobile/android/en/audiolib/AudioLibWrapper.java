/*
 * Keeps a running voice analysis over float audio buffers. process sets the level, appends 10 ms
 * frame levels to a growing envelope and tracks voice onset and offset with a hangover. setSample
 * turns the sample into frame levels by the same routine, so both envelopes have the same frame
 * rate. getMatch trims both to their voiced span, scales each to its peak and compares 32 spaced
 * points; getRating also weighs in the length ratio. initAnalyserLib clears the envelope, the
 * voice state and also the sample, so a sample must be set after it, not before.
 */
package com.cydelix.mobile.android.en.audiolib;

import java.util.Arrays;

/**
 * The speech analyser: level (RMS), voice onset and offset, and how well the energy envelope of
 * the recording matches that of the loaded sample.
 */
public final class AudioLibWrapper {
    /** Envelope frame: 10 ms at 16 kHz. */
    static final int FRAME = 160;
    /** RMS above which sound counts as voice. */
    static final float THRESHOLD = 0.02f;
    /** Quiet buffers in a row that end the voice. */
    static final int HANGOVER = 3;
    /**
     * Number of points at which getMatch compares the two voiced envelopes.
     */
    private static final int POINTS = 32;

    private float rms;
    private boolean inVoice;
    private int quiet;
    private float[] sample;
    private float[] envelope;
    /**
     * Envelope slots in use; the array itself may be longer, as it grows by doubling.
     */
    private int frames;

    public void initAnalyserLib() {
        destroyAnalyserLib();
        inVoice = false;
        quiet = 0;
    }

    public void destroyAnalyserLib() {
        sample = new float[0];
        envelope = new float[64];
        frames = 0;
    }

    void setSample(float[] samples) {
        // Stored as frame levels rather than raw samples so it lines up with the recording's
        // envelope; null becomes empty, which voiced treats as no voice.
        sample = samples == null ? new float[0] : frameRms(samples, samples.length);
    }

    public void updateRMS(float[] data, int count) {
        // Level of the first count values only; a count of 0 gives 0.
        rms = rms(data, 0, count);
    }

    /** Adds a buffer to the recording; true while the voice lasts. */
    public boolean process(float[] data, int count) {
        updateRMS(data, count);
        // Samples that don't fill a whole 160-sample frame are dropped: 1000 samples give 6 frames
        // and the last 40 are lost.
        float[] added = frameRms(data, count);
        // Grows to twice the needed size so later appends rarely copy: 60 frames used plus 6 new
        // on 64 slots becomes 132 slots.
        if (frames + added.length > envelope.length) {
            envelope = Arrays.copyOf(envelope, (frames + added.length) * 2);
        }
        System.arraycopy(added, 0, envelope, frames, added.length);
        frames += added.length;
        // One loud buffer starts the voice, but only HANGOVER quiet buffers in a row end it, and
        // any loud buffer resets that count, so short pauses don't cut it.
        if (rms > THRESHOLD) {
            inVoice = true;
            quiet = 0;
        } else if (inVoice && ++quiet >= HANGOVER) {
            inVoice = false;
        }
        return inVoice;
    }

    public float getRMS() {
        return rms;
    }

    /** Likeness in [0, 1] of the voiced envelopes of recording and sample, each scaled to its peak. */
    public float getMatch() {
        float[] a = voiced(sample, sample.length);
        float[] b = voiced(envelope, frames);
        if (a == null || b == null) {
            return 0;
        }
        float diff = 0;
        for (int i = 0; i < POINTS; i++) {
            // i * length / POINTS picks 32 evenly spaced frames whatever the length: of 64 frames
            // every second one, of fewer than 32 some repeat.
            diff += Math.abs(a[i * a.length / POINTS] - b[i * b.length / POINTS]);
        }
        // Mean absolute difference of values that lie in [0, 1] after scaling, so identical shapes
        // give 1.
        return Math.max(0, 1 - diff / POINTS);
    }

    /** The match weighed by the likeness of the voiced lengths; with no sample, 1 if there was voice. */
    public float getRating() {
        float[] a = voiced(sample, sample.length);
        float[] b = voiced(envelope, frames);
        if (a == null || b == null) {
            // Without a voiced sample the rating is 1 if the recording had voice and 0 if not; a
            // silent recording always gives 0.
            return b == null ? 0 : 1;
        }
        // Voiced spans of 40 and 50 frames with a match of 0.9 give 0.9 * 40 / 50 = 0.72.
        return getMatch() * Math.min(a.length, b.length) / Math.max(a.length, b.length);
    }

    private static float[] frameRms(float[] data, int count) {
        // Whole frames only, by integer division.
        float[] out = new float[count / FRAME];
        for (int i = 0; i < out.length; i++) {
            out[i] = rms(data, i * FRAME, (i + 1) * FRAME);
        }
        return out;
    }

    private static float rms(float[] data, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += data[i] * data[i];
        }
        // Sum kept in double; an empty range returns 0 instead of dividing by zero.
        return to > from ? (float) Math.sqrt(sum / (to - from)) : 0;
    }

    /** The frames from the first to the last above the threshold, scaled to their peak; null if none. */
    private static float[] voiced(float[] env, int count) {
        int first = 0;
        int last = count - 1;
        // Trims frames at or below THRESHOLD from both ends; quiet frames inside the span stay.
        while (first <= last && env[first] <= THRESHOLD) {
            first++;
        }
        while (last >= first && env[last] <= THRESHOLD) {
            last--;
        }
        if (first > last) {
            return null;
        }
        float[] out = Arrays.copyOfRange(env, first, last + 1);
        float peak = 0;
        for (float v : out) {
            peak = Math.max(peak, v);
        }
        for (int i = 0; i < out.length; i++) {
            // The peak is above THRESHOLD because the first kept frame passed it, so this never
            // divides by zero; the peak frame becomes 1.
            out[i] /= peak;
        }
        return out;
    }
}
