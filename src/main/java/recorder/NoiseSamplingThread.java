/*
 * The run method is the body of a worker thread, while other threads steer it through the volatile
 * flags. Setting paused stops recording at the next loop pass, and the thread then blocks on
 * lock.wait() until something calls notify on lock or interrupts it. Setting quit ends the loop. A
 * pending wait also needs that notify before it can see quit.
 */
package recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.SamplingController;

import utils.AppUtils;

/**
 * Reads the microphone and delivers one level every 300 ms of audio to the controller's listener
 * on the main thread: level = FORMULA_CONST * log10(RMS of the 16-bit samples) + calibration.
 * While paused the recording is stopped and the thread waits on lock; it ends on quit or
 * interrupt and releases the AudioRecord.
 */
public class NoiseSamplingThread implements Runnable {
    public volatile boolean paused;
    /**
     * Records whether startRecording is in effect, so stop and start each run once per pause or
     * resume rather than on every pass.
     */
    public volatile boolean recording;
    public volatile boolean quit;
    public final Object lock = new Object();
    private final SamplingController controller;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NoiseSamplingThread(SamplingController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        int sampleRate = 44100;
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A rate the device does not support gives a negative error code, so the lower rate is
        // tried.
        if (minBuffer <= 0) {
            sampleRate = 8000;
            minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        }
        // 300 ms of samples
        short[] block = new short[sampleRate * 3 / 10];
        AudioRecord record = null;
        try {
            // The buffer holds at least one full block at two bytes per sample, e.g. 44100 * 3 /
            // 10 = 13230 samples, which is 26460 bytes.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, block.length * 2));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            while (!quit && !Thread.currentThread().isInterrupted()) {
                if (paused) {
                    if (recording) {
                        record.stop();
                        recording = false;
                    }
                    synchronized (lock) {
                        // The wait sits in a loop so a spurious wakeup, or one with paused still
                        // set, goes back to waiting.
                        while (paused && !quit) {
                            lock.wait();
                        }
                    }
                    continue;
                }
                if (!recording) {
                    record.startRecording();
                    recording = true;
                }
                int filled = 0;
                while (filled < block.length && !paused && !quit) {
                    // A read can return fewer samples than asked for, so filling goes on from the
                    // offset, checking pause and quit between reads.
                    int read = record.read(block, filled, block.length - filled);
                    if (read < 0) {
                        throw new IllegalStateException("AudioRecord read error " + read);
                    }
                    filled += read;
                }
                // a block cut short by pause or quit is dropped
                if (filled == block.length) {
                    deliver(System.currentTimeMillis(), level(block));
                }
            }
        } catch (InterruptedException e) {
            // asked to end
        } catch (Exception e) {
            AppUtils.logError("noise sampling fail", e);
        } finally {
            recording = false;
            if (record != null) {
                try {
                    // The stop call can throw if recording never started, which is why its failure
                    // is ignored before release.
                    record.stop();
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }

    private float level(short[] block) {
        double sum = 0;
        for (short s : block) {
            sum += (double) s * s;
        }
        // For example, samples all at ±1000 give an RMS of 1000, and 20 * log10(1000) = 60 dB
        // before calibration.
        double rms = Math.sqrt(sum / block.length);
        Context context = controller.context;
        // The preferences are read for each block, so a changed constant takes effect on the next
        // 300 ms.
        float formulaConst = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getFloat("FORMULA_CONST", 20f);
        // silence (RMS below 1) reads as 0 dB before calibration
        float level = (float) (formulaConst * Math.log10(Math.max(rms, 1.0))) + AppUtils.getCalibration(context);
        // With a negative calibration the result can drop below zero, e.g. 3 dB - 5 dB, and it is
        // clamped to 0.
        return Math.max(level, 0f);
    }

    private void deliver(final long timestamp, final float level) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A posted runnable can run after quit is set, so quit is checked again here on
                // the main thread.
                if (!quit) {
                    controller.listener.onNoiseSample(timestamp, level);
                }
            }
        });
    }
}
