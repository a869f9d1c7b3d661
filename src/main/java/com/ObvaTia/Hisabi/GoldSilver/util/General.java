/*
 * Keeps the app's gold and silver rate history in memory, moves it to and from an encrypted file,
 * backs that file up and restores it, and also formats money and weights and writes logs.
 * Histories live in two shared static maps: one keyed by day string, and one keyed by date with
 * the newest day first. SetMetalRate writes new readings into both maps and raises a dirty flag.
 * initializeAll must run first; on its first call it prepares settings and then merges the stored
 * file into the day map, drops some sources' entries once when a preference asks, and only then
 * fills the date map. atPauseSaveToFile later writes the day map back, optionally merging the
 * file's copy in first.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.GoldSilverMetalHistory;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalHistoryRate;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalLocalRate;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalPrice;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalPrice.ePriceType;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.Metalhistory;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.PriceRateSource;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.RateSource;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.RateSource.eRateSourceName;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.StoreRetrieveEncrypData;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.crashlytics.android.Crashlytics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.json.JSONException;

public class General {

    /**
     * Cleared by initAll before loading, so the file is read into memory at most once per process;
     * initializeAll also uses it to choose between its first-run and later setup paths.
     */
    private static boolean mIsFirstTime = true;
    /**
     * Day history keyed by the string from getMetalHistoryKey; getMetalData puts this very object,
     * not a copy, into the map that gets saved.
     */
    public static Map<String, GoldSilverMetalHistory> GoldSilverMetalDictionary = new HashMap<>();
    /**
     * The same histories keyed by their Date, with the comparator reversed so firstEntry is the
     * most recent day; getLastMetalRate and IsInRangeToLastRate read only that entry.
     */
    public static TreeMap<Date, GoldSilverMetalHistory> GoldSortedDictionary = new TreeMap<>(new Comparator<Date>() {
        @Override
        public int compare(Date o1, Date o2) {
            // Comparing o2 to o1 flips natural order, so a later date sorts before an earlier one.
            return o2.compareTo(o1);
        }
    });
    /**
     * Built once when the class loads, from that day's date at 10:00:59; IsMarketOpen compares
     * against this fixed instant for the rest of the process.
     */
    private static final Date dateMarketOpen = DateTimeUtil.getDate(DateTimeUtil.getDate(DateTimeUtil.getTodayDate()) + " 10:00:59");
    /**
     * Raised by SetMetalRate when a history reports itself dirty; atPauseSaveToFile clears it only
     * after a non-essential save.
     */
    public static boolean isDirtyFlag = false;

    /**
     * Reads the encrypted file, whose map has two parts: the day history under true, and under
     * false a map whose first key goes to MetalLocalRate. IO and JSON errors are printed, and if
     * the history was not taken before the failure an empty map is returned instead of null, so
     * callers can merge the result directly.
     */
    static Map<String, GoldSilverMetalHistory> getLocallyStoredData(StoreRetrieveEncrypData storeRetrieveGoldSilverData) {
        Map<Boolean, Map<String, GoldSilverMetalHistory>> mapGoldSilverMetalHistory = null;
        Map<String, GoldSilverMetalHistory> data = null;
        try {
            mapGoldSilverMetalHistory = storeRetrieveGoldSilverData.loadFromFile();
            data = mapGoldSilverMetalHistory.get(true);
            // Only the first key of the false part is used; its values are not read here.
            MetalLocalRate.loadDataFromFile(mapGoldSilverMetalHistory.get(false).keySet().iterator().next());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return (data == null) ? new HashMap<String, GoldSilverMetalHistory>() : data;
    }

    /**
     * Runs only when the preference asks for it. It walks each day from a fixed start date up to
     * today and removes rates from three named sources. If anything was removed it saves and
     * resets the rate source, and in either case it records the reset so later starts skip it. It
     * must run before loadToTreeMap, since it edits only the day map.
     */
    private static void Reset15thAugustData(Context context) {
        // A null context or an empty or missing history returns before the preference is marked
        // done, so the check repeats on a later start.
        if(context == null)
            return;
        if(GoldSilverMetalDictionary == null)
            return;
        if(GoldSilverMetalDictionary.size() == 0)
            return;
        try {
            if (PrefUtil.isReset15thAugust(context)) {
                Date dtOldDate = DateTimeUtil.getDateFromString("15/08/2018");
                if (dtOldDate == null)
                    return;
                long dayBetweenDates = DateTimeUtil.getDayBetweenDates(dtOldDate, DateTimeUtil.getTodayDate());
                boolean IsChanged = false;
                // Offsets 0 up to dayBetweenDates minus 1 are visited, e.g. 0, 1 and 2 when it
                // returns 3.
                for (int i = 0; i < dayBetweenDates; i++) {
                    String sKey = DateTimeUtil.getDate(DateTimeUtil.getDateAfterFromDate(dtOldDate, i));
                    if (RemoveKeyFromHistory(context, sKey))
                        IsChanged = true;
                }

                if (IsChanged) {
                    // Essential save without merge, so the file's old copy of the removed entries
                    // is not merged back into memory before writing.
                    atPauseSaveToFile(true, false);
                    PrefUtil.setRateSource(context, PrefUtil.mDefaultSourceValue);
                }

                // Marked done even when nothing was removed; an exception skips this line, leaving
                // the reset to run again next time.
                PrefUtil.SetReset15thAugust(context);
            }
        } catch (Exception ex) {
            General.ReportError("Reset15thAugustData method got error...", ex);
        }
        General.ReportInfo("General", "Reset15thAugustData: Successfully Reset 15th august Data");
    }

    /**
     * Removes from one day's history every metal entry whose gold rate came from one of the three
     * listed sources, and drops the whole day when no entries remain. Keys are gathered first and
     * removed after the loop, since removing from the map while its entry iterator runs would
     * break the iteration. Returns true when at least one entry matched; a day not in the map
     * returns false.
     */
    private static boolean RemoveKeyFromHistory(Context context, String sKey) {
        boolean bIsChanged = false;
        if(!GoldSilverMetalDictionary.containsKey(sKey))
            return bIsChanged;

        GoldSilverMetalHistory goldSilverMetalHistory = GoldSilverMetalDictionary.get(sKey);

        List<String> lstMetalKeyToDelete = new ArrayList<>();
        Iterator<Entry<String, Metalhistory>> iter = goldSilverMetalHistory.getMetalList()
                .entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, Metalhistory> entry = iter
                    .next();
            String sMetalKey = entry.getKey();
            Metalhistory metalhistory = entry.getValue();
            // Only the gold rate's source is checked; the silver rate of the same entry is removed
            // along with it.
            eRateSourceName source = metalhistory.mGoldRate.getmSourceName().getmSource();
            if (source == eRateSourceName.AaravAhmd || source == eRateSourceName.AaravRjkt || source == eRateSourceName.AaravSpot) {
                lstMetalKeyToDelete.add(sMetalKey);
                bIsChanged = true;
            }
        }

        if(bIsChanged) {
            if(lstMetalKeyToDelete.size() > 0) {
                for(String sMetalKey : lstMetalKeyToDelete) {
                    if(goldSilverMetalHistory.getMetalList().containsKey(sMetalKey))
                        goldSilverMetalHistory.getMetalList().remove(sMetalKey);
                }
            }

            // An emptied day is removed from the day map only; the date map is filled afterwards,
            // so it never sees this day.
            if(goldSilverMetalHistory.getMetalList().size() == 0) {
                GoldSilverMetalDictionary.remove(sKey);
            }
        }

        return bIsChanged;
    }

    /**
     * Copies the history file into the backup folder and, only if that copy succeeds, prunes old
     * backups with ShrinkBackupFiles. The result is the copy's outcome; pruning failures are only
     * logged.
     */
    public static boolean Backup() {
        General.ReportInfo("Backup", "Starting Backup...");
        final boolean bIsBackup = Backup(FileFolderUtil.GOLDSILVERFILENAME);
        if (bIsBackup)
            General.ReportInfo("Backup", "Successfully Finish Backup.");
        else
            General.ReportInfo("Backup", "Error while Creating Backup.");

        if (bIsBackup)
            ShrinkBackupFiles();
        return bIsBackup;
    }

    /**
     * Returns the backup folder's files sorted by name in descending order, or null when the
     * folder can't be listed, after showing a toast and creating the folder for next time. The
     * list wraps the array, so it has a fixed size.
     */
    static List<File> GetBackupFileLists() {
        List<File> fileList = null;
        File root = new File(FileFolderUtil.BACKUP_FOLDER_PATH);
        final File[] list = root.listFiles();
        if (list == null) {
            Toast.makeText(HisabiRateApp.context, "Backup Folder can not be found. Make sure SDCard is...",
                    Toast.LENGTH_LONG).show();
            File folder = new File(FileFolderUtil.BACKUP_FOLDER_PATH);
            folder.mkdirs();
        } else {
            Arrays.sort(list);
            fileList = Arrays.asList(list);
            Collections.reverse(fileList);
        }
        return fileList;
    }

    /**
     * Deletes each backup whose time, read from its file name, falls before the cutoff; files at
     * or after the cutoff stay. The names of files it tries to delete are gathered into one log
     * line.
     */
    private static void ShrinkBackupFiles() { // Shrink Backup Files
        // Shrink Backup Files
        final List<File> fileList = GetBackupFileLists();
        if (fileList == null) {
            return;
        }

        final File list[] = fileList.toArray(new File[0]);

        // Delete Old File
        Date WeekDate = DateTimeUtil.GetDateFromTodayDateDay(-10);
        General.ReportInfo("General::Backup", "Time Before Week: " + DateTimeUtil.getDateTime(WeekDate));
        long BackupTimeLong;
        Date dtBackupDate;
        String sFiles = "Backup FileName::: ";
        for (File OneFile : list) {

            BackupTimeLong = FileFolderUtil.getExportTime(OneFile.getName());
            dtBackupDate = new Date(BackupTimeLong);
            // A file from nine days ago is not before a cutoff ten days back, so it is kept.
            if (!dtBackupDate.before(WeekDate))
                continue;

            // Delete
            sFiles += ", " + OneFile.getName();
            try {
                OneFile.delete();
            } catch (Exception ex) {
                Crashlytics.logException(ex);
                Crashlytics.log("General::ShrinkBackupFiles: Error while Delete old backup file.");
                General.ReportError("General",
                        "ShrinkBackupFiles: Error while Delete old backup file.");
            }
        }
        General.ReportInfo("General::Delete", sFiles);
    }

    /**
     * Shows a single-choice dialog of backups, each labelled with the time read from its name, or
     * with the raw name when no time can be read. The adapter is filled in the same order as list,
     * so a clicked index picks the matching file, which is then copied over the history file.
     * Returns quietly if the backup folder can't be listed.
     */
    public static void Restore(Context context) {
        // Show Dialog For Restore
        final List<File> fileList = GetBackupFileLists();
        if (fileList == null)
            return;
        final File list[] = fileList.toArray(new File[0]);

        // convert file name to time
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
                android.R.layout.select_dialog_singlechoice);

        long timeLong;
        DateFormat f = SimpleDateFormat.getDateTimeInstance();
        Date dtBackupDate;
        for (File OneFile : list) {
            timeLong = FileFolderUtil.getExportTime(OneFile.getName());
            // A time of zero or less means none could be taken from the name, so the file name
            // itself is shown.
            if (timeLong > 0) {
                dtBackupDate = new Date(timeLong);
                arrayAdapter.add(f.format(dtBackupDate));
            } else {
                arrayAdapter.add(OneFile.getName());
            }
        }

        // Use TextUtils.join API which is part of Android
        List<String> fileLogList = new ArrayList<>();
        for (int i = 0; i < arrayAdapter.getCount(); i++) {
            fileLogList.add(arrayAdapter.getItem(i));
        }
        General.ReportInfo("ListBackupFile", TextUtils.join(", ", fileLogList));

        final AlertDialog.Builder builderSingle = new android.app.AlertDialog.Builder(
                context);
        builderSingle.setTitle(R.string.restore_dlg_title);
        builderSingle.setNegativeButton(R.string.Cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the adapter position; it is a valid index into list because
                        // both were built in one pass.
                        if (General.RestoreToGoldSilverJson(list[which])) {
                            Toast toast = Toast.makeText(HisabiRateApp.context, "Restore Successfully.",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(HisabiRateApp.context, "Error to Restore.",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                });
        AlertDialog dialog = builderSingle.create();
        dialog.show();
    }

    /**
     * Copies the chosen backup over the main history file; the in-memory maps are not changed
     * here.
     */
    static boolean RestoreToGoldSilverJson(File SrcBackup) {
        return FileFolderUtil.FileReadWrite(SrcBackup, new File(
                FileFolderUtil.GOLDSILVERFILENAME));
    }

    /**
     * Copies the named file to the path FileFolderUtil gives for a new backup and reports whether
     * that worked.
     */
    static boolean Backup(String sSourceFileName) {
        return FileFolderUtil.FileReadWrite(sSourceFileName,
                FileFolderUtil.getBackupFilePath());
    }


    /**
     * Adds one day to the target map: an existing day absorbs the incoming history through
     * setNewMetal, otherwise the incoming object is stored as it is. MergeBothDictionary calls
     * this once per incoming day.
     */
    private static void SetMetalRate(String sKey, GoldSilverMetalHistory metalValue,
                                    Map<String, GoldSilverMetalHistory> dictionary) {
        if (dictionary.containsKey(sKey)) {
            GoldSilverMetalHistory goldSilverMetalHistory = dictionary.get(sKey);
            goldSilverMetalHistory.setNewMetal(metalValue);

            dictionary.put(sKey, goldSilverMetalHistory);
        } else
            dictionary.put(sKey, metalValue);
    }

    /**
     * Null yields an empty key; any other date becomes its day string, so all readings from one
     * day share a key.
     */
    public static String getMetalHistoryKey(Date date) {
        if (date == null)
            return "";
        return DateTimeUtil.getDate(date);
    }

    /**
     * True only strictly after the opening instant, so a reading exactly at it counts as closed.
     */
    private static boolean IsMarketOpen(Date date) {
        return date.after(dateMarketOpen);
    }

    /**
     * Records one gold and silver reading for the day of currentDateLog and ignores readings from
     * before the opening time. An existing day is updated in place; a new day gets fresh rate
     * objects and goes into both the day map and the date map. When the history reports itself
     * dirty for this source, the shared flag is raised so the next pause save writes the file.
     */
    public static void SetMetalRate(Context context, RateSource source, Date currentDateLog, String place,
                                    double GoldRateValue, double SilverRateValue) {

        long lStart = DateTime.now().getMillis();

        if(!IsMarketOpen(currentDateLog))
            return;

        Map<String, GoldSilverMetalHistory> dictionary = General.GoldSilverMetalDictionary;

        // Store by currentDate.
        String sKey = General.getMetalHistoryKey(currentDateLog);
        if (dictionary.containsKey(sKey)) {
            GoldSilverMetalHistory goldSilverMetalHistory = dictionary.get(sKey);
            try {
                // This may throw, e.g. when the source differs from the day's; the exception is
                // logged and the day keeps its previous values.
                goldSilverMetalHistory.setGoldSilverValue(GoldRateValue, SilverRateValue, currentDateLog, place, source);
                if(goldSilverMetalHistory.IsDirty(source))
                    isDirtyFlag = true;
            } catch (Exception e) {
                General.ReportError("General", e.getMessage());
                General.ReportInfo("General", "SetMetalRate: New Value of Gold and Silver is not updated due to RateSource Difference.");
            }

        } else {

            // Build History
            MetalHistoryRate goldHistoryRate = new MetalHistoryRate(source, MetalPrice.eMaterialType.Gold,
                    GoldRateValue, GoldRateValue, GoldRateValue, currentDateLog, currentDateLog, currentDateLog, place, currentDateLog);

            MetalHistoryRate silverHistoryRate = new MetalHistoryRate(source, MetalPrice.eMaterialType.Silver,
                    SilverRateValue, SilverRateValue, SilverRateValue, currentDateLog, currentDateLog, currentDateLog, place, currentDateLog);

            Metalhistory metalhistory = new Metalhistory(source, goldHistoryRate, silverHistoryRate);

            GoldSilverMetalHistory goldSilverMetalHistory = new GoldSilverMetalHistory(currentDateLog, metalhistory, source);

            // Set to History
            dictionary.put(sKey, goldSilverMetalHistory);

            // The date map receives the same object, so later updates made through the day map
            // show in both maps.
            General.SetToTreeMap(goldSilverMetalHistory);
            try {
                if (goldSilverMetalHistory.IsDirty(source))
                    isDirtyFlag = true;
            } catch (Exception ex) {
                General.ReportError("General", "SetMetalRate: " + ex.getMessage());
            }
        }
        long lEnd = DateTime.now().getMillis();
    }

    public static ePriceType getPriceType(double changeValue) {
        // Changes within 0.001 of zero, e.g. 0.0005, count as unchanged.
        if (Math.abs(changeValue) < 0.001)
            return ePriceType.UnChanged;

        if (changeValue > 0)
            return ePriceType.Down;

        return ePriceType.Up;
    }

    /**
     * An essential call always saves but leaves the dirty flag as it is; otherwise a save happens
     * only when the flag is set, and the flag is cleared afterwards. setMerge is passed through to
     * saveToFile.
     */
    public static void atPauseSaveToFile(boolean isEssential, boolean setMerge) {
        long lStart = DateTime.now().getMillis();

        if (isEssential)
            saveToFile(setMerge);
        else if (isDirtyFlag) {
            saveToFile(setMerge);
            isDirtyFlag = false;
        }

        long lEnd = DateTime.now().getMillis();
        General.ReportInfo("General", "atPauseSaveToFile:: Execution time: " + (lEnd - lStart) + "ms");
    }

    /**
     * Defaults to merging the file's copy into memory before writing.
     */
    public static void atPauseSaveToFile(boolean isEssential) {
        atPauseSaveToFile(isEssential, true);
    }

    /**
     * Keyed by the history's own date, so two histories with the same date keep only the last one
     * put.
     */
    static void SetToTreeMap(GoldSilverMetalHistory goldSilverMetalHistory) {
        GoldSortedDictionary.put(goldSilverMetalHistory.getDate(), goldSilverMetalHistory);
    }

    /**
     * Builds the same two-part shape that loadFromFile returns: the live day map under true and
     * the local rate data under false.
     */
    static Map<Boolean, Map<String, GoldSilverMetalHistory>> getMetalData() throws JSONException {
        Map<Boolean, Map<String, GoldSilverMetalHistory>> mapGoldSilverMetalHistory = new HashMap<>();
        mapGoldSilverMetalHistory.put(true, GoldSilverMetalDictionary);

        mapGoldSilverMetalHistory.put(false, MetalLocalRate.getLocalData());
        return mapGoldSilverMetalHistory;
    }

    /**
     * Writes the day map and local rates to the encrypted file when bIsSave allows. With setMerge,
     * the file's current day map is first merged into the live map, which getMetalData returned by
     * reference, so memory also gains any days that only the file had. On an IO or JSON failure it
     * logs the error and tries once more to save freshly built data.
     */
    static void saveToFile(boolean setMerge) {
        StoreRetrieveEncrypData storeRetrieveGoldSilverData = null;
        try {

            if (bIsSave) { // Save Data
                Map<Boolean, Map<String, GoldSilverMetalHistory>> mapGoldSilverMetalHistory = getMetalData();

                storeRetrieveGoldSilverData = new StoreRetrieveEncrypData(FileFolderUtil.GOLDSILVERFILENAME);
                if (setMerge) {
                    Map<String, GoldSilverMetalHistory> dictionaryServer = mapGoldSilverMetalHistory.get(true);
                    Map<String, GoldSilverMetalHistory> dictionaryDb = storeRetrieveGoldSilverData.loadFromFile().get(true);
                    MergeBothDictionary(dictionaryServer, dictionaryDb);
                }
                storeRetrieveGoldSilverData.saveToFile(mapGoldSilverMetalHistory);
            }

        } catch (JSONException | IOException e) {
            General.ReportError("HISABI-Error", e.getMessage());
            e.printStackTrace();
            // The retry skips the merge step, so a file that could not be read is overwritten with
            // what memory holds.
            try {
                storeRetrieveGoldSilverData.saveToFile(getMetalData());

            } catch (IOException | JSONException e1) {
                General.ReportError("HISABI-Error", e1.getMessage());
                e1.printStackTrace();
            }
        }
    }

    /**
     * Checks only that the history file exists; its contents are not read.
     */
    public static boolean IsDbFileExist() {
        StoreRetrieveEncrypData storeRetrieveGoldSilverData = new StoreRetrieveEncrypData(FileFolderUtil.GOLDSILVERFILENAME);
        return storeRetrieveGoldSilverData.IsFileExist();
    }


    /**
     * Loads histories at most once; the flag is cleared before loading, so a load that throws is
     * not tried again on later calls.
     */
    public static void initAll(Context context) {
        if (!mIsFirstTime)
            return;

        mIsFirstTime = false;
        loadMetalHistories(context);
    }

    /**
     * A null context is logged and ignored. On the first call, rate sources and settings are
     * prepared before initAll loads the history, so loading sees current settings. Later calls
     * reload app settings first and then repeat the rate source steps without touching the
     * history. Any exception is logged, and the elapsed time is still reported.
     */
    public static void initializeAll(Context context) {
        long lStart = DateTime.now().getMillis();
        if (context == null) {
            General.ReportError("General::InitializeAll::", "context should not be null.");
            return;
        }
        try {
            if (mIsFirstTime) {
                RateSource.initialize(context);
                PrefUtil.upgradeToNewAppSettings(context);
                RateSource.LoadSettings(context);
                General.initAll(context);
            } else {
                PrefUtil.loadAppSettings(context);
                RateSource.initialize(context);
                PrefUtil.upgradeToNewAppSettings(context);
                RateSource.LoadSettings(context);
            }
        } catch (Exception ex) {
            General.ReportError("initializeAll method Exception:Message:" + ex.getMessage(), ex);

        }
        long lEnd = DateTime.now().getMillis();
        General.ReportInfo("General", "initializeAll: execution time: " + (lEnd - lStart) + "ms");
    }

    /**
     * Adds every day of the day map to the date map; it runs after the reset, so days removed
     * there are not added.
     */
    private static void loadToTreeMap() {
        for (Map.Entry<String, GoldSilverMetalHistory> entry : GoldSilverMetalDictionary.entrySet()) {
            SetToTreeMap(entry.getValue());
        }
    }

    /**
     * Creates the shared store in PrefUtil on first use, then merges the file's days into whatever
     * is already in memory, so readings recorded before loading are kept and combined with stored
     * ones. The reset must edit the day map before the date map is filled from it.
     */
    private static void loadMetalHistories(Context context) {
        if (PrefUtil.storeRetrieveGoldSilverData == null)
            PrefUtil.storeRetrieveGoldSilverData = new StoreRetrieveEncrypData(FileFolderUtil.GOLDSILVERFILENAME);
        GoldSilverMetalDictionary = MergeBothDictionary(GoldSilverMetalDictionary, getLocallyStoredData(PrefUtil.storeRetrieveGoldSilverData));

        Reset15thAugustData(context);

        // Load Data to TreeMap
        loadToTreeMap();

    }

    /**
     * Folds every entry of the second map into the first through SetMetalRate and returns the
     * first map itself, now changed; the second map is only read. For example, memory {A} merged
     * with file {A, B} holds A combined by setNewMetal, plus B.
     */
    private static Map<String, GoldSilverMetalHistory> MergeBothDictionary(
            Map<String, GoldSilverMetalHistory> dictionary,
            Map<String, GoldSilverMetalHistory> treeMap) {
        // Add Old TreeMap Value to GoldSilverHistory list
        Iterator<Entry<String, GoldSilverMetalHistory>> iter = treeMap
                .entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, GoldSilverMetalHistory> entry = iter
                    .next();
            String sKey = entry.getKey();
            GoldSilverMetalHistory metalValue = entry.getValue();
            SetMetalRate(sKey, metalValue, dictionary);
        }

        return dictionary;
    }

    /**
     * Uses the newest day in the date map. For gold it returns (min + max) * 5, which is ten times
     * the average: min 3000 and max 3100 give 30500. For silver it returns the plain average. With
     * no history it returns fixed defaults of 300000 for gold and 40000 for silver.
     */
    public static Double getLastMetalRate(boolean isGold) {
        if (isGold) {
            if (GoldSortedDictionary.size() == 0)
                return 3000.0 * 100;
            PriceRateSource minVal = General.GoldSortedDictionary.firstEntry().getValue().getMinimumGoldPrice();
            PriceRateSource maxVal = General.GoldSortedDictionary.firstEntry().getValue().getMaximumGoldPrice();
            return (minVal.dValue + maxVal.dValue) * 5.0;
        }

        if (GoldSortedDictionary.size() == 0)
            return 400.0 * 100;
        PriceRateSource minVal = General.GoldSortedDictionary.firstEntry().getValue().getMinimumSilverPrice();
        PriceRateSource maxVal = General.GoldSortedDictionary.firstEntry().getValue().getMaximumSilverPrice();
        return (minVal.dValue + maxVal.dValue) / 2.0;
    }

    /**
     * With no history any value passes. Gold is checked against ten times the newest day's minimum
     * gold price and silver against the unscaled minimum silver price, the same scale
     * getLastMetalRate uses.
     */
    public static boolean IsInRangeToLastRate(boolean isGold, Double enteredValue) {
        if (GoldSortedDictionary.size() == 0)
            return true;
        if (isGold) {
            PriceRateSource minVal = General.GoldSortedDictionary.firstEntry().getValue().getMinimumGoldPrice();
            return MathUtil.IsInRange(minVal.dValue * 10, enteredValue);
        }

        PriceRateSource minVal = General.GoldSortedDictionary.firstEntry().getValue().getMinimumSilverPrice();
        return MathUtil.IsInRange(minVal.dValue, enteredValue);
    }

    /**
     * Groups digits the Indian way: the last three stay together and commas go between pairs
     * before them. The last digit is held back, and the rest is walked right to left with a comma
     * added after every second digit except at the front. For example, 1234567 gives 12,34,56 plus
     * 7, so 12,34,567; a one-digit value comes back unchanged. Existing commas are removed first.
     */
    private static String rupeeFormat(String value) {
        value = value.replace(",", "");
        char lastDigit = value.charAt(value.length() - 1);
        String result = "";
        int len = value.length() - 1;
        int nDigits = 0;

        for (int i = len - 1; i >= 0; i--) {
            result = value.charAt(i) + result;
            nDigits++;
            if (nDigits % 2 == 0 && i > 0) {
                result = "," + result;
            }
        }
        return (result + lastDigit);
    }

    /**
     * Uses the US locale's currency style, e.g. 1234.5 becomes $1,234.50.
     */
    public static String getUSMoneyString(Double dValue) {
        return NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(dValue);
    }


    /**
     * Adds the user's difference to the rate, then formats the sum as rupees with two decimals.
     */
    public static String GetMoneyWithDifferences(Context context, Double rate, boolean isGold) {
        return getIndianMoneyString(GetMoneyWithDiffDouble(context, rate, isGold));
    }

    /**
     * Divides out a 3 percent factor before rounding, e.g. 10300 becomes 10000, then formats the
     * result with two decimals.
     */
    public static String GetWithoutGSTRate(Double rate) {
        return getIndianMoneyString(MathUtil.RoundingUp(rate / 1.03, 0));
    }


    /**
     * Gold adds the stored gold difference unchanged; silver adds its difference and passes the
     * sum through MetalCalcUtil's silver rounding.
     */
    public static Double GetMoneyWithDiffDouble(Context context, Double rate,
                                                   boolean isGold) {
        if (isGold) {
            return rate + PrefUtil.getGoldDiff(context);
        } else {
            return MetalCalcUtil.SilverRoundingPrice(rate + PrefUtil.getSilverDiffVal(context));
        }
    }

    /**
     * These switches choose the error outputs: Crashlytics on, the log file off. ReportInfo writes
     * to the log file regardless of them.
     */
    private static boolean IsCrashlyticsUseReport = true;
    private static boolean IsLogUse = false;

    /**
     * Always writes to Logcat with a fixed prefix; Crashlytics and the log file are used only when
     * their switches are on.
     */
    public static void ReportError(String sErrorTitle) {
        String sErrorMessage = "Error HISABI data " + sErrorTitle;
        Log.e("Error HISABI App", sErrorMessage);
        if (IsCrashlyticsUseReport)
            Crashlytics.log(sErrorMessage);
        if (IsLogUse)
            appendLog(sErrorMessage);
    }

    /**
     * Joins title and message with ":::" for the shared report, then also logs the message to
     * Logcat with the title as tag.
     */
    public static void ReportError(String sTitle, String sMessage) {
        ReportError(sTitle + ":::" + sMessage);
        Log.e(sTitle, sMessage);
    }

    /**
     * Adds the exception's printed stack trace to the message. When enabled, the log file gets an
     * extra joined trace, and Crashlytics receives both the text and the exception itself.
     */
    public static void ReportError(String sErrorTitle, Exception exception) {
        String sErrorMessage = "Error HISABI data " + sErrorTitle;
        Log.e("Error HISABI App", sErrorMessage);

        StringWriter errors = new StringWriter();
        exception.printStackTrace(new PrintWriter(errors));
        sErrorMessage += "::Exception Data::\n" + errors.toString();
        if (IsLogUse)
            appendLog(sErrorMessage + "::StackTrace:" + buildStackTraceString(exception.getStackTrace()));
        if (IsCrashlyticsUseReport) {
            Crashlytics.log(sErrorMessage);
            Crashlytics.logException(exception);
        }
    }

    /**
     * Prefixes the text and appends it to the log file, with no switch check.
     */
    public static void ReportInfo(String sInfo) {
        sInfo = "Hisabi Data Info: " + sInfo;
        appendLog(sInfo);
    }

    /**
     * The message goes only to the log file; Logcat receives just a fixed marker under the title.
     */
    public static void ReportInfo(String sTitle, String sMessage) {
        appendLog(sTitle + ": " + sMessage);
        Log.d(sTitle, "ReportInfo: ");
    }

    /**
     * HOUR is the 12-hour field and nothing is zero-padded, so 15:05:07 with 9 ms gives 3:5:7.9.
     * MONTH starts at 0, hence the +1.
     */
    private static String getDateTime() {
        Calendar cal = Calendar.getInstance();
        String strHourMinute = cal.get(Calendar.HOUR) + ":" + cal.get(Calendar.MINUTE) + ":"
                + cal.get(Calendar.SECOND) + "." + cal.get(Calendar.MILLISECOND);
        String strDate = cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1) + "/"
                + cal.get(Calendar.YEAR);
        return strDate + " " + strHourMinute;
    }

    /**
     * Prefixes a timestamp and a tab, creates the log file if needed and appends one line, opening
     * and closing the writer on each call. Failures are printed and never thrown, so logging can't
     * stop the caller.
     */
    private static void appendLog(String text) {
        try {
            text = getDateTime() + "\t" + text;
            File logFile = new File(FileFolderUtil.LOGFILE);
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile,
                        true));
                buf.append(text);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            Log.e("General", "appendLog: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * With decimals, the absolute value is formatted and split at the point, the whole part is
     * grouped by rupeeFormat, and the sign is put back: -1234567.891 with 2 decimals gives
     * -12,34,567.89. With zero decimals only the whole part is grouped. isRs prefixes the app's
     * rupee string and a space.
     */
    private static String ToMoney(Double dValue, int iPostDecimal, boolean isRs) {
        boolean bIsMinus = false;
        if (iPostDecimal > 0) { // 2 : %.2f & 3 : %.3f
            String sConvert = "%." + iPostDecimal + "f";

            String sDoubleVal;
            if (dValue < 0)
                bIsMinus = true;
            if (bIsMinus)
                sDoubleVal = String.format(sConvert, -dValue);
            else
                sDoubleVal = String.format(sConvert, dValue);
            String[] sMoney = sDoubleVal.split("\\.");
            String sValue = rupeeFormat(sMoney[0]) + "." + sMoney[1];
            if (bIsMinus)
                sValue = "-" + sValue;

            if (isRs)
                sValue = HisabiRateApp.getInstance().getString(R.string.Rs)
                        + " " + sValue;
            return sValue;
        } else {
            // With %.0f there is no point, so split leaves a single part: 1234.6 becomes 1235 and
            // then 1,235.
            String sDoubleVal = "%." + iPostDecimal + "f";
            sDoubleVal = String.format(sDoubleVal, dValue);
            String[] sMoney = sDoubleVal.split("\\.");
            if (isRs)
                sDoubleVal = HisabiRateApp.getInstance().getString(R.string.Rs)
                        + " " + rupeeFormat(sMoney[0]);
            else
                sDoubleVal = rupeeFormat(sMoney[0]);
            return sDoubleVal;
        }
    }

    /**
     * Formats with the given number of decimals and no grouping, e.g. 1.5 with 3 decimals gives
     * 1.500.
     */
    private static String ToDoubleString(Double dValue, int iPostDecimal) {
        String sDoubleVal = "%." + iPostDecimal + "f";
        sDoubleVal = String.format(sDoubleVal, dValue);
        return sDoubleVal;
    }

    /**
     * Three decimals plus the unit; without a context there are no resources to read, so a literal
     * gram suffix is used.
     */
    public static String getWeightString(android.content.Context context, Double dValue) {
        if (context == null)
            return ToDoubleString(dValue, 3) + "gram";
        return ToDoubleString(dValue, 3) + context.getResources().getString(R.string.calc_Gram);
    }

    public static String getPercentageString(Double dValue) {
        return ToDoubleString(dValue, 2) + "%";
    }

    /**
     * Rupee prefix, grouped whole part and two decimals.
     */
    public static String getIndianMoneyString(Double dValue) {
        return ToMoney(dValue, 2, true);
    }

    /**
     * Rounded to a whole number, with the rupee prefix.
     */
    public static String getIndianMoneyWithoutFraction(Double dValue) {
        return ToMoney(dValue, 0, true);
    }

    /**
     * Same as getIndianMoneyString but without the rupee prefix.
     */
    public static String getMoneyString(Double dValue) {
        return ToMoney(dValue, 2, false);
    }

    public static void WriteToLog(String sTAG, String sMethodName, String sMessage) {
        WriteToLog(sTAG, sMethodName, sMessage, false);
    }

    /**
     * Logs to Logcat and to Crashlytics at priority 0; with bPrintStackTrace, the current thread's
     * stack is added to both.
     */
    public static void WriteToLog(String sTAG, String sMethodName, String sMessage, boolean bPrintStackTrace) {
        Log.d(sTAG, "WriteToLog:: Method:" + sMethodName + "::" + sMessage);
        if (bPrintStackTrace) {
            String sStackTraceElement = buildStackTraceString(Thread.currentThread().getStackTrace());
            Log.d(sTAG, sStackTraceElement);
            String sLogMessage = sMethodName + "::" + sMessage + "::StackTrace::" + sStackTraceElement;
            Crashlytics.log(0, sTAG, sLogMessage);
        } else {
            String sLogMessage = sMethodName + "::" + sMessage;
            Crashlytics.log(0, sTAG, sLogMessage); // Lower Priority
        }
    }

    // Helper Method to build Stack Trace
    private static String buildStackTraceString(final StackTraceElement[] stackTraceElements) {
        // Frames are joined with no separator; null or empty input gives an empty string.
        final StringBuilder sb = new StringBuilder();

        if (stackTraceElements != null && stackTraceElements.length > 0) {
            for (final StackTraceElement ste : stackTraceElements) {
                sb.append(ste.toString());
            }
        }
        return sb.toString();
    }

    /**
     * Erases the recorded history: the history file and the days held in memory.
     */
    public static void DeleteAllFiles() {
        new StoreRetrieveEncrypData(FileFolderUtil.GOLDSILVERFILENAME).DeleteFile();
        GoldSilverMetalDictionary.clear();
        GoldSortedDictionary.clear();
    }

    /**
     * When false, saveToFile writes nothing and also skips its retry.
     */
    static boolean bIsSave = true; // Save to memory & cd card

}
