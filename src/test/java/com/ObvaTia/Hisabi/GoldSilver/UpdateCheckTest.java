package com.ObvaTia.Hisabi.GoldSilver;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import standin.RateServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The update check that home starts (once per process, hence its own class) against the stand-in store page. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newerVersionIsOfferedAndItsNoteIsWhatsNew() throws Exception {
        StandInRates.serve("app_package=com.ObvaTia.Hisabi.GoldSilver", "app_version=1.1",
                "app_release_note=Gold chart scrolls\\nRates by city");
        try {
            Activity home = Start.launchPastIntro();
            // Waits at most 200 × 50 ms, about 10 s, for the check's background thread to post its
            // dialog.
            for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(home.getString(R.string.app_update_Descr), message(ShadowDialog.getLatestDialog()));
            List<Notification> shown = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals(home.getString(R.string.app_update_Title), shown.get(0).extras.getString(Notification.EXTRA_TITLE));

            home.findViewById(R.id.imgView_home_liveRate).performClick();
            Activity main = Start.follow(shadowOf(home).getNextStartedActivity());
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_New_alert, 0);
            ShadowLooper.idleMainLooper();
            assertEquals("Gold chart scrolls\nRates by city", message(ShadowDialog.getLatestDialog()));
        } finally {
            RateServer.stop();
        }
    }
}
