// Stand-in for MPAndroidChart (not served by any registry here): a data set of a chart's data
// (LinePlotData.dataSets holds these).
package com.github.mikephil.charting.series;

public interface DataSeries {
}
