package com.allalor.sound.meter.ui;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * A generated tone as the microphone: a 1 kHz square wave of the given amplitude, handed to
 * Robolectric's AudioRecord shadow and paced like a real microphone (a read of n samples takes
 * n / sampleRate seconds). A square wave's RMS and peak both equal its amplitude.
 */
public final class ToneMicrophone implements ShadowAudioRecord.AudioRecordSource {

    /**
     * Volatile: a test may change the level while another thread reads.
     */
    public volatile int amplitude;
    private volatile int sampleRate = 44100;
    private long position;

    private ToneMicrophone(int amplitude) {
        this.amplitude = amplitude;
    }

    /** Makes every AudioRecord read this tone; the provider returns the same source each time. */
    public static ToneMicrophone install(int amplitude) {
        ToneMicrophone tone = new ToneMicrophone(amplitude);
        ShadowAudioRecord.setSourceProvider(record -> {
            tone.sampleRate = record.getSampleRate();
            return tone;
        });
        return tone;
    }

    @Override
    public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
        // At 44100 Hz: 22 samples per half period, about 1002 Hz; at least 1 so rates below 2000
        // Hz don't divide by zero.
        int halfPeriod = Math.max(1, sampleRate / 2000);
        for (int i = 0; i < size; i++, position++) {
            buffer[offset + i] = (short) ((position / halfPeriod) % 2 == 0 ? amplitude : -amplitude);
        }
        try {
            // 4410 samples at 44100 Hz take 100 ms.
            Thread.sleep(size * 1000L / sampleRate);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}
