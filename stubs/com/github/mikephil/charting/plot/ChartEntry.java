// Stand-in for MPAndroidChart (not served by any registry here): one point of a chart.
package com.github.mikephil.charting.plot;

public class ChartEntry {

    public float x;
    public float y;

    public ChartEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
