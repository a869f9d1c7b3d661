/* Stand-in for MPAndroidChart's AxisBase (library not served here): keeps the range the app sets; labels, lines
   and grid are not drawn. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float mMin = Float.NaN, mMax = Float.NaN;

    public void setAxisMinimum(float min) { mMin = min; }
    public void setAxisMaximum(float max) { mMax = max; }
    /** NaN until the app sets it; the chart then uses the data's own extent. */
    public float getAxisMinimum() { return mMin; }
    public float getAxisMaximum() { return mMax; }
    public void setDrawGridLines(boolean enabled) { }
    public void setDrawAxisLine(boolean enabled) { }
    public void setDrawLabels(boolean enabled) { }
    public void setGranularity(float granularity) { }
    public void setValueFormatter(IAxisValueFormatter formatter) { }
}
