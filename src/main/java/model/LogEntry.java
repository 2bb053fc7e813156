package model;

import java.io.File;
import java.io.Serializable;

/**
 * Summary of one saved log file (lines "yyyy-MM-dd HH:mm:ss.SSS|value", one every 300 ms).
 * Passed to HisDetailActivity as the "LOG_FILE_INFO" extra.
 */
public class LogEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    public File file;
    public String fileName;
    public String note;
    /** Time of the first sample, in ms. */
    public long time;
    /** Length of the recording in ms, 300 ms a sample. */
    public long duration;
    public float min;
    public float max;
    public float avg;
    public int count;
    /** The time shown as the detail screen's title; taken from time when the file is set. */
    public long titleData;

    public void setFile(File file) {
        this.file = file;
        this.fileName = file.getName();
        // time must be set before setFile, or the title keeps the old value.
        this.titleData = time;
    }

    public void addValue(float value) {
        // The first value sets both min and max, whatever the defaults are.
        if (count == 0 || value < min) {
            min = value;
        }
        if (count == 0 || value > max) {
            max = value;
        }
        // Running mean: avg 50 over 2 samples plus 80 gives (100 + 80) / 3 = 60.
        avg = (avg * count + value) / (count + 1);
        count++;
        // For example, 10 samples give 3000 ms.
        duration = count * 300L;
    }
}
