/* Stand-in for MPAndroidChart's MarkerView (library not served here): a RelativeLayout holding the given layout,
   drawn by the chart at the selected entry. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    private LineChart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) { mChart = chart; }

    /** Called before each draw; subclasses fill in the content, then this lays the view out at its wrapped size. */
    public void refreshContent(Entry e, Highlight highlight) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public MPPointF getOffset() { return new MPPointF(0, 0); }

    /** Draws the view at point (x, y) plus getOffset(), kept inside the chart's width and below the point if no room above. */
    public void draw(Canvas canvas, float x, float y) {
        MPPointF o = getOffset();
        float left = x + o.x, top = y + o.y;
        if (mChart != null) {
            left = Math.max(0, Math.min(left, mChart.getWidth() - getWidth()));
        }
        if (top < 0) top = y;
        canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restore();
    }
}
