/*
 * Intro-library activity base that adds setNightMode, which applies BaseActivity's night-mode
 * setting to this activity only, through its AppCompat delegate.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;

class BaseIntroActivity extends IntroActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void setNightMode() {
        final AppCompatDelegate delegate = getDelegate();
        // A local night mode leaves the app-wide default untouched.
        if (BaseActivity.getNightMode()) {
            delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

}
