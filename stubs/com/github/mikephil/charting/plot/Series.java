// Stand-in for MPAndroidChart (not served by any registry here): a data set: its entries, kept in x order
// so the chart's line runs left to right.
package com.github.mikephil.charting.plot;

import com.github.mikephil.charting.series.DataSeries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Series implements DataSeries {

    private static final Comparator<ChartEntry> BY_X = new Comparator<ChartEntry>() {
        @Override
        public int compare(ChartEntry a, ChartEntry b) {
            return Float.compare(a.x, b.x);
        }
    };

    public boolean drawValues = true;
    public List<ChartEntry> entries;

    public Series(List<ChartEntry> entries) {
        this.entries = entries == null ? new ArrayList<ChartEntry>() : entries;
        notifyDataSetChanged();
    }

    public void addEntry(ChartEntry entry) {
        entries.add(entry);
    }

    /** Call after changing the entries: puts them back in x order. */
    public void notifyDataSetChanged() {
        // MPAndroidChart's notifyDataSetChanged only recalculates min and max; this stub also
        // sorts by x.
        Collections.sort(entries, BY_X);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public ChartEntry getEntryForIndex(int index) {
        return entries.get(index);
    }
}
