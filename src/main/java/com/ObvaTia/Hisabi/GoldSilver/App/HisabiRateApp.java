package com.ObvaTia.Hisabi.GoldSilver.App;

import android.app.Application;
import android.content.Context;

import com.ObvaTia.Hisabi.GoldSilver.ui.MainActivity;

/**
 * The application object. It keeps the process-wide context and the live MainActivity, if any.
 */
public class HisabiRateApp extends Application {
    private static HisabiRateApp mInstance;
    public static Context context;
    public static MainActivity mMainView;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = getApplicationContext();
    }

    public static HisabiRateApp getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Forwards to the main screen, when one is open, so that it refreshes its current fragment.
     */
    public void updateCurrentFragment() {
        if (mMainView != null)
            mMainView.updateCurrentFragment();
    }
}
