// Stand-in for MPAndroidChart (not served by any registry here): a chart's description or legend.
// It holds what the app sets; the stand-in chart draws no text.
package com.github.mikephil.charting.component;

public class DescriptionLabel {

    public String text;
    public int textColor;
    public float textSize;
    public boolean enabled = true;
}
