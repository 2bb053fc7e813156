// Stand-in for MPAndroidChart (not served by any registry here): a line data set. The stand-in chart draws
// it as a plain polyline in its first colour; mode, cubicIntensity, drawCircles and the highlight
// flags only hold what the app sets.
package com.github.mikephil.charting.plot;

import java.util.ArrayList;
import java.util.List;

public class LineSeries extends Series {

    public int mode;
    public float cubicIntensity;
    public boolean drawCircles = true;
    public List<Integer> colors = new ArrayList<>();
    public boolean highlightVertical = true;
    public boolean highlightHorizontal = true;

    public LineSeries(List<ChartEntry> entries) {
        super(entries);
    }
}
