// Stand-in for MPAndroidChart (not served by any registry here): dp to pixel conversion.
package com.github.mikephil.charting.chartutils;

import android.content.res.Resources;

public final class ChartUtils {

    private ChartUtils() {
        throw new AssertionError("no instances");
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
