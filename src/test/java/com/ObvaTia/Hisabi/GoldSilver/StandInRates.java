package com.ObvaTia.Hisabi.GoldSilver;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.ui.HomeActivity;
import com.ObvaTia.Hisabi.GoldSilver.util.General;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.RateServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in rate server on a rates file of the test's own, and the app's live rate ticks. */
class StandInRates {
    static final File RATES = new File("target/test-rates.txt");

    /** Writes the rates file (lines key=value), then starts the server on it if it is not running. */
    static void serve(String... lines) throws Exception {
        Files.write(RATES.toPath(), (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        RateServer.start(RATES);
    }

    static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(getMainLooper()).idle();
    }

    /** Home after the intro, once its start-up work is done; then the live rate tile's MainActivity. */
    static Activity openLiveRates() throws Exception {
        Activity home = Start.launchPastIntro();
        for (int i = 0; i < 200 && !HomeActivity.mInitializeApp; i++)
            idle();
        home.findViewById(R.id.imgView_home_liveRate).performClick();
        return Start.follow(shadowOf(home).getNextStartedActivity());
    }

    /** One timer tick, then waits (bounded) for its fetch to show the text in the view. */
    static void tick(Activity activity, int id, String expected) throws InterruptedException {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        for (int i = 0; i < 200 && !text(activity, id).equals(expected); i++)
            idle();
        assertEquals(expected, text(activity, id));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String rupees(double value) {
        return General.getIndianMoneyString(value);
    }
}
