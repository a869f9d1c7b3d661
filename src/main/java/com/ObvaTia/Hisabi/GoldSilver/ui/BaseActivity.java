/*
 * Reads the stored dark-theme preference on every creation, applies the theme resource that
 * ThemeUtil returns for mTheme, then sets the activity's local night mode to match. The night-mode
 * flag is static, so every subclass shares it; the static setter updates the flag and the
 * preference together.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.ThemeUtil;

public class BaseActivity extends AppCompatActivity {
    /**
     * Public and static, so a change here affects the theme of every activity created afterwards.
     */
    public static int mTheme = 19;
    private static Boolean mIsNightMode = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setNightMode(), which otherwise applies whatever flag the last activity
        // left behind.
        loadSettings();
        setTheme(ThemeUtil.getThemeId(mTheme));

        setNightMode();
    }

    /**
     * AppCompat applies the night mode as an override holding only uiMode, which would drop the
     * language that attachBaseContext set through LocaleHelper; the override keeps that locale.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        overrideConfiguration.setLocale(getBaseContext().getResources().getConfiguration().locale);
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    public static boolean getNightMode() {
        return mIsNightMode;
    }

    public void loadSettings() {
        mIsNightMode = PrefUtil.isDarkTheme(this);
    }

    /**
     * Leaves already running activities unchanged; the value takes effect when an activity next
     * runs setNightMode().
     */
    public static void setNightMode(Context activity, boolean nightMode) {
        mIsNightMode = nightMode;
        PrefUtil.setDarkTheme(activity, mIsNightMode);
    }

    public void setNightMode() {
        if (mIsNightMode) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

    }
}
