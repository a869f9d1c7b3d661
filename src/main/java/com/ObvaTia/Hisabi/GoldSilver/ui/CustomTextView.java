/*
 * A text view that treats itself as focused at all times: `isFocused` always returns true, and
 * focus-loss events are never passed to `TextView`. The two constructors that take attributes
 * attach a linear `Scroller`. Layout, `computeScroll` and draw then call `scrollHoriz` whenever
 * that scroller has finished, which with `continuousScrolling` makes a repeating hook;
 * `scrollHoriz` has an empty body.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    private static final float DEFAULT_SPEED = 10f;

    public Scroller scroller;
    public float speed = DEFAULT_SPEED;
    public boolean continuousScrolling = true;
    String TAG = "CustomTextView";

    /**
     * No scroller is created here, so `scroller` stays null and the null checks in `onLayout`,
     * `computeScroll` and `onDraw` skip `scrollHoriz`.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollerInstance(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollerInstance(context);
    }

    public void scrollerInstance(Context context) {
        // A `LinearInterpolator` keeps the scroll speed constant for the whole run.
        scroller = new Scroller(context, new LinearInterpolator());
        setScroller(scroller);
    }

    @Override
    protected void onFocusChanged(boolean focused,
                                  int direction, Rect previouslyFocusedRect) {
        // Only gaining focus reaches `TextView`; a loss of focus is dropped, so the view keeps
        // behaving as focused.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scroller != null && scroller.isFinished()) {
            scrollHoriz();
        }
    }

    public void scrollHoriz() {
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null) {
            return;
        }
        // `computeScroll` runs during drawing, so with `continuousScrolling` a finished scroller
        // leads straight to another `scrollHoriz` call.
        if (scroller.isFinished() && continuousScrolling) {
            scrollHoriz();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scroller == null) {
            return;
        }
        if (scroller.isFinished() && continuousScrolling) {
            scrollHoriz();
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
