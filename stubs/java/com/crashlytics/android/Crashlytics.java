/* Stand-in for Crashlytics (library not served here): the static log calls the app makes, written to logcat. */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(int priority, String tag, String msg) {
        // The app passes priority 0, below Log.VERBOSE (the lowest valid one).
        Log.println(Math.max(priority, Log.VERBOSE), tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
