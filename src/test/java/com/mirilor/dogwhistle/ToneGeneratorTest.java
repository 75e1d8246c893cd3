/*
 * Tests ToneGenerator against a shadow AudioTrack, RecordingTrack. The shadow replaces the native
 * write and volume calls with ones that record the first buffer written on the main thread, the
 * last volume and the track that received it. The test plays, writes another buffer, pauses, stops
 * and plays again. assertSine() checks the samples against a full-scale sine at a 44100 Hz sample
 * rate, and WhistleActivityTest reuses both the shadow and assertSine().
 */
package com.mirilor.dogwhistle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

// Job 14.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToneGeneratorTest.RecordingTrack.class)
public class ToneGeneratorTest {

    /** Keeps the first buffer the main thread writes, the last volume set and the track it went to. */
    @Implements(AudioTrack.class)
    public static class RecordingTrack extends ShadowAudioTrack {
        /**
         * These fields are volatile because other threads may call into the shadow; only the main
         * thread's first write is kept, until a test sets written back to null.
         */
        static volatile short[] written;
        static volatile float volume;
        static volatile AudioTrack track;
        @RealObject AudioTrack real;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            if (written == null && Looper.myLooper() == Looper.getMainLooper()) {
                // Only the written span is copied, so later changes to the caller's array do not
                // touch the record.
                written = Arrays.copyOfRange(data, offset, offset + size);
            }
            // Reporting every sample as written means the caller never has a remainder to write
            // again.
            return size;
        }

        @Implementation
        protected void native_setVolume(float left, float right) {
            // Only equal volumes on both channels are accepted, so one recorded value describes
            // both.
            assertEquals(left, right, 0);
            volume = left;
            track = real;
        }
    }

    /** Asserts a full-scale sine (of either sign) of the frequency from sample number start of the tone. */
    static void assertSine(int frequency, int start, short[] samples) {
        double[] sine = new double[samples.length];
        // The sum correlates the samples with the sine; its sign tells whether the tone is
        // inverted.
        double sign = 0;
        for (int i = 0; i < samples.length; i++) {
            // For example, at 1000 Hz sample 11 gives sin(2π·11·1000/44100) ≈ sin(1.567) ≈ 1, so
            // the expected value is ±32767.
            sine[i] = Math.sin(2 * Math.PI * (start + i) * frequency / 44100.0);
            sign += sine[i] * samples[i];
        }
        for (int i = 0; i < samples.length; i++) {
            // Each sample may be off by at most 3 from the scaled sine.
            assertEquals(Math.signum(sign) * 32767 * sine[i], samples[i], 3);
        }
    }

    @Before
    public void clear() {
        RecordingTrack.written = null;
    }

    @Test
    public void playsSineAtFrequencyAndVolumeThroughPauseStopAndReplay() {
        ToneGenerator tone = new ToneGenerator();
        tone.setFrequency(1000);
        tone.setVolume(30);
        // A volume of 30 reaches the track as 0.3, as a fraction of 100.
        assertEquals(0.3f, RecordingTrack.volume, 1e-6);
        // The track is captured from the volume call, before play() starts it.
        AudioTrack track = RecordingTrack.track;
        tone.play();
        assertTrue(tone.isPlaying());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        short[] first = RecordingTrack.written;
        assertTrue(first.length > 100);
        assertSine(1000, 0, first);
        RecordingTrack.written = null;
        tone.writeBuffer();
        // The next buffer continues the sine from where the first one ended, with no break in
        // phase.
        assertSine(1000, first.length, RecordingTrack.written);

        tone.pause();
        assertFalse(tone.isPlaying());
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());
        tone.play();
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());

        tone.stop();
        assertFalse(tone.isPlaying());
        // stop() leaves the old track uninitialized.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        // The volume is cleared so the check below shows that the replay sets it again.
        RecordingTrack.volume = 0;
        tone.play();
        assertTrue(tone.isPlaying());
        // Playing after stop() uses a new track, which gets the same 0.3 volume.
        assertNotSame(track, RecordingTrack.track);
        assertEquals(0.3f, RecordingTrack.volume, 1e-6);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, RecordingTrack.track.getPlayState());
        tone.stop();
    }
}
