/*
 * Robolectric tests of a jeweller's local rate cards. Cards are written with
 * MetalLocalRate.saveData and flushed with General.atPauseSaveToFile. restart then simulates a new
 * process: it clears the in-memory data and resets static flags before opening the live rates
 * again, which reads the cards back. The tests enter rates through the dialog behind fab_Second,
 * checking the derived carat prices and which buttons are enabled. They also browse, chart and
 * share the saved cards in the local rates screen. Each test calls freshInstall first, so no
 * earlier history file or loaded data carries over.
 */
package com.ObvaTia.Hisabi.GoldSilver;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalLocalRate;
import com.ObvaTia.Hisabi.GoldSilver.ui.HomeActivity;
import com.ObvaTia.Hisabi.GoldSilver.ui.MainActivity;
import com.ObvaTia.Hisabi.GoldSilver.util.FileFolderUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static com.ObvaTia.Hisabi.GoldSilver.StandInRates.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalRateCardTest {
    /** A jeweller charts the earlier cards, enters today's rates, saves the card, browses and charts the cards, shares one and finds them again after a restart. */
    @Test
    public void jewellerSavesBrowsesChartsAndSharesRateCards() throws Exception {
        // Two earlier cards, from two days and one day back, at 590000 and 600000, form the
        // history.
        freshInstall();
        saveCard(daysAgo(Calendar.DATE, 2), 590000);
        saveCard(daysAgo(Calendar.DATE, 1), 600000);
        // Writes the cards to the history file so restart can load them.
        General.atPauseSaveToFile(true, false);
        MainActivity main = restart();
        // With no card for today, the notice card on the main screen is shown; it must be hidden
        // once today's card is saved.
        assertTrue(main.findViewById(R.id.cardViewNotifyMainMessage).isShown());
        openLocalRates(main);
        // The chart holds one entry per saved card.
        assertEquals(2, ((LineChart) main.findViewById(R.id.layout_live_chart)).getData().getDataSetByIndex(0).getEntryCount());
        main.findViewById(R.id.nav_Live_Rate).performClick();

        View dialog = openDialog(main);
        // A gold rate of 0 leaves both the positive and neutral actions disabled.
        type(dialog, R.id.textInputDlgGoldRate, "0");
        MaterialDialog dlg = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(dlg.getActionButton(DialogAction.POSITIVE).isEnabled());
        assertFalse(dlg.getActionButton(DialogAction.NEUTRAL).isEnabled());
        type(dialog, R.id.textInputDlgGoldRate, "612000");
        type(dialog, R.id.textInputDlgSilverate, "71500");
        type(dialog, R.id.textInputRateDlgTitle, "Shree Jewellers");
        // With valid rates and a title, the neutral action, used below to save, is enabled.
        assertTrue(dlg.getActionButton(DialogAction.NEUTRAL).isEnabled());
        // By hand: 612000 × 0.98 = 599.76 thousand → 599.5; × 0.929166 = 568.65 → 568.5; × 0.8875 = 543.15 → 543
        assertCard(dialog, "6,12,000", "71,500", "59,950", "57,950", "56,850", "54,300", "Shree Jewellers");
        // The add button raises the 22-carat price from 56,850 to 56,900, a step of 50.
        dialog.findViewById(R.id.imgBtnDlgRateTwentyTwoCaratAdd).performClick();
        assertEquals("₹ 56,900", text(dialog, R.id.text_DlgRate_TwentyTwo_carat_rate));
        dlg.getActionButton(DialogAction.NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // Saving adds a third card, dated today.
        assertEquals(3, MetalLocalRate.mLocalRateSortedDictionary.size());
        assertFalse(main.findViewById(R.id.cardViewNotifyMainMessage).isShown());

        RecyclerView picker = openLocalRates(main);
        assertEquals(3, picker.getAdapter().getItemCount());
        ILineDataSet gold = ((LineChart) main.findViewById(R.id.layout_live_chart)).getData().getDataSetByIndex(0);
        assertEquals(3, gold.getEntryCount());
        // Chart entries run oldest first: index 0 is the 590000 card from two days ago, and index
        // 2 is today's 612000.
        assertEquals(590000f, gold.getEntryForIndex(0).getY(), 0);
        assertEquals(612000f, gold.getEntryForIndex(2).getY(), 0);
        assertBetweenTheBars(main, R.id.item_picker);
        assertBetweenTheBars(main, R.id.layout_live_chart);
        assertBetweenTheBars(main, R.id.fab_share);

        picker.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        // The picker runs newest first, so position 2 is the oldest card, shown as 5,90,000 in
        // Indian digit grouping.
        assertEquals("₹ 5,90,000", text(picker.getLayoutManager().findViewByPosition(2), R.id.text_DlgRate_fine_gold_val));
        main.findViewById(R.id.fab_share).performClick();
        // The started activity wraps the ACTION_SEND intent in its EXTRA_INTENT, as a chooser
        // does.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared stream must point to a non-empty file whose name starts with HisabiImage.
        assertTrue(image.getName().startsWith("HisabiImage") && image.length() > 0);

        // Pause, stop and destroy run in that order, as on a real exit, before restart reads the
        // file back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        main = restart();
        picker = openLocalRates(main);
        assertEquals(3, picker.getAdapter().getItemCount());
        // After the reload, the newest card keeps the edited 22-carat price of 56,900.
        assertCard(picker.getLayoutManager().findViewByPosition(0), "6,12,000", "71,500", "59,950", "57,950", "56,900", "54,300", "Shree Jewellers");
    }

    /** The latest card is edited only when it is today's: one of the same day of last month gets a new card beside it. */
    @Test
    public void onlyTodaysCardIsReopened() throws Exception {
        freshInstall();
        // A single card from the same day last month holds 500000.
        saveCard(daysAgo(Calendar.MONTH, 1), 500000);
        General.atPauseSaveToFile(true, false);
        MainActivity main = restart();

        View dialog = openDialog(main);
        // The dialog does not reopen the month-old card: its gold field reads 300000.00, not
        // 500000.
        assertEquals("300000.00", text(dialog, R.id.textInputDlgGoldRate));
        type(dialog, R.id.textInputDlgGoldRate, "650000");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        // Saving adds a second card; the last entry of the sorted dictionary is still the 500000
        // card.
        assertEquals(2, MetalLocalRate.mLocalRateSortedDictionary.size());
        assertEquals(500000, MetalLocalRate.mLocalRateSortedDictionary.lastEntry().getValue().getmGoldFineRate(), 0);

        dialog = openDialog(main);
        // The latest card is now today's, so the dialog reopens it at 650000.00, and saving it
        // again leaves the count at 2.
        assertEquals("650000.00", text(dialog, R.id.textInputDlgGoldRate));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals(2, MetalLocalRate.mLocalRateSortedDictionary.size());
    }

    /** The view is shown whole between the app bar and the bottom bar. */
    private static void assertBetweenTheBars(MainActivity main, int id) {
        // Locations are window coordinates; index 1 holds y.
        int[] top = new int[2], view = new int[2], bottom = new int[2];
        main.findViewById(R.id.app_bar).getLocationInWindow(top);
        main.findViewById(id).getLocationInWindow(view);
        main.findViewById(R.id.navigationBottom).getLocationInWindow(bottom);
        assertTrue(main.findViewById(id).getHeight() > 0);
        // The view must start at or below the app bar's bottom edge and end at or above the top of
        // the bottom navigation.
        assertTrue(view[1] >= top[1] + main.findViewById(R.id.app_bar).getHeight());
        assertTrue(view[1] + main.findViewById(id).getHeight() <= bottom[1]);
    }

    /**
     * Clicks fab_Second and returns the custom view of the latest dialog, which holds the inputs
     * and computed prices.
     */
    private static View openDialog(MainActivity main) {
        main.findViewById(R.id.fab_Second).performClick();
        ShadowLooper.idleMainLooper();
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
    }

    /**
     * Polls up to 100 times, sleeping 20 ms and idling the main looper each time, until the chart
     * has a first data set; then runs one more second of looper time before returning the picker.
     */
    private static RecyclerView openLocalRates(MainActivity main) throws Exception {
        main.findViewById(R.id.nav_local_rate).performClick();
        LineChart chart = null;
        for (int i = 0; i < 100 && (chart == null || chart.getData().getDataSetByIndex(0) == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            chart = main.findViewById(R.id.layout_live_chart);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main.findViewById(R.id.item_picker);
    }

    /** A phone's storage with no history file and a process that has loaded nothing. */
    private static void freshInstall() throws Exception {
        // Creates the parent of the data directory if needed and deletes the history file.
        new File(FileFolderUtil.DIRECTORYNAME).getParentFile().mkdirs();
        new File(FileFolderUtil.GOLDSILVERFILENAME).delete();
        forget();
    }

    private static void forget() throws Exception {
        // loadDataFromFile(null) is called and both General dictionaries are cleared, so no
        // earlier data stays in memory.
        MetalLocalRate.loadDataFromFile(null);
        General.GoldSilverMetalDictionary.clear();
        General.GoldSortedDictionary.clear();
    }

    /** A new process: nothing in memory until the app loads the history file at start. */
    private static MainActivity restart() throws Exception {
        forget();
        // Static flags are put back by reflection to first-run values; mSelectedNavItemId set to
        // nav_Live_Rate makes the app open on the live rates.
        setStatic(General.class, "mIsFirstTime", true);
        setStatic(MainActivity.class, "mSelectedNavItemId", R.id.nav_Live_Rate);
        HomeActivity.mInitializeApp = false;
        return (MainActivity) StandInRates.openLiveRates();
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Builds a card with an empty title for the date, derives its gold prices from the fine rate,
     * and saves it.
     */
    private static void saveCard(Date date, double goldFine) {
        MetalLocalRate card = new MetalLocalRate(date, "");
        card.calculateGoldRate(goldFine);
        MetalLocalRate.saveData(card);
    }

    /**
     * Steps the current time back by amount units of the Calendar field; for example, MONTH and 1
     * gives the same day last month.
     */
    private static Date daysAgo(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, -amount);
        return calendar.getTime();
    }

    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    /**
     * values holds seven strings: six prices, each read with a "₹ " prefix, then the description.
     */
    private static void assertCard(View card, String... values) {
        int[] ids = {R.id.text_DlgRate_fine_gold_val, R.id.text_Fine_silver_rate, R.id.text_DlgRate_Halmrk_val,
                R.id.text_DlgRate_Halmrk_BuyBack_val, R.id.text_DlgRate_TwentyTwo_carat_rate,
                R.id.text_DlgRate_TwentyOne_carat_rate};
        for (int i = 0; i < ids.length; i++)
            assertEquals("₹ " + values[i], text(card, ids[i]));
        assertEquals(values[6], text(card, R.id.text_DlgRate_Description));
    }
}
