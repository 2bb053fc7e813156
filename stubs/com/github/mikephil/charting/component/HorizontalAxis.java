// Stand-in for MPAndroidChart (not served by any registry here): a chart axis. The stand-in chart scales its
// line to axisMinimum..axisMaximum; the other fields only hold what the app sets.
package com.github.mikephil.charting.component;

public class HorizontalAxis {

    public int labelCount;
    public boolean forceLabels;
    public boolean enabled = true;
    public int textColor;
    public int position;
    public boolean drawAxisLine;
    public int axisLineColor;
    public float axisMinimum;
    public float axisMaximum;

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }
}
