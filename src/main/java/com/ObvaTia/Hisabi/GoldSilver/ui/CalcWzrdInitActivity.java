/*
 * Hosts the calculator wizard's opening screen: a toolbar, and the wizard fragment in
 * option-select mode placed into `fragment_container`. The activity keeps the app's menu but hides
 * four of its items, and handles theme, language, share and donate choices from it. The saved
 * locale is applied through `attachBaseContext`, so a language change takes effect when the
 * activity is recreated. Going back clears the main view's calculator flag before normal back
 * handling.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseCalcWzrd;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.ObvaTia.Hisabi.GoldSilver.util.UpiUtil;

public class CalcWzrdInitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_wzrd_init);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Page number -1 and mode `None`, with the `InitOptionSelect` option, open the
        // option-selection screen rather than a numbered step.
        Common.setFragmentWithoutBack(getSupportFragmentManager(), R.id.fragment_container,
                CalcWzrdFragment.newInstance(-1, IBaseCalcWzrd.eCalcWzrdMode.None, IBaseCalcWzrd.eCalcWzrdOptions.InitOptionSelect));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Dark theme, calculator, settings and share are hidden here; any other item in the menu
        // stays visible.
        menu.findItem(R.id.action_dark_theme).setVisible(false);
        menu.findItem(R.id.action_calc).setVisible(false);
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        return true;
    }

    /**
     * Makes the check mark match the current night mode: if night mode is on and the item is
     * unchecked, it becomes checked; if they already match, nothing changes.
     */
    public void setDarkThemeMenu(MenuItem item) {
        if (item.isChecked() == getNightMode())
            return;
        item.setChecked(!item.isChecked());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_dark_theme) {
            // The new night mode is set from the inverted check state first, so `setDarkThemeMenu`
            // compares the item against the new mode before `setNightMode()` applies it.
            setNightMode(this, !item.isChecked());
            setDarkThemeMenu(item);
            setNightMode();
        } else if (id == R.id.action_setngs_language_english) {
            boolean res = MainActivity.updateLanguage(this, LocaleHelper.AppLangConstants.English, true);
            // Recreating reruns `attachBaseContext`, so the resources load in the new language. It
            // happens only when `updateLanguage` reports success.
            if (res)
                this.recreate();
        } else if (id == R.id.action_setngs_language_gujarati) {
            boolean res = MainActivity.updateLanguage(this, LocaleHelper.AppLangConstants.GUJARATI, true);
            if (res)
                this.recreate();
        } else if (id == R.id.action_send) {
            Common.ShareText(this, Common.getShareAppText(this));
        } else if (id == R.id.action_donate) {
            UpiUtil.UpiPaymentDialog(this);
        }
        // Every item, handled or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The two background colors come from the same resource, so evaluating at fraction 0 yields
     * that color, forced opaque. The status-bar color falls back to `mi_status_bar_background` if
     * `color_dark_blue_gif_anim` is not found. On Marshmallow and later, a luminance above 0.4
     * sets the light-status-bar flag so the icons draw dark; otherwise the flag is cleared.
     */
    private void updateBackground() {
        // Get the current background and primary dark colors from the resources
        int currentBackgroundColor = ContextCompat.getColor(this, R.color.color_light_blue_gif_anim);
        int newBackgroundColor = ContextCompat.getColor(this, R.color.color_light_blue_gif_anim);

        currentBackgroundColor = ColorUtils.setAlphaComponent(currentBackgroundColor, 255);
        newBackgroundColor = ColorUtils.setAlphaComponent(newBackgroundColor, 255);

        int currentPrimaryDarkColor;
        try {
            currentPrimaryDarkColor = ContextCompat.getColor(this, R.color.color_dark_blue_gif_anim);
        } catch (Resources.NotFoundException e) {
            currentPrimaryDarkColor = ContextCompat.getColor(this, R.color.mi_status_bar_background);
        }
        int newPrimaryDarkColor;
        try {
            newPrimaryDarkColor = ContextCompat.getColor(this, R.color.color_dark_blue_gif_anim);
        } catch (Resources.NotFoundException e) {
            newPrimaryDarkColor = ContextCompat.getColor(this, R.color.mi_status_bar_background);
        }

        // Blend the current and new colors
        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        int fromColor = (Integer) argbEvaluator.evaluate(0f, currentBackgroundColor, newBackgroundColor);
        int toColor = (Integer) argbEvaluator.evaluate(0f, currentPrimaryDarkColor, newPrimaryDarkColor);
        getWindow().getDecorView().setBackgroundColor(fromColor);
        float[] hsv = new float[3];

        Color.colorToHSV(toColor, hsv);
        hsv[2] *= 0.95; // Reduce value (brightness) for darkening
        Color.HSVToColor(hsv);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(toColor);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                double colorLuminance = ColorUtils.calculateLuminance(toColor);
                if (colorLuminance > 0.4) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with `LocaleHelper` so every resource lookup in this activity
        // uses the chosen app language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onBackPressed() {
        // The main view may not exist, so the flag is cleared only when `mMainView` is set.
        if (HisabiRateApp.mMainView != null)
            HisabiRateApp.mMainView.mIsCalcDisplay = false;
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
