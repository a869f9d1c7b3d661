/* Stand-in for MPAndroidChart's LineData (library not served here): the chart's data sets, addressed by index. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> mDataSets = new ArrayList<>();

    /** Null when there is no set at that index. */
    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public void addDataSet(ILineDataSet set) { mDataSets.add(set); }
    public void addEntry(Entry e, int dataSetIndex) { mDataSets.get(dataSetIndex).addEntry(e); }
    /** Removes all data sets. */
    public void clearValues() { mDataSets.clear(); }
    /** Extents are computed when drawing, so nothing is cached here. */
    public void notifyDataChanged() { }
    public void setValueTextColor(int color) { }
}
