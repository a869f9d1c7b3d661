package com.ObvaTia.Hisabi.GoldSilver.util;

import com.ObvaTia.Hisabi.GoldSilver.R;

/**
 * Maps a theme number to its style. The app has one DayNight theme; night mode picks its colours.
 */
public class ThemeUtil {
    public static int getThemeId(int theme) {
        return R.style.AppTheme;
    }
}
