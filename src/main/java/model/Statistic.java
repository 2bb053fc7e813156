package model;

import java.io.Serializable;

/**
 * Running statistics of the current measurement (MainActivity.onNoiseSample updates them; the
 * object survives recreation through the saved state).
 */
public class Statistic implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Float.MAX_VALUE until the first sample. */
    public float minValue = Float.MAX_VALUE;
    /**
     * This starts at 0; measured levels are never below 0, so the first sample raises it or leaves
     * it at 0.
     */
    public float maxValue;
    public int count;
    public float sum;
    public float average;
    public long elapsedMillis;
}
