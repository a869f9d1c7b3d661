/* Stand-in for MPAndroidChart's LineDataSet (library not served here): entries in insertion order, drawn as one
   line in its colour against its axis; circles, fill, highlight and value labels are not drawn. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> mEntries;
    private YAxis.AxisDependency mAxis = YAxis.AxisDependency.LEFT;
    private int mColor = Color.GRAY;
    private float mLineWidth = 1f;

    /**
     * The label is dropped here; the library keeps it for the legend and getLabel().
     */
    public LineDataSet(List<Entry> values, String label) {
        mEntries = values != null ? values : new ArrayList<>();
    }

    @Override
    public int getEntryCount() { return mEntries.size(); }
    @Override
    public Entry getEntryForIndex(int index) { return mEntries.get(index); }
    @Override
    public void addEntry(Entry e) { mEntries.add(e); }
    @Override
    public YAxis.AxisDependency getAxisDependency() { return mAxis; }
    @Override
    public int getColor() { return mColor; }
    /** In dp. */
    @Override
    public float getLineWidth() { return mLineWidth; }

    public void setAxisDependency(YAxis.AxisDependency axis) { mAxis = axis; }
    public void setColor(int color) { mColor = color; }
    public void setLineWidth(float width) { mLineWidth = width; }
    public void setCircleColor(int color) { }
    public void setCircleColorHole(int color) { }
    public void setCircleRadius(float radius) { }
    public void setFillAlpha(int alpha) { }
    public void setFillColor(int color) { }
    public void setHighLightColor(int color) { }
    public void setValueTextColor(int color) { }
    public void setValueTextSize(float size) { }
    public void setDrawValues(boolean enabled) { }
}
