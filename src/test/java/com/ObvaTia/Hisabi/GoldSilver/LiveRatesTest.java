/*
 * Robolectric tests of the live rate screen and the parsing behind it. liveRatesFromTheRateServer
 * serves rate files through StandInRates and RateServer, then drives one activity through price
 * updates, pausing, a server outage, a switch of rate source, a language change and the customer
 * display. After each step it checks labels, chart and colours. eachSourceFamilyIsParsedByItsRules
 * calls MetalRateMain.process directly with hand-built responses for the JK, Aarav and SPN
 * families. It checks the slot each price lands in and which inputs are refused.
 */
package com.ObvaTia.Hisabi.GoldSilver;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.DataStructure.MetalRateMain;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalPrice;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.RateSource;
import com.ObvaTia.Hisabi.GoldSilver.ui.CustomerDisplay;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.MetalCalcUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.TimeZone;

import standin.RateServer;

import static android.os.Looper.getMainLooper;
import static com.ObvaTia.Hisabi.GoldSilver.StandInRates.idle;
import static com.ObvaTia.Hisabi.GoldSilver.StandInRates.rupees;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRatesTest {
    /**
     * The activity the tick and text helpers read from; it must be reassigned whenever the
     * activity is recreated, or the helpers would read the old instance's views.
     */
    private Activity main;

    /** The rates file with gold in Rajkot (the default source) at the given price. */
    private static void serve(int goldRajkot) throws Exception {
        // Each call rewrites the whole file, so only the Rajkot price differs between serves; the
        // two announcement keys supply the marquee text in English and in Gujarati.
        StandInRates.serve("gold_usd=2350.50", "silver_usd=29.80", "usd_inr=83.45", "gold_rajkot=" + goldRajkot,
                "gold_ahmedabad=72500", "gold_surat=72450", "gold_spot=72650", "gold_mumbai=72400", "gold_delhi=72300",
                "gold_indore=72350", "gold_jaipur=72380", "silver=90000", "announcement_en=Closed on Sunday",
                "announcement_gu=Bandh");
    }

    /**
     * Binds StandInRates.tick to the current main.
     */
    private void tick(int id, String expected) throws InterruptedException {
        StandInRates.tick(main, id, expected);
    }

    private String text(int id) {
        return StandInRates.text(main, id);
    }

    /** The live rate screen, from home, against the stand-in server; the clock reads midday (market open). */
    @Test
    public void liveRatesFromTheRateServer() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour, so local time reads 12 o'clock; at 16:00
        // UTC that gives UTC-4, and at 00:00 UTC it gives UTC+12.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            serve(72550);
            main = StandInRates.openLiveRates();

            // Rajkot is the default source, so its 72550 fills the main gold label.
            tick(R.id.label_Gold_3_Receive_Price, rupees(72550));
            assertEquals("Gold Rajkot", text(R.id.label_Gold_3_ItemName));
            assertEquals("$2,350.50", text(R.id.label_OTHER_1_RECEIVE_PRICE));
            assertEquals("$29.80", text(R.id.label_OTHER_2_RECEIVE_PRICE));
            // Only the start of the exchange-rate label is compared with the rupee form of 83.45.
            assertTrue(text(R.id.label_OTHER_3_RECEIVE_PRICE).startsWith(rupees(83.45)));
            assertEquals(rupees(90000), text(R.id.label_Silver_2_Receive_Price));
            // The carat price must equal what MetalCalcUtil derives from the same 72550.
            assertEquals(MetalCalcUtil.GoldCaratCalculation(main, 72550), text(R.id.label_Gold_3_Carat_Price));
            assertEquals(main.getString(R.string.conn_connected), text(R.id.live_chart_connection_text));
            assertEquals("Closed on Sunday", text(R.id.TextView03_marquee));
            LineChart chart = main.findViewById(R.id.layout_live_chart);
            // The first chart data set holds two entries here; the same count is checked again
            // after the activity is recreated.
            assertEquals(2, chart.getData().getDataSetByIndex(0).getEntryCount());

            // A changed file shows on a later tick; today's card and the change since opening follow it.
            serve(73000);
            tick(R.id.label_Gold_3_Receive_Price, rupees(73000));
            // The label itself is the failure message; it must show the day's low of 72550 next to
            // the new high of 73000.
            assertTrue(text(R.id.label_Main_Metal_Histories), text(R.id.label_Main_Metal_Histories)
                    .contains(rupees(72550) + " / High:" + rupees(73000)));
            TextView change = main.findViewById(R.id.gold_chart_difference);
            // 73000 − 72550 = 450, shown with a plus sign and two decimals and painted in the up
            // colour.
            assertEquals("+450.00", change.getText().toString());
            assertEquals(Common.getUpColor(main), change.getCurrentTextColor());
            // The chart's point at index 1 now holds the new price of 73000.
            assertEquals(73000f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.1);

            // The FAB pauses: no tick fetches the changed file until it resumes.
            main.findViewById(R.id.fab).performClick();
            assertEquals(main.getString(R.string.conn_stop_user), text(R.id.live_chart_connection_text));
            serve(73100);
            // Six seconds of main-looper time, then half a second of real time, give any due fetch
            // the chance to run; while paused, the label must still read 73000.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
            Thread.sleep(500);
            idle();
            assertEquals(rupees(73000), text(R.id.label_Gold_3_Receive_Price));
            // Resuming lets the next tick pick up 73100.
            main.findViewById(R.id.fab).performClick();
            tick(R.id.label_Gold_3_Receive_Price, rupees(73100));

            // With the server stopped, the connection label must switch to conn_server_down;
            // restarting it with StandInRates.RATES must bring back conn_connected.
            RateServer.stop();
            tick(R.id.live_chart_connection_text, main.getString(R.string.conn_server_down));
            RateServer.start(StandInRates.RATES);
            tick(R.id.live_chart_connection_text, main.getString(R.string.conn_connected));

            // Another rate source: its own URLs and format (SPN, Delhi's 99.5 price given as 99.9).
            Spinner source = main.findViewById(R.id.RateSourceSpinner);
            // The spinner position is found from SpnDelhi's displayed name within the source list.
            source.setSelection(RateSource.getSourceList().indexOf(
                    RateSource.getRateSource(RateSource.eRateSourceName.SpnDelhi).getmDisplayedName()));
            // SPN quotes Delhi at 99.5 purity, and the app scales it to 99.9: 72300 × 0.999 /
            // 0.995 ≈ 72590.65.
            tick(R.id.label_Gold_3_Receive_Price, rupees(72300 * 0.999 / 0.995));
            assertEquals("Gold Delhi", text(R.id.label_Gold_3_ItemName));

            // Gujarati from the toolbar menu recreates the activity; its chart still holds each date once.
            shadowOf(main).clickMenuItem(R.id.action_setngs_language_gujarati);
            idle();
            // The menu click recreates the activity, so main is taken again from
            // HisabiRateApp.mMainView.
            main = HisabiRateApp.mMainView;
            tick(R.id.TextView03_marquee, "Bandh");
            chart = main.findViewById(R.id.layout_live_chart);
            assertEquals(2, chart.getData().getDataSetByIndex(0).getEntryCount());

            // Customer display, switched on in the settings, adds the user's gold difference.
            PrefUtil.setGoldDiffVal(main, 500);
            shadowOf(main).clickMenuItem(R.id.action_settings);
            idle();
            PreferenceFragment settings = (PreferenceFragment) main.getFragmentManager()
                    .findFragmentById(R.id.fragment_container);
            ListView list = settings.getView().findViewById(android.R.id.list);
            // Settings rows are scanned for the Preference whose key is
            // perf_key_isCustomerDisplay, skipping rows of other types; clicking it must put
            // CustomerDisplay into fragment_container.
            for (int i = 0; i < list.getCount(); i++)
                if (list.getItemAtPosition(i) instanceof Preference && main.getString(R.string.perf_key_isCustomerDisplay)
                        .equals(((Preference) list.getItemAtPosition(i)).getKey()))
                    list.performItemClick(null, i, i);
            idle();
            assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof CustomerDisplay);
            // Gold shows about 72590.65 + 500, while the carat price below is still computed from
            // the price without the difference.
            tick(R.id.label_Gold_3_Receive_Price, rupees(72300 * 0.999 / 0.995 + 500));
            assertEquals(MetalCalcUtil.GoldCaratCalculation(main, 72300 * 0.999 / 0.995), text(R.id.label_Gold_3_Carat_Price));
            // The customer display keeps the Gujarati announcement in its marquee.
            tick(R.id.TextView03_marquee, "Bandh");
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Runs MetalRateMain.process on the response lines for one source, with the three flags false,
     * and returns the filled list, or null when process reports failure.
     */
    private static ArrayList<MetalPrice> parse(RateSource.eRateSourceName name, String... lines) {
        ArrayList<MetalPrice> prices = new ArrayList<>();
        boolean ok = MetalRateMain.getMainMetalRateObject().process(RuntimeEnvironment.getApplication(), prices, lines,
                RateSource.getRateSource(name), false, false, false);
        return ok ? prices : null;
    }

    private static double gold(ArrayList<MetalPrice> prices, RateSource.eRateSourceName name) {
        // Reads the received price at the slot the source names as its gold index; silver below
        // does the same with its silver index.
        return prices.get(RateSource.getRateSource(name).getmRateGoldIndex()).dReceivedPrice;
    }

    private static double silver(ArrayList<MetalPrice> prices, RateSource.eRateSourceName name) {
        return prices.get(RateSource.getRateSource(name).getmRateSilverIndex()).dReceivedPrice;
    }

    /** How each source family's response is read (MetalRateMain), as of the app's current rate sources. */
    @Test
    public void eachSourceFamilyIsParsedByItsRules() {
        // Sources are initialised first, as getRateSource and the index lookups below depend on
        // them.
        RateSource.initialize(RuntimeEnvironment.getApplication());
        RateSource.eRateSourceName jk = RateSource.eRateSourceName.JKAhmd;
        RateSource.eRateSourceName aarav = RateSource.eRateSourceName.AaravRjkt;
        RateSource.eRateSourceName spn = RateSource.eRateSourceName.SpnDelhi;

        // JK: JSON rows by 1-based ID, a gap in the IDs filled with empty rows; rates by index.
        String row = "\"%s\":{\"ID\":\"%s\",\"NAME\":\"%s\",\"PRICE\":\"%s\"}";
        // The GOLD AHMEDABAD price is left as %s so the same rows can be formatted again with a
        // different price; the IDs jump from 4 to 9.
        String jkRows = String.format(row, "a", 1, "GOLD($)", 2350.5) + "," + String.format(row, "b", 2, "SILVER($)", 29.8)
                + "," + String.format(row, "c", 3, "INR", 83.45) + "," + String.format(row, "d", 4, "GOLD AHMEDABAD", "%s")
                + "," + String.format(row, "e", 9, "SILVER", 90000);
        ArrayList<MetalPrice> prices = parse(jk, "{" + String.format(jkRows, 72500) + "}");
        // Nine slots for IDs 1 to 9; slot 4, which is ID 5, is one of the empty fillers.
        assertEquals(9, prices.size());
        assertEquals("", prices.get(4).sName);
        assertEquals(72500, gold(prices, jk), 0);
        assertEquals(90000, silver(prices, jk), 0);
        // Slot 2 is ID 3, the INR rate.
        assertEquals(83.45, prices.get(2).dReceivedPrice, 0);
        // Below 90% of the rate the dollar prices give (about 70,900 here), the data is refused.
        assertNull(parse(jk, "{" + String.format(jkRows, 60000) + "}"));
        // A truncated JSON object is refused too.
        assertNull(parse(jk, "{\"1\":{\"ID\":\"1\""));

        // Aarav: tab rows, name in column 2, price in column 3, short rows skipped; a gold or silver
        // slot holding another metal is found again by the source's label.
        String aaravRows = "1\tA\tGold\t2350.5\n2\tA\tSilver\t29.8\n3\tA\tUSD\t83.45\nshort\trow\n"
                + "4\tA\tGOLD 999 IMP (SURAT) RTGS\t72450\n5\tA\tGOLD 999 IMP (MUMBAI) RTGS\t72400\n"
                + "6\tA\tGOLD 999 IMP (AMD) RTGS\t72500\n7\tA\tSILVER PETI RTGS\t90000\n"
                + "8\tA\tGOLD 999 IMP (RAJKOT) RTGS\t72550\n9\tA\tGOLD 999 (AMD) IMP RETAIL\t72650\n";
        // Rajkot's 72550 lands in Aarav's gold slot, and SILVER PETI's 90000 in its silver slot.
        prices = parse(aarav, aaravRows);
        assertEquals(72550, gold(prices, aarav), 0);
        assertEquals(90000, silver(prices, aarav), 0);
        // Cutting the text before the row starting with 8 drops the Rajkot row, and the parse then
        // fails.
        assertNull(parse(aarav, aaravRows.substring(0, aaravRows.indexOf("8\t"))));

        // SPN: three responses; the spot rows take the dollar slots, the others follow in order; a 99.5
        // price is given as 99.9 and silver gets 3% GST.
        String table = "AHAMBADAB RTGS 999,1,1,72500|SURAT RTGS 999,1,1,72450|GOLD MUMBAI 99.50 WITH GST RTGS,1,1,72400|"
                + "RAJKOT RTGS 999,1,1,72550|SPOT RTGS 999,1,1,72650|SILVER MUMBAI 99.9 RTGS 30KG,1,1,90000|"
                + "DELHI RTGS 995,1,1,72300|INDOR RTGS 995,1,1,72350|JAIPUR RTGS 995,1,1,72380";
        String spot = "1\tS\tSPOT GOLD\t0\t2350.5\n2\tS\tSPOT SILVER\t0\t29.8\n3\tS\tMUSDINR\t0\t83.45\n";
        // The three responses are the city table, the spot rows and a third line, "city".
        prices = parse(spn, table, spot, "city");
        // Spot gold and the USD-INR rate fill slots 0 and 2.
        assertEquals(2350.5, prices.get(0).dReceivedPrice, 0);
        assertEquals(83.45, prices.get(2).dReceivedPrice, 0);
        assertEquals(72300 * 0.999 / 0.995, gold(prices, spn), 0.001);
        // Slot 5 is the Mumbai 99.50 row, scaled to 99.9 the same way.
        assertEquals(72400 * 0.999 / 0.995, prices.get(5).dReceivedPrice, 0.001);
        // Silver 90000 plus 3% GST is 92700.
        assertEquals(90000 * 1.03, silver(prices, spn), 0.001);
        // Leaving out the third response fails, and so does a spot response cut before the MUSDINR
        // row.
        assertNull(parse(spn, table, spot));
        assertNull(parse(spn, table, spot.substring(0, spot.indexOf("3\t")), "city"));
    }
}
