package recorder;

/**
 * Receives each measured level on the main thread.
 */
public interface SampleListener {
    /**
     * timestamp is wall-clock ms at the end of the block; level is in dB after calibration and
     * never below 0.
     */
    void onNoiseSample(long timestamp, float level);
}
