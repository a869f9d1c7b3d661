/*
 * Hides a bottom navigation bar while content scrolls one way and brings it back when it scrolls
 * the other, as a CoordinatorLayout behavior attached to the bar. It accepts only vertical nested
 * scrolls and moves the bar on each pre-scroll step.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    public BottomNavigationBehavior() {
        super();
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn( CoordinatorLayout parent,  BottomNavigationView child,  View dependency) {
        return dependency instanceof FrameLayout;
    }

    @Override
    public void onNestedPreScroll(		CoordinatorLayout coordinatorLayout,
                                        BottomNavigationView child,
                                        View target,
                                        int dx, int dy, int[] consumed) {
        // A negative dy shows the bar, a positive dy hides it, and zero leaves it where it is.
        // Nothing is written to consumed, so the scrolling view still gets the full distance.
        if (dy < 0) {
            showBottomNavigationView(child);
        } else if (dy > 0) {
            hideBottomNavigationView(child);
        }
    }

    private void hideBottomNavigationView(BottomNavigationView child) {
        // Slides the bar down by its current height, just past the bottom edge; a bar with height
        // 0 does not move.
        child.animate().translationY(child.getHeight());
    }

    private void showBottomNavigationView(BottomNavigationView child) {
        child.animate().translationY(0);
    }

    @Override
    public boolean onStartNestedScroll( CoordinatorLayout coordinatorLayout,  BottomNavigationView child, View directTargetChild, View target,  int axes) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
