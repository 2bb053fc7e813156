// Stand-in for MPAndroidChart (not served by any registry here): the data of a line chart.
package com.github.mikephil.charting.plot;

import com.github.mikephil.charting.series.DataSeries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePlotData {

    public List<DataSeries> dataSets;

    public LinePlotData(DataSeries... sets) {
        this.dataSets = new ArrayList<>(Arrays.asList(sets));
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public DataSeries getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    /** Call after changing a data set's entries. */
    public void notifyDataChanged() {
        for (DataSeries set : dataSets) {
            if (set instanceof Series) {
                ((Series) set).notifyDataSetChanged();
            }
        }
    }
}
