package com.ObvaTia.Hisabi.GoldSilver;

import android.app.Activity;

import com.ObvaTia.Hisabi.GoldSilver.ui.HitIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** A first launch goes from the launcher through home to the intro's language slide. */
    @Test
    public void firstLaunchShowsTheIntro() throws Exception {
        Activity activity = Start.launch();
        assertTrue(activity instanceof HitIntroActivity);
        assertTrue(activity.findViewById(R.id.rbEnglish).isShown());
        assertTrue(activity.findViewById(R.id.rbGujarati).isShown());
    }
}
