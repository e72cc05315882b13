/*
 * Tests SpeechRecorder by swapping the platform microphone for a fake source that plays the
 * `sound` samples and then endless silence. Each test either starts recording or loads a reference
 * sample first. runUntil then pumps the main looper until the recorder's callback sets `stopped`.
 * The tests then check recorder.index, which counts buffers consumed, along with getRating and the
 * RMS levels. The fake source and the recorder share `reads` and recorder.index, which keeps
 * delivery in step with consumption.
 */
package com.cydelix.mobile.android.en.audiolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydelix.mobile.android.en.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecorderTest {
    private SpeechRecorder recorder;
    /** What the microphone hears first; silence follows. */
    private short[] sound = new short[0];
    /**
     * Number of buffers the fake source has handed out. Buffer n carries samples n*size up to
     * n*size+size-1 of `sound`.
     */
    private int reads;
    private boolean stopped;

    @Before
    public void setUp() {
        AppConfig.context = RuntimeEnvironment.getApplication();
        recorder = new SpeechRecorder(AppConfig.context);
        // Every test waits on this flag, so the callback is the only signal that recording has
        // ended.
        recorder.setCallback(() -> stopped = true);
        reads = 0;
        stopped = false;
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // like a microphone in real time: the next buffer comes once the last one was taken
                for (int i = 0; i < 100 && recorder.index < reads; i++) {
                    sleep(2);
                }
                for (int i = 0; i < size; i++) {
                    // Example: with size 1024 and reads 2, samples 2048..3071 are copied. Any
                    // index past sound.length yields 0, which is how silence follows the tone.
                    int at = reads * size + i;
                    data[offset + i] = at < sound.length ? sound[at] : 0;
                }
                reads++;
                return size;
            }
        });
    }

    @Test
    public void speechThenSilenceStopsByItselfWithARating() throws Exception {
        sound = wav("tone_b.wav");
        recorder.startRecording();
        runUntil(() -> stopped);
        // Fewer than ten buffers means the recording ended on the silence after the tone, not at
        // the buffer limit.
        assertTrue(recorder.index < 10);
        assertEquals(1f, recorder.getRating(), 0f);
    }

    @Test
    public void silenceStopsAfterTheBufferLimit() {
        recorder.startRecording();
        runUntil(() -> stopped);
        // With nothing but silence, the recording ends only by count, after 101 buffers. No speech
        // was heard, so the rating stays 0.
        assertEquals(101, recorder.index);
        assertEquals(0f, recorder.getRating(), 0f);
    }

    @Test
    public void stopWhileTheSampleLoadsReportsStopped() {
        boolean[] loaded = {false};
        recorder.loadFile("tone_a.wav", () -> loaded[0] = true);
        // Stopping before the asynchronous load completes fires the stop callback at once. The
        // load's completion runnable must never run, even after waiting 300 ms and draining the
        // main looper.
        recorder.stopRecording();
        assertTrue(stopped);
        sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loaded[0]);
    }

    @Test
    public void theSampleItselfRatesHigherThanAnotherSound() throws Exception {
        float other = rateAgainstToneA("tone_b.wav");
        // Calling setUp again gives a fresh recorder and zeroes reads and stopped, which the first
        // rating run used up.
        setUp();
        float same = rateAgainstToneA("tone_a.wav");
        assertTrue(same > 0.9f && other < same);
    }

    @Test
    public void rmsOnlyReportsLevelsUntilStopped() throws Exception {
        List<Float> levels = new ArrayList<>();
        // In RMS-only mode the recorder reports a level per buffer and does not stop on silence;
        // only stopRecording ends it.
        recorder.setRmsOnly(true);
        recorder.setRmsListener(levels::add);
        sound = wav("tone_b.wav");
        recorder.startRecording();
        // Waiting for eight buffers guarantees that levels.get(7) exists.
        runUntil(() -> recorder.index >= 8);
        assertFalse(stopped);
        recorder.stopRecording();
        runUntil(() -> stopped);
        // The first buffer comes from the tone and measures about 0.35. By buffer 7 the tone is
        // over, so the level is exactly 0.
        assertEquals(0.35f, levels.get(0), 0.01f);
        assertEquals(0f, levels.get(7), 0f);
    }

    private float rateAgainstToneA(String heard) throws Exception {
        sound = wav(heard);
        // startRecording is the load's completion callback, so recording begins only once tone_a
        // is loaded as the reference for the rating.
        recorder.loadFile("tone_a.wav", recorder::startRecording);
        runUntil(() -> stopped);
        return recorder.getRating();
    }

    private static void runUntil(BooleanSupplier done) {
        // Each round sleeps 1 ms of real time so the recorder thread can run, then advances the
        // paused main looper by 10 ms to deliver posted callbacks. After 2000 rounds the final
        // assert fails the test.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            sleep(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    private static short[] wav(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("sounds/" + name)) {
            byte[] bytes = in.readAllBytes();
            // Skips a fixed 44-byte header and reads 16-bit little-endian samples. For example, a
            // 1044-byte file gives (1044 - 44) / 2 = 500 samples.
            short[] pcm = new short[(bytes.length - 44) / 2];
            ByteBuffer.wrap(bytes, 44, pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
            return pcm;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
