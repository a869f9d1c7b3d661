/* Stand-in for MPAndroidChart's LineChart (library not served here): a View that draws each data set of its
   LineData as a polyline scaled to its own left or right axis over the x window (axis range, visible range,
   moveViewToX), scrolls by dragging, and on touch selects the nearest entry, tells the listener and shows the marker. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    /** A touch further than this (dp, a touch target) in x from every shown entry selects nothing. */
    private static final float TOUCH_DP = 48f;

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mLeft = new YAxis(), mRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private LineData mData;
    private OnChartValueSelectedListener mListener;
    private MarkerView mMarker;
    private boolean mTouch = true, mDrag = true, mDrawMarkers = true;
    private float mVisibleRange, mViewX = Float.NaN, mLastX, mLo, mSpan;
    private Entry mSelected;
    private Highlight mHighlight;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mLeft; }
    public YAxis getAxisRight() { return mRight; }
    public LineData getData() { return mData; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mListener = l; }
    public void setMarker(MarkerView marker) { mMarker = marker; }
    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }
    public void setTouchEnabled(boolean enabled) { mTouch = enabled; }
    public void setDragEnabled(boolean enabled) { mDrag = enabled; }
    /**
     * Ignored here, so the chart never zooms; the library's chart scales on pinch or double tap
     * when this is enabled.
     */
    public void setScaleEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    /**
     * Ignored here; the library fills the plot area with its grid background colour when this is
     * enabled.
     */
    public void setDrawGridBackground(boolean enabled) { }
    public void setVisibleXRangeMaximum(float range) { mVisibleRange = range; }
    /** Puts x at the left edge, as far as the x range allows. */
    public void moveViewToX(float x) { mViewX = x; invalidate(); }
    public void notifyDataSetChanged() { invalidate(); }
    /**
     * Redraws at once; the library instead draws the lines in gradually along x over the given
     * time.
     */
    public void animateX(int durationMillis) { invalidate(); }

    public void setData(LineData data) {
        mData = data;
        mSelected = null;
        mHighlight = null;
        invalidate();
    }

    /** Widens r (min, max) by the x or y values of the set's entries. */
    private static float[] extent(ILineDataSet s, boolean x, float[] r) {
        for (int j = 0; j < s.getEntryCount(); j++) {
            Entry e = s.getEntryForIndex(j);
            float v = x ? e.getX() : e.getY();
            r[0] = Math.min(r[0], v);
            r[1] = Math.max(r[1], v);
        }
        return r;
    }

    /** The axis's own minimum/maximum where the app set them, else r. */
    private static float[] axisRange(AxisBase axis, float[] r) {
        if (!Float.isNaN(axis.getAxisMinimum())) r[0] = axis.getAxisMinimum();
        if (!Float.isNaN(axis.getAxisMaximum())) r[1] = axis.getAxisMaximum();
        return r;
    }

    private static float[] empty() {
        return new float[] {Float.MAX_VALUE, -Float.MAX_VALUE};
    }

    private float[] yRange(ILineDataSet s) {
        return axisRange(s.getAxisDependency() == YAxis.AxisDependency.RIGHT ? mRight : mLeft, extent(s, false, empty()));
    }

    /** Sets the shown x window [mLo, mLo + mSpan]. */
    private void updateWindow() {
        float[] r = empty();
        ILineDataSet s;
        for (int i = 0; (s = mData.getDataSetByIndex(i)) != null; i++) extent(s, true, r);
        axisRange(mXAxis, r);
        mSpan = mVisibleRange > 0 ? Math.min(mVisibleRange, r[1] - r[0]) : r[1] - r[0];
        if (!(mSpan > 0)) mSpan = 1;
        mLo = Float.isNaN(mViewX) ? r[0] : Math.max(r[0], Math.min(mViewX, r[1] - mSpan));
    }

    private float px(float x) {
        return getPaddingLeft() + (x - mLo) / mSpan * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float py(float y, float[] r) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (r[1] > r[0] ? (r[1] - y) / (r[1] - r[0]) * h : h / 2);
    }

    private boolean shown(float x) {
        return x >= mLo && x <= mLo + mSpan;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) return;
        updateWindow();
        canvas.save();
        canvas.clipRect(getPaddingLeft(), 0, getWidth() - getPaddingRight(), getHeight());
        ILineDataSet s;
        for (int i = 0; (s = mData.getDataSetByIndex(i)) != null; i++) {
            float[] r = yRange(s);
            mPath.reset();
            for (int j = 0; j < s.getEntryCount(); j++) {
                Entry e = s.getEntryForIndex(j);
                if (j == 0) mPath.moveTo(px(e.getX()), py(e.getY(), r));
                else mPath.lineTo(px(e.getX()), py(e.getY(), r));
            }
            mPaint.setColor(s.getColor());
            mPaint.setStrokeWidth(s.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(mPath, mPaint);
        }
        canvas.restore();
        s = mHighlight == null ? null : mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (mDrawMarkers && mMarker != null && s != null && shown(mSelected.getX())) {
            mMarker.refreshContent(mSelected, mHighlight);
            mMarker.draw(canvas, px(mSelected.getX()), py(mSelected.getY(), yRange(s)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouch || mData == null) return false;
        float x = ev.getX();
        // Selects on touch-down; the library selects on a single tap, when the finger lifts, and
        // clears the selection when the same entry is tapped again.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            select(x, ev.getY());
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDrag) {
            updateWindow();
            mViewX = mLo - (x - mLastX) / (getWidth() - getPaddingLeft() - getPaddingRight()) * mSpan;
            invalidate();
        }
        mLastX = x;
        return true;
    }

    /** Picks the shown entry nearest in x to the touch (of equal ones, the nearest in y), or clears the selection. */
    private void select(float tx, float ty) {
        updateWindow();
        Entry best = null;
        int bestSet = -1;
        float bdx = Float.MAX_VALUE, bdy = 0;
        ILineDataSet s;
        for (int i = 0; (s = mData.getDataSetByIndex(i)) != null; i++) {
            float[] r = yRange(s);
            for (int j = 0; j < s.getEntryCount(); j++) {
                Entry e = s.getEntryForIndex(j);
                float dx = Math.abs(px(e.getX()) - tx), dy = Math.abs(py(e.getY(), r) - ty);
                if (shown(e.getX()) && (dx < bdx || dx == bdx && dy < bdy)) {
                    best = e;
                    bestSet = i;
                    bdx = dx;
                    bdy = dy;
                }
            }
        }
        if (best == null || bdx > TOUCH_DP * getResources().getDisplayMetrics().density) {
            mSelected = null;
            mHighlight = null;
            if (mListener != null) mListener.onNothingSelected();
        } else {
            mSelected = best;
            mHighlight = new Highlight(best.getX(), best.getY(), bestSet);
            if (mListener != null) mListener.onValueSelected(best, mHighlight);
        }
        invalidate();
    }
}
