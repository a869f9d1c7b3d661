/*
 * Robolectric test of the metal history screen. It feeds rates through StandInRates.serve and lets
 * the live-rate activity pick up each set with tick. Between feeds it moves the default time zone,
 * so the same instant falls on two consecutive dates. The history list, the day details and the
 * Back navigation are then checked against the lows and highs those feeds imply. twoDays picks the
 * two offsets, and current finds the fragment on show. A finally block restores the original
 * default zone.
 */
package com.ObvaTia.Hisabi.GoldSilver;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.ui.Live_Rates;
import com.ObvaTia.Hisabi.GoldSilver.ui.MetalHistoryDetails;
import com.ObvaTia.Hisabi.GoldSilver.ui.MetalHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import static com.ObvaTia.Hisabi.GoldSilver.StandInRates.idle;
import static com.ObvaTia.Hisabi.GoldSilver.StandInRates.rupees;
import static com.ObvaTia.Hisabi.GoldSilver.StandInRates.serve;
import static com.ObvaTia.Hisabi.GoldSilver.StandInRates.text;
import static com.ObvaTia.Hisabi.GoldSilver.StandInRates.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Serves one rates file in which only Rajkot gold and silver vary; every other key keeps a
     * fixed value, so a change between calls lies only in those two prices.
     */
    private static void rates(int gold, int silver) throws Exception {
        serve("gold_usd=2350.50", "silver_usd=29.80", "usd_inr=83.45", "gold_rajkot=" + gold, "gold_ahmedabad=72500",
                "gold_surat=72450", "gold_spot=72650", "gold_mumbai=72400", "silver=" + silver);
    }

    /**
     * Rates received on two days (the clock's time zone moves to the next date, each after the
     * market opens) are listed one row per day; a day shows its low/high per source, silver with
     * its own received rates; Back goes to the list, then to the live rates.
     */
    @Test
    public void historyOfTwoDays() throws Exception {
        // Saved because TimeZone.setDefault changes the zone for the whole JVM; the finally block
        // puts it back.
        TimeZone zone = TimeZone.getDefault();
        int[] days = twoDays();
        try {
            // The first three feeds are taken under the first offset, so they share one local
            // date.
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(days[0])));
            rates(72550, 90000);
            Activity main = StandInRates.openLiveRates();
            tick(main, R.id.label_Gold_3_Receive_Price, rupees(72550));
            rates(72000, 90000);
            tick(main, R.id.label_Gold_3_Receive_Price, rupees(72000));
            // Only silver changes here, giving the day a silver high of 91000 while gold stays at
            // 72000.
            rates(72000, 91000);
            tick(main, R.id.label_Silver_2_Receive_Price, rupees(91000));
            // Moving to the next offset puts the same instant on the next local date, so the 73000
            // feed starts a second history row.
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(days[1])));
            rates(73000, 92000);
            tick(main, R.id.label_Gold_3_Receive_Price, rupees(73000));

            main.findViewById(R.id.nav_metal_History_Rate).performClick();
            idle();
            ListView list = main.findViewById(R.id.listView);
            // One row per date: the first three feeds collapse into one row, and the last makes
            // the second.
            assertEquals(2, list.getCount());
            // Row 1 is taken as the older date; getView with no recycled view builds a fresh row.
            TextView older = (TextView) list.getAdapter().getView(1, null, list);
            // Weekends are greyed.
            assertEquals(older.getText().toString().matches("(Sat|Sun).*"),
                    older.getCurrentTextColor() == main.getResources().getColor(R.color.color_metal_Disable_Value));

            // Opens the older day's details; row 0 of listViewDetails is checked below.
            list.performItemClick(null, 1, 1);
            idle();
            ListView details = main.findViewById(R.id.listViewDetails);
            android.view.View day = details.getAdapter().getView(0, null, details);
            // Gold that day was 72550, then 72000 twice, so its low is 72000 and its high 72550;
            // silver went 90000, 90000, 91000.
            assertEquals(rupees(72000), text(day, R.id.list_gold_value_Low));
            assertEquals(rupees(72550), text(day, R.id.list_gold_value_High));
            assertEquals(rupees(90000), text(day, R.id.list_silver_value_Low));
            assertEquals(rupees(91000), text(day, R.id.list_silver_value_High));
            // Silver's lowest came with the first rates, gold's with the second.
            assertTrue(text(day, R.id.list_silver_jsonString_From).contains("72,550"));
            // Gold's low came from the second feed, whose Rajkot price is 72000, so its From text
            // lacks 72,550.
            assertFalse(text(day, R.id.list_gold_jsonString_From).contains("72,550"));
            assertTrue(text(day, R.id.list_silver_jsonString_To).contains("91,000"));

            // The first Back leaves the details for the history list; the second returns to the
            // live rates.
            main.onBackPressed();
            idle();
            assertTrue(current(main) instanceof MetalHistoryFragment);
            main.onBackPressed();
            idle();
            assertTrue(current(main) instanceof Live_Rates);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Two UTC offsets whose dates are consecutive, the first already past the market opening (11:00). */
    private static int[] twoDays() {
        // The instant is read once, so every offset pair is compared at the same moment.
        Instant now = Instant.now();
        // Offsets run over every whole hour from -12 to +14, and the first matching pair wins. For
        // example, at 13:00 UTC, -12 to -3 give hours below 11. Offset -2 gives 11:00, and +11
        // gives 00:00 on the next date, so {-2, 11} is returned.
        for (int first = -12; first <= 14; first++)
            for (int second = first + 1; second <= 14; second++) {
                ZonedDateTime a = now.atZone(ZoneOffset.ofHours(first)), b = now.atZone(ZoneOffset.ofHours(second));
                if (a.getHour() >= 11 && b.toLocalDate().equals(a.toLocalDate().plusDays(1)))
                    return new int[]{first, second};
            }
        // Reached only if no pair in the range meets both conditions.
        throw new AssertionError("no two offsets");
    }

    /**
     * The fragment placed in fragment_container, used to tell which screen Back landed on.
     */
    private static android.app.Fragment current(Activity main) {
        return main.getFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
