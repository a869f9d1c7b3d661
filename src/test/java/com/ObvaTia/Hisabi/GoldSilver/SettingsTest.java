/*
 * Robolectric tests for the settings reached from MainActivity: each test first calls main() to
 * launch the app up to the live rates, and the helpers below then reach the screen through
 * HisabiRateApp.mMainView. Settings open from the toolbar menu. A preference is clicked by finding
 * its row in the preference ListView, and dialogs are answered through the latest dialog that
 * ShadowDialog recorded. Every helper idles the main looper after acting, so posted work and
 * fragment transactions finish before the asserts read preferences, views or files.
 */
package com.ObvaTia.Hisabi.GoldSilver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.preference.Preference;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.RateSource;
import com.ObvaTia.Hisabi.GoldSilver.ui.CalcWzrdInitActivity;
import com.ObvaTia.Hisabi.GoldSilver.ui.CustomerDisplay;
import com.ObvaTia.Hisabi.GoldSilver.ui.HPreferenceFragment;
import com.ObvaTia.Hisabi.GoldSilver.ui.MainActivity;
import com.ObvaTia.Hisabi.GoldSilver.util.FileFolderUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, dark theme and language, from MainActivity as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Launches the app past the intro and opens the live rates (MainActivity). */
    static Activity main() throws Exception {
        return StandInRates.openLiveRates();
    }

    /**
     * Fires the toolbar item as a tap would, by id with no flags, then runs what it posted on the
     * main looper.
     */
    static void menu(int id) {
        ((Toolbar) HisabiRateApp.mMainView.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    static HPreferenceFragment settings() {
        menu(R.id.action_settings);
        // Casts whatever the menu item put in fragment_container, so this throws
        // ClassCastException if that is not the settings fragment.
        return (HPreferenceFragment) HisabiRateApp.mMainView.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Looks the preference up by its key string, then clicks the list row holding that same
     * object, since a preference screen dispatches clicks by list position; when no row matches,
     * nothing is clicked and p is still returned (null if the key is unknown).
     */
    static Preference click(HPreferenceFragment f, int key) {
        Preference p = f.findPreference(f.getString(key));
        ListView list = f.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) == p)
                list.performItemClick(null, i, 0);
        ShadowLooper.idleMainLooper();
        return p;
    }

    static AlertDialog dialog() {
        // Only an android.app.AlertDialog passes this cast; an appcompat AlertDialog, which does
        // not extend it, would throw here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void pick(int position) {
        // Taps a row of the latest dialog's list, using the position as the row id.
        dialog().getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void goldDifferenceAndCustomerDisplay() throws Exception {
        main();
        HPreferenceFragment f = settings();
        Preference diff = click(f, R.string.perf_key_goldDiff);
        ((NumberPicker) dialog().findViewById(R.id.numberPicker)).setValue(25);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(25.0, PrefUtil.getGoldDiff(f.getActivity()), 0);
        assertEquals("25.0", diff.getSummary());
        // With the flag true, the stored difference is added to the price: 1000 + 25 = 1025,
        // formatted as Indian money.
        assertEquals(General.getIndianMoneyString(1025.0), General.GetMoneyWithDifferences(f.getActivity(), 1000.0, true));

        // One click both turns on the minimal display and swaps fragment_container to the customer
        // display.
        click(f, R.string.perf_key_isCustomerDisplay);
        assertTrue(PrefUtil.isMinimalDisplay(f.getActivity()));
        assertTrue(HisabiRateApp.mMainView.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof CustomerDisplay);

        // Not a jeweller: no difference nor customer display to set, and the minimal display is forced.
        PrefUtil.setJewellers(f.getActivity(), false);
        // Cleared here so that the last assert shows that reopening settings turns the minimal
        // display back on for a non-jeweller.
        PrefUtil.setMinimalDisplay(f.getActivity(), false);
        // Reopened so the fragment rebuilds its preferences under the non-jeweller setting.
        f = settings();
        assertNull(f.findPreference(f.getString(R.string.perf_key_goldDiff)));
        assertNull(f.findPreference(f.getString(R.string.perf_key_isCustomerDisplay)));
        assertTrue(PrefUtil.isMinimalDisplay(f.getActivity()));
    }

    @Test
    public void backupRestoreAndErase() throws Exception {
        main();
        // A recorded rate, saved to the history file as the live rates do.
        Date later = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
        // The date is one day ahead: 24 × 3600 × 1000 ms = 86,400,000 ms, computed as a long
        // because of the L.
        General.SetMetalRate(HisabiRateApp.mMainView, RateSource.SelectedRatesource(), later, "test", 5000, 60000);
        General.atPauseSaveToFile(true);
        File history = new File(FileFolderUtil.GOLDSILVERFILENAME);
        // These bytes are the reference that the backup and the later restore must match exactly.
        byte[] saved = Files.readAllBytes(history.toPath());
        // A backup older than ten days, which the next backup prunes.
        File old = new File(FileFolderUtil.BACKUP_FOLDER_PATH, "20000101_000000_hisabicash_export.json");
        // The folder may not exist yet; the assert also proves the file was new, so it cannot have
        // been left by an earlier run.
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());

        HPreferenceFragment f = settings();
        click(f, R.string.perf_key_BackupData);
        File[] backups = new File(FileFolderUtil.BACKUP_FOLDER_PATH).listFiles();
        // Only the new backup remains, because the old file was pruned; its bytes equal the
        // history file's.
        assertEquals(1, backups.length);
        assertArrayEquals(saved, Files.readAllBytes(backups[0].toPath()));

        click(f, R.string.perf_key_EraseHistoricalData);
        // Erasing asks first; the positive button confirms it, and idling lets the erase finish.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(history.exists());
        assertTrue(General.GoldSilverMetalDictionary.isEmpty());
        assertTrue(General.GoldSortedDictionary.isEmpty());

        click(f, R.string.perf_key_RestoreData);
        // Row 0 is the single backup listed, so restoring writes the history file back byte for
        // byte.
        pick(0);
        assertArrayEquals(saved, Files.readAllBytes(history.toPath()));
    }

    @Test
    public void keepScreenOn() throws Exception {
        main();
        click(settings(), R.string.perf_key_KeepScreenOn);
        assertTrue(PrefUtil.isKeepScreenOn(HisabiRateApp.mMainView));
        // Tests the flag bit on the window with AND: nonzero means the screen is kept on.
        assertNotEquals(0, HisabiRateApp.mMainView.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Recreated on the settings, with no rate server: the next tick's fetch fails, and its
        // result lands as the customer display is chosen, before the display's views are bound.
        PausedExecutorService fetches = new PausedExecutorService();
        // AsyncTask work is queued on this executor instead of running, so the fetch runs only at
        // runAll below.
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        HPreferenceFragment f = settings();
        // Advances the looper clock by 2.1 s, the same span StandInRates.tick uses for one timer
        // tick, so the tick queues its fetch.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        fetches.runAll();
        // The failed fetch's result is delivered during this click's idle, the same pass that
        // shows the customer display.
        click(f, R.string.perf_key_isCustomerDisplay);
        assertTrue(HisabiRateApp.mMainView.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof CustomerDisplay);
    }

    static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void languageFromSettingsAndMenu() throws Exception {
        main();
        click(settings(), R.string.perf_key_language);
        // Row 1 of the language list is Gujarati, stored as "gu".
        pick(1);
        assertEquals("gu", PrefUtil.getLanguage(HisabiRateApp.mMainView));
        // The running activity's resources change at once, without a relaunch.
        assertEquals("ટંચ", HisabiRateApp.mMainView.getString(R.string.calc_Tanch));
        menu(R.id.action_setngs_language_english);
        assertEquals("Tanch", HisabiRateApp.mMainView.getString(R.string.calc_Tanch));
        menu(R.id.action_setngs_language_gujarati);
        assertEquals("ટંચ", HisabiRateApp.mMainView.getString(R.string.calc_Tanch));

        // The calculator opens in Gujarati; its own menu switches back to English.
        menu(R.id.action_calc);
        // Robolectric only records the start, so the calculator is built from the intent that
        // MainActivity started.
        ActivityController<CalcWzrdInitActivity> calc = Robolectric.buildActivity(CalcWzrdInitActivity.class,
                shadowOf(HisabiRateApp.mMainView).getNextStartedActivity()).setup();
        assertTrue(shows(calc.get(), "ટંચ વધારો"));
        shadowOf(calc.get()).clickMenuItem(R.id.action_setngs_language_english);
        ShadowLooper.idleMainLooper();
        assertTrue(shows(calc.get(), "Increase tanch"));
        assertEquals("en", PrefUtil.getLanguage(calc.get()));
    }

    /**
     * Keeps only the night bits of uiMode, giving UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
     */
    static int night() {
        return HisabiRateApp.mMainView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    @Test
    public void darkThemeFromMenu() throws Exception {
        main();
        // The app starts dark; each use of the menu item below flips both the stored preference
        // and the applied night mode.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night());
        menu(R.id.action_dark_theme);
        assertFalse(PrefUtil.isDarkTheme(HisabiRateApp.mMainView));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, HisabiRateApp.mMainView.getDelegate().getLocalNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night());
        menu(R.id.action_dark_theme);
        assertTrue(PrefUtil.isDarkTheme(HisabiRateApp.mMainView));
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night());
    }

    @Test
    public void calculatorAsHome() throws Exception {
        assertTrue(main() instanceof MainActivity);
        click(settings(), R.string.perf_key_CalculatorAsHome);
        // main() launches the app again from the start, and with this setting saved the launch
        // ends in the calculator instead of MainActivity.
        assertTrue(main() instanceof CalcWzrdInitActivity);
    }
}
