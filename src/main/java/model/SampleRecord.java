package model;

/**
 * One measured level and the time it was taken, waiting to be written to the log file.
 */
public class SampleRecord {
    /**
     * Wall-clock ms, written as the line's yyyy-MM-dd HH:mm:ss.SSS stamp.
     */
    public final long timestamp;
    public final float level;

    public SampleRecord(long timestamp, float level) {
        this.timestamp = timestamp;
        this.level = level;
    }
}
