/*
 * Scales 16-bit PCM to floats; SampleLoader runs it over the whole data chunk of a WAV asset.
 */
package com.cydelix.mobile.android.en.audiolib;

public final class AudioConverter {

    /** The first count samples of 16-bit PCM as floats in [-1, 1). */
    public static float[] convert(short[] pcm, int count) {
        float[] out = new float[count];
        for (int i = 0; i < count; i++) {
            // Dividing by 32768 maps -32768 to exactly -1 and 32767 to just under 1; count above
            // pcm.length throws.
            out[i] = pcm[i] / 32768f;
        }
        return out;
    }
}
