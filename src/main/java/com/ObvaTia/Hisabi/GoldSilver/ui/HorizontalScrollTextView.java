/*
 * Scrolls its text horizontally like a marquee, using a linearly interpolated Scroller installed
 * on the TextView. Each pass starts with the text just past the right edge and ends once it has
 * moved past the left edge. A new pass starts from onLayout, computeScroll or onDraw whenever the
 * previous one has finished and, except in onLayout, continuous scrolling is on. Focus is always
 * reported as held and focus losses are not passed on, so the scrolling does not stop.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

public class HorizontalScrollTextView extends AppCompatTextView {

    private static final float DEFAULT_SPEED = 10f;


    public Scroller scroller;
    /**
     * Milliseconds per pixel of travel, so a larger value scrolls more slowly.
     */
    public float speed = DEFAULT_SPEED;
    public boolean continuousScrolling = true;

    public HorizontalScrollTextView(Context context) {
        super(context);
        scrollerInstance(context);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollerInstance(context);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollerInstance(context);
    }

    public void scrollerInstance(Context context) {
        scroller = new Scroller(context, new LinearInterpolator());
        // Makes the TextView take its scroll position from this scroller.
        setScroller(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Starts the first pass once the view has been laid out; this check ignores
        // continuousScrolling.
        if (scroller.isFinished())
            scrollHoriz();
    }

    public void scrollHoriz() {
        // Example: width 320 with 10 px padding on each side and 200 px of text gives
        // containerWidth 300 and totalDistance 500, so at speed 10 the pass takes 5000 ms and
        // moves scrollX from -300 to 200.
        int containerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int textWidth = (int) getPaint().measureText(getText().toString());
        int totalDistance = containerWidth + textWidth;
        float duration = totalDistance * speed;
        scroller.startScroll(-containerWidth, 0, totalDistance, 0, (int) duration);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Guards against the field not yet being assigned.
        if (scroller == null) return;
        if (scroller.isFinished() && continuousScrolling)
            scrollHoriz();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (scroller == null) return;
        if (scroller.isFinished() && continuousScrolling)
            scrollHoriz();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setContinuousScrolling(boolean continuousScrolling) {
        this.continuousScrolling = continuousScrolling;
    }

    public boolean isContinuousScrolling() {
        return continuousScrolling;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gains reach the superclass; losses are dropped.
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused)
            super.onWindowFocusChanged(focused);
    }

    // Always report focus so the text keeps scrolling
    @Override
    public boolean isFocused() {
        return true;
    }

}
