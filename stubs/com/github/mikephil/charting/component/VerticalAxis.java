// Stand-in for MPAndroidChart (not served by any registry here): a vertical (value) axis.
package com.github.mikephil.charting.component;

public class VerticalAxis extends HorizontalAxis {

    public int labelPosition;
}
