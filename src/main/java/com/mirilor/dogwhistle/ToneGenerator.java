/*
 * Makes a tone by stepping through a one-period waveform table and streaming the samples to a mono
 * 16-bit AudioTrack at 44100 Hz. play() builds the track again if needed, queues one buffer and
 * starts it; the caller then keeps calling writeBuffer() on its own thread while isPlaying() is
 * true, and pause() or stop() clear that flag so the loop ends. The phase field carries over
 * between writeBuffer() calls, so the wave continues across buffers, and changes to frequency or
 * waveform take effect on the next samples written.
 */
package com.mirilor.dogwhistle;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class ToneGenerator {
    private final int sampleRate = 44100;
    private AudioTrack audioTrack;
    private int phase;
    private int frequency = 15000;
    private int volume = 50;
    /**
     * The minimum buffer size AudioTrack reports for this format. It also sets the number of
     * samples in buffer and the buffer size handed to the track.
     */
    private int bufferSize;
    private short[] buffer;
    // waveform tables
    private short[] sineTable;
    private short[] pulseTable;
    private short[] noiseTable;
    private short[] triangleTable;
    // pointer to the currently selected waveform table
    private short[] waveform;

    private boolean playing = false;

    public ToneGenerator() {
        // get the minimum buffer size and allocate the buffer
        bufferSize = AudioTrack.getMinBufferSize(
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        // This must be allocated before createAudioTrack(), which reads buffer.length.
        buffer = new short[bufferSize];
        waveform = new short[sampleRate];

        // create the AudioTrack
        audioTrack = createAudioTrack();

        // allocate all tables
        pulseTable    = new short[sampleRate];
        sineTable     = new short[sampleRate];
        noiseTable    = new short[sampleRate];
        triangleTable = new short[sampleRate];

        // build the sine table and point waveform to it by default
        sineTable = buildSineTable();
        waveform = sineTable;
    }

    /**
     * The table holds exactly one period over sampleRate entries, so index i is i/44100 of a
     * cycle. Multiplying by Short.MIN_VALUE scales the wave to the 16-bit range with its sign
     * inverted.
     */
    private short[] buildSineTable() {
        short[] waveform = new short[sampleRate];
        // one full sine period spread over the table
        for (int i = 0; i < sampleRate; i++) {
            waveform[i] = (short) (Math.sin(i * 6.2831855F / sampleRate) * Short.MIN_VALUE);
        }
        return waveform;
    }


    public void writeBuffer() {
        // elementary approach: buffer = waveform samples
        for (int i = 0; i < buffer.length; ++i) {
            // Because the index advances by the frequency on each sample, the output has that many
            // cycles per second. At 15000 Hz the phase goes 0, 15000, 30000, then 45000 wraps to
            // 900. The phase must stay non-negative for the index to be valid.
            phase = phase % waveform.length;
            buffer[i] = waveform[phase];
            phase += getFrequency();
        }
        try {
            // In streaming mode this write blocks until the track has queued the samples, which
            // paces the caller's loop.
            audioTrack.write(buffer, 0, buffer.length);
        } catch (IllegalStateException e) {
            Log.e("AudioTrack", "Exception in write(): ", e);
        }
    }

    public int getFrequency() {
        return frequency;
    }

    public boolean isPlaying() {
        return playing;
    }

    public AudioTrack createAudioTrack() {
        AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                buffer.length,
                AudioTrack.MODE_STREAM);
        // volume is a percentage: 50 gives half of the track's maximum volume on both channels. It
        // is kept in a field so that a rebuilt track gets the same level.
        float channelVolume = volume / (float) 100;
        at.setStereoVolume(channelVolume * at.getMaxVolume(), channelVolume * at.getMaxVolume());
        return at;
    }

    public void pause() {
        // The flag is cleared first so the writer loop can exit. flush drops the queued samples so
        // that the next play() starts fresh.
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            setPlaying(false);
            audioTrack.pause();
            audioTrack.flush();
        }
    }

    public void play() {
        // Once stop() has released the track it is no longer initialized, so the next play()
        // builds a new one.
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) audioTrack = createAudioTrack();
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            setPlaying(true);
            // One buffer is queued before playback starts so that output begins with data.
            writeBuffer();
            audioTrack.play();
        }
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        float channelVolume = volume / (float) 100;
        audioTrack.setStereoVolume(channelVolume * audioTrack.getMaxVolume(), channelVolume * audioTrack.getMaxVolume());
    }

    /**
     * This only swaps which table writeBuffer reads; phase is kept, so the new shape picks up at
     * the same point in the cycle.
     */
    public void selectWaveform(int waveformNumber) {
        // 0: Sine      1: Triangle
        // 2: Pulse     3: Noise
        // anything else: Sine
        switch (waveformNumber) {
            case 1: {
                waveform = triangleTable;
                break;
            }
            case 2: {
                waveform = pulseTable;
                break;
            }
            case 3: {
                waveform = noiseTable;
                break;
            }
            case 0: {
                waveform = sineTable;
                break;
            }
            default: {
                waveform = sineTable;
                break;
            }
        }
    }

    public void stop() {
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            setPlaying(false);
            audioTrack.pause();
            audioTrack.flush();
            // Unlike pause(), this also frees the track, so only a later play() can sound again.
            audioTrack.release();
        }
    }
}
