/*
 * load starts a new thread running run, which reads the whole asset into memory, walks the WAV
 * chunks to the data chunk and converts it to floats. The result, or null on any failure, is
 * posted to the main looper, where finish stores it in the analyser and tells the listener unless
 * unload came first. When load is called on the main thread, a listener set in the same step is
 * always in place before finish runs.
 */
package com.cydelix.mobile.android.en.audiolib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.logging.core.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Loads a phrase's sample sound, the asset sounds/&lt;filename&gt; (WAV, 16 kHz mono PCM 16-bit), on a
 * background thread and hands it to the analyser on the main thread.
 */
public final class SampleLoader implements Runnable {
    /**
     * Chunk id compared with each chunk's first four bytes, read as a little-endian int, to find
     * the PCM data.
     */
    private static final int DATA_CHUNK = 0x61746164;

    private final String filename;
    private final Context context;
    private final AudioLibWrapper analyser;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SampleLoadListener listener;
    /**
     * Set by unload; a later finish then drops its result, so an unloaded sample is never put back
     * into the analyser.
     */
    private volatile boolean unloaded;
    /**
     * Float sample count; 0 before finish, after a failed load and after unload.
     */
    private int sampleCount;

    private SampleLoader(String filename, Context context, AudioLibWrapper analyser) {
        this.filename = filename;
        this.context = context;
        this.analyser = analyser;
    }

    public static SampleLoader load(String filename, Context context, AudioLibWrapper analyser) {
        SampleLoader loader = new SampleLoader(filename, context, analyser);
        // One thread per load; nothing joins or stops it, and unload only makes its result
        // ignored.
        new Thread(loader).start();
        return loader;
    }

    @Override
    public void run() {
        float[] samples = null;
        try (InputStream in = context.getAssets().open("sounds/" + filename)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            byte[] bytes = out.toByteArray();
            ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // RIFF chunks start after the 12-byte file header; each has an 8-byte id and size
            // header then size bytes, so at jumps chunk by chunk until the data chunk, and a file
            // without one throws out of range.
            int at = 12;
            while (wav.getInt(at) != DATA_CHUNK) {
                at += 8 + wav.getInt(at + 4);
            }
            // Byte size halved gives the 16-bit sample count: 32000 bytes give 16000 samples, one
            // second at 16 kHz mono.
            short[] pcm = new short[wav.getInt(at + 4) / 2];
            ByteBuffer.wrap(bytes, at + 8, pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
            samples = AudioConverter.convert(pcm, pcm.length);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // Effectively final copy so the lambda can capture it.
        float[] loaded = samples;
        handler.post(() -> finish(loaded));
    }

    private void finish(float[] samples) {
        if (unloaded) {
            return;
        }
        // setSample converts to frame levels; a null result clears the sample.
        analyser.setSample(samples);
        sampleCount = samples == null ? 0 : samples.length;
        if (listener != null) {
            listener.onSampleLoaded();
        }
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setLoadListener(SampleLoadListener listener) {
        this.listener = listener;
    }

    public void unload() {
        unloaded = true;
        // Clears the sample now; the flag stops a pending finish from setting it again.
        analyser.setSample(null);
        sampleCount = 0;
    }
}
