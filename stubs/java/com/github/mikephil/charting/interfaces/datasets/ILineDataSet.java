/* Stand-in for MPAndroidChart's ILineDataSet (library not served here): what LineData and LineChart read of a set. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    void addEntry(Entry e);

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    float getLineWidth();
}
