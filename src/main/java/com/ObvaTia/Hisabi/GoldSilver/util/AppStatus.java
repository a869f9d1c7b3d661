/*
 * Holds two connection states, one for the rate source and one for the announcement site, in one
 * lazily created instance for the whole process. getInstance(Context) must run first, because the
 * no-argument getInstance returns null until then. Both states start as NWDISCONNECTED;
 * setNetworkConnection recomputes only the rate-source state from the device, and setBothNwStatus
 * copies that result to the other state.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.content.Context;

/**
 * Connection state of the rate source (network status) and of the announcement site (highlight
 * status), shared by the whole app.
 */
public class AppStatus {
    public enum eNetworkStatus {
        NWDISCONNECTED,
        NWCONNECTED,
        URLCONNECTED,
        URLSERVERDOWN,
        PARSINGERROR,
        STOPUSER
    }

    private static AppStatus mInstance;
    /**
     * The application context is kept instead of the caller's, so an Activity passed in is not
     * held.
     */
    private final Context mContext;
    private eNetworkStatus mNetworkStatus = eNetworkStatus.NWDISCONNECTED;
    private eNetworkStatus mHighlightNetworkStatus = eNetworkStatus.NWDISCONNECTED;

    private AppStatus(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AppStatus getInstance(Context context) {
        // Only the first call's context is used; later contexts are ignored.
        if (mInstance == null)
            mInstance = new AppStatus(context);
        return mInstance;
    }

    public static AppStatus getInstance() {
        return mInstance;
    }

    public eNetworkStatus getNetworkStatus() {
        return mNetworkStatus;
    }

    public void setNetworkStatus(eNetworkStatus status) {
        mNetworkStatus = status;
    }

    public void setHighlightNetworkStatus(eNetworkStatus status) {
        mHighlightNetworkStatus = status;
    }

    public void updateBothNwStatus(eNetworkStatus status) {
        mNetworkStatus = status;
        mHighlightNetworkStatus = status;
    }

    /**
     * Sets the network status from the device's connection: NWCONNECTED or NWDISCONNECTED.
     */
    public void setNetworkConnection() {
        mNetworkStatus = Common.isNetworkAvailable(mContext)
                ? eNetworkStatus.NWCONNECTED : eNetworkStatus.NWDISCONNECTED;
    }

    public void setBothNwStatus() {
        setNetworkConnection();
        mHighlightNetworkStatus = mNetworkStatus;
    }
}
