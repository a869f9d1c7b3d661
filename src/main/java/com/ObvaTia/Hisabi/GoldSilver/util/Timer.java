/*
 * Repeats a task on the main looper: start posts a tick one interval ahead, each tick runs the
 * task and reposts itself, and stop removes any pending tick.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread every interval, from start() until stop().
 */
public class Timer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mInterval;
    private final Runnable mTask;
    private boolean mIsTicking = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTask.run();
            // Reposting after the task means each interval counts from the end of a run, so a slow
            // task stretches the period.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public Timer(int interval, Runnable task) {
        mInterval = interval;
        mTask = task;
    }

    public void start() {
        mIsTicking = true;
        mHandler.postDelayed(mTick, mInterval);
    }

    public void stop() {
        mIsTicking = false;
        mHandler.removeCallbacks(mTick);
    }

    public boolean getIsTicking() {
        return mIsTicking;
    }
}
