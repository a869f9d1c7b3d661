/*
 * Keeps the app's user settings (gold and silver price offsets, carat, import duty, display flags,
 * rate source, language, theme and a user id) in the default SharedPreferences, and moves them
 * there from an older JSON settings file. Typed getters and setters go through GetAppSettingsValue
 * and SetAppSett, which use the application context, and then through GetAppNewSettingsVal and
 * SetAppNewSettings. In those, getPrefKey turns each eAppSettings constant into a preference key.
 * The old layer is a static map, appSettingsDictionary, keyed by constant name, which
 * loadAppSettings fills from the file once. upgradeToNewAppSettings copies the old values into
 * preferences and sets a settings version, so the map must be loaded first or defaults get copied
 * instead.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.AppSettingsData;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.BasicRateSource;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.RateSource;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.StoreRetrieveEncrypData;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.StoreRetrieveSettingsData;
import com.ObvaTia.Hisabi.GoldSilver.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PrefUtil {
    /**
     * Name of the old JSON settings file that loadAppSettings opens through
     * StoreRetrieveSettingsData and saveSettingsToFile writes back.
     */
    final static String APPSETTINGSFILENAME = "settings.json";


    public static BasicRateSource.eRateSourceVersion mDefaultRateSourceVersion = BasicRateSource.eRateSourceVersion.eRateSourceV15;


    /**
     * Version assumed when preferences hold no SettingsVersion; upgradeToNewAppSettings treats it
     * as the state that still needs old values copied.
     */
    private final static String mSettingsDefaultVers = "1.0";
    public static RateSource.eRateSourceName mDefaultSourceValue = RateSource.eRateSourceName.JKRjktDefault;

    /**
     * These defaults are returned by both read layers when a setting was never stored; the public
     * ones are not final, so reassigning them changes later defaults.
     */
    public static Double mDefaultGoldDifferenceValue = 0.;
    private static Double mDefaultSilverDifferenceValue = 0.;
    public static Double mDefaultCaratValue = 22.;
    private static Double mDefaultGoldSilverImportDuty = 12.5;
    public static String mDefaultGoldCaratValue = "22 Carat";
    private static Boolean mIsCustomerDisplay = false;
    private final static Boolean mIsCalcEasy = true;
    /**
     * Takes the value of mIsCustomerDisplay at class initialisation, so it starts false and does
     * not follow later changes to that field.
     */
    private static Boolean mCalcAsHome = mIsCustomerDisplay;
    static StoreRetrieveEncrypData storeRetrieveGoldSilverData;
    static StoreRetrieveSettingsData storeRetrieveSettingsData;
    /**
     * In-memory copy of the old file settings, keyed by eAppSettings constant name; empty until
     * loadAppSettings replaces it with the file's contents.
     */
    static private Map<String, AppSettingsData> appSettingsDictionary = new HashMap<>();
    /**
     * Preference flag set once the old file has been handled, whether loaded or found absent, so
     * loadAppSettings skips the file on later calls.
     */
    private static final String NEWAPPSeTKey = "newPreferenceEnable";

    /**
     * The context argument is ignored and the write goes through the application context, so any
     * context, even null, may be passed.
     */
    private static <T> void SetAppSett(final Context context, eAppSettings appSetting, T vlToStore){
        Context appC = PrefUtil.getContext();
        SetAppNewSettings(appC, appSetting, vlToStore);
    }

    /**
     * As in SetAppSett, the context argument is unused and the read goes through the application
     * context.
     */
    private static Object GetAppSettingsValue(Context context, eAppSettings appSetting)
    {
        Context appC = PrefUtil.getContext();
        return  GetAppNewSettingsVal(appC, appSetting);
    }

    /**
     * Picks the SharedPreferences putter by the runtime type of the value; the key comes from
     * getPrefKey with the given context.
     */
    private static <T> void SetAppNewSettings(Context context, eAppSettings appSetting, T vlToStore) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        if (vlToStore instanceof String) {
            editor.putString(getPrefKey(context,appSetting), (String) vlToStore);
        } else if (vlToStore instanceof  Double) {
            // Doubles are narrowed to float because GetAppNewSettingsVal reads them with getFloat;
            // 0.1 comes back as about 0.100000001, while 12.5 stays exact.
            float vl = ((Double) vlToStore).floatValue();
            editor.putFloat(getPrefKey(context,appSetting), vl);
        } else if (vlToStore instanceof Float) {
            editor.putFloat(getPrefKey(context,appSetting), (Float) vlToStore);
        } else if (vlToStore instanceof Boolean) {
            editor.putBoolean(getPrefKey(context,appSetting), (Boolean) vlToStore);
        } else if (vlToStore instanceof Long) {
            editor.putLong(getPrefKey(context,appSetting), (Long) vlToStore);
        } else if (vlToStore instanceof Integer) {
            editor.putInt(getPrefKey(context,appSetting), (Integer) vlToStore);
        } else {
            // A type outside this list is logged and nothing is written; a null value matches no
            // branch and throws NullPointerException at getClass.
            General.WriteToLog("General","SetAppNewSettings", "Object's type is " + vlToStore.getClass().getName() + ". It is not compatible.");
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after already sees the value.
        editor.apply();
    }

    static void  upgradeToNewAppSettings(Context context) {
        String versToCompute;
        // SettingsVersion reads "1.0" when never stored, so a first run enters the copy block
        // below.
        Object result = GetAppSettingsValue(context, eAppSettings.SettingsVersion);
        versToCompute = (String) result;
        // Each cast must match what GetAppOldSettingsValue returns for that constant, or a
        // ClassCastException stops the copy midway.
        if (versToCompute.equals(mSettingsDefaultVers)) {
            //keeping data at previous version
            SetAppNewSettings( context, eAppSettings.GoldDifferenceValue, (Double)  GetAppOldSettingsValue( eAppSettings.GoldDifferenceValue));
            SetAppNewSettings( context, eAppSettings.SilverDifferenceValue, (Double) GetAppOldSettingsValue(eAppSettings.SilverDifferenceValue));
            SetAppNewSettings( context, eAppSettings.CaratDoubleValue, (Double) GetAppOldSettingsValue(eAppSettings.CaratDoubleValue));
            SetAppNewSettings( context, eAppSettings.ImportDutyValue, (Double) GetAppOldSettingsValue(eAppSettings.ImportDutyValue));
            SetAppNewSettings( context, eAppSettings.CaratStringValue, (String) GetAppOldSettingsValue(eAppSettings.CaratStringValue));
            SetAppNewSettings(context, eAppSettings.IsCustomerDisplay, (Boolean) GetAppOldSettingsValue(eAppSettings.IsCustomerDisplay));
            SetAppNewSettings( context, eAppSettings.CalcAsHome, (Boolean) GetAppOldSettingsValue(eAppSettings.CalcAsHome));
            SetAppNewSettings( context, eAppSettings.RateSourceSelectedValue, (String) GetAppOldSettingsValue(eAppSettings.RateSourceSelectedValue));
            SetAppNewSettings( context, eAppSettings.IsCalcEasy, (Boolean) GetAppOldSettingsValue(eAppSettings.IsCalcEasy));
            SetAppNewSettings( context, eAppSettings.SettingsVersion, "1.1");


            General.WriteToLog("General", "upgradeToNewAppSettings", "Settings:Upgrade from 1.0 to 1.1");
        }
        // Compares the version read at entry, not the "1.1" just written, so a 1.0 install runs
        // both blocks: "1.0" copies old values, writes "1.1", then "2.0" and turns customer
        // display off. "1.1" likewise lands at "2.0"; at "2.0" nothing changes.
        if (!versToCompute.equals("2.0")) {
            SetAppNewSettings(context, eAppSettings.SettingsVersion, "2.0");
            SetAppSett(context, eAppSettings.IsCustomerDisplay, false);
        }

    }
    /**
     * Application context from HisabiRateApp; most reads and writes here use it instead of the
     * caller's context.
     */
    private static Context getContext() {
        return HisabiRateApp.getAppContext();
    }

    public static String getPrefKey(eAppSettings appSetting) {
        return getPrefKey(getContext(), appSetting);
    }

    /**
     * Keys come from string resources, so the stored key follows the resource text, not the
     * constant name. Every current constant has a case; a constant added without one falls to the
     * default, and all such constants would share one empty-string key.
     */
    private static String getPrefKey(Context context, eAppSettings appSetting) {
        switch (appSetting){
            case GoldDifferenceValue:
                return Common.getResString(context, R.string.perf_key_goldDiff);
            case SilverDifferenceValue:
                return Common.getResString(context, R.string.perf_key_silverDiff);
            case CaratDoubleValue:
                return Common.getResString(context, R.string.perf_key_caratVal);
            case ImportDutyValue:
                return Common.getResString(context, R.string.perf_key_importDutyVal);
            case CaratStringValue:
                return Common.getResString(context, R.string.perf_key_caratStrVal);
            case LastFetchedRate:
                return Common.getResString(context, R.string.perf_key_lastLiveRateSaved);
            case IsCustomerDisplay:
                return Common.getResString(context, R.string.perf_key_isCustomerDisplay);
            case IsCalcEasy:
                return Common.getResString(context, R.string.perf_key_isCalcEasy);
            case CalcAsHome:
                return Common.getResString(context, R.string.perf_key_CalculatorAsHome);
            case RateSourceSelectedValue:
                return Common.getResString(context, R.string.perf_key_lastRateSourceSelectedVal);
            case Language:
                return Common.getResString(context, R.string.perf_key_language);
            case SettingsVersion:
                return Common.getResString(context, R.string.perf_key_settVersion);
            case DarkTheme:
                return Common.getResString(context, R.string.perf_key_darkTheme);
            case IsJewellers:
                return Common.getResString(context, R.string.perf_key_isJewellers);
            case KeepScreenOn:
                return Common.getResString(context, R.string.perf_key_KeepScreenOn);
            case CaratExactCalculationMode:
                return Common.getResString(context, R.string.perf_key_CaratExactCalculationMode);
            case IsAnalyticsSaved:
                return Common.getResString(context, R.string.perf_key_isAnalyticsSaved);
            case HisabiRateUserUniqueId:
                return Common.getResString(context, R.string.perf_key_hisabiRateUserUniqueId);
            default:
                return "";
        }

    }

    /**
     * Each setting is read with its typed getter and default. Float-stored numbers are widened
     * back to Double, so a stored import duty of 12.5f returns 12.5; booleans return Boolean and
     * the rest String. With no context every setting reads as an empty String whatever its type.
     */
    private static Object  GetAppNewSettingsVal(Context  context,eAppSettings appSetting){
        if (context == null) return "";
        SharedPreferences appSettSh = PreferenceManager.getDefaultSharedPreferences(context);
        switch (appSetting){
            case GoldDifferenceValue:
                float gVal= appSettSh.getFloat(getPrefKey(context, appSetting),mDefaultGoldDifferenceValue.floatValue());
                return ((Float) gVal).doubleValue();
            case SilverDifferenceValue:
                float sVal= appSettSh.getFloat(getPrefKey(context, appSetting),mDefaultSilverDifferenceValue.floatValue());
                return ((Float) sVal ).doubleValue();
            case CaratDoubleValue:
                float cDVal= appSettSh.getFloat(getPrefKey(context, appSetting),mDefaultCaratValue.floatValue() );
                return ((Float) cDVal).doubleValue();
            case ImportDutyValue:
                float iVal= appSettSh.getFloat(getPrefKey(context, appSetting), mDefaultGoldSilverImportDuty.floatValue());
                return ((Float) iVal).doubleValue();
            case CaratStringValue:
                return appSettSh.getString(getPrefKey(context, appSetting), mDefaultGoldCaratValue);
            case LastFetchedRate:
                return appSettSh.getString(getPrefKey(context, appSetting),"");
            case IsCustomerDisplay:
                return appSettSh.getBoolean(getPrefKey(context, appSetting), mIsCustomerDisplay);
            case IsCalcEasy:
                return appSettSh.getBoolean(getPrefKey(context, appSetting), mIsCalcEasy);
            case CalcAsHome:
                return appSettSh.getBoolean(getPrefKey(context, appSetting), mCalcAsHome);
            case RateSourceSelectedValue:
                return appSettSh.getString(getPrefKey(context, appSetting), mDefaultSourceValue.name());
            case Language:
                return appSettSh.getString(getPrefKey(context, appSetting), LocaleHelper.getDefaultLanguageStr());
            case SettingsVersion:
                return appSettSh.getString(getPrefKey(context, appSetting), mSettingsDefaultVers);
            case DarkTheme:
                // DarkTheme and IsJewellers default to true; KeepScreenOn,
                // CaratExactCalculationMode and IsAnalyticsSaved default to false.
                return appSettSh.getBoolean(getPrefKey(context, appSetting), true);
            case IsJewellers:
                return appSettSh.getBoolean(getPrefKey(context, appSetting), true);
            case KeepScreenOn:
                return appSettSh.getBoolean(getPrefKey(context, appSetting), false);
            case CaratExactCalculationMode:
                return appSettSh.getBoolean(getPrefKey(context, appSetting), false);
            case IsAnalyticsSaved:
                return appSettSh.getBoolean(getPrefKey(context, appSetting), false);
            case HisabiRateUserUniqueId:
                // This case resolves its key through the application context rather than the
                // context passed in.
                return appSettSh.getString(getPrefKey(eAppSettings.HisabiRateUserUniqueId), "");
            default:
                return "";
        }
    }


    /**
     * Writes text into the old file map under the constant name; SetValue may then save the whole
     * map to the file.
     */
    private static void SetOldAppSettings(eAppSettings appSetting,String vlToStore) {
        SetValue(appSetting.toString(),vlToStore);

    }

    /**
     * Returns the old entry for a name, or null when the key is absent or mapped to null.
     */
    private static AppSettingsData GetValue(String key) {
        if (appSettingsDictionary.containsKey(key)) {
            AppSettingsData lVal =  appSettingsDictionary.get(key);
            if (lVal != null) {
                return lVal ;
            }
        }
        return null;
    }

    public static String GetSavedMetalRate(Context context) {
        return (String) GetAppSettingsValue(context, eAppSettings.LastFetchedRate);
    }

    public static void SetSavedMetalRate(Context context, String newMetalRate) {
        SetAppSett(context, eAppSettings.LastFetchedRate, newMetalRate);
    }


    /**
     * Reads a setting from the old map and falls back to the same defaults as the preference layer
     * when the entry is missing. Numbers come from the entry's double value. Booleans are kept as
     * text and parsed, so "TRUE" gives true and any other text false.
     */
    private static Object GetAppOldSettingsValue(eAppSettings appSetting)
    {
        AppSettingsData val;
        switch (appSetting){
            case GoldDifferenceValue:

                val = GetValue(appSetting.toString());
                if (val != null) {
                    return val.getDoubleValue();
                }
                return mDefaultGoldDifferenceValue;
            case SilverDifferenceValue:
                val = GetValue(appSetting.toString());
                if (val != null) {
                    return val.getDoubleValue();
                }
                return mDefaultSilverDifferenceValue;
            case CaratDoubleValue:
                val = GetValue(appSetting.toString());
                if (val != null) {
                    return val.getDoubleValue();
                }
                return mDefaultCaratValue;
            case ImportDutyValue:
                val = GetValue(appSetting.toString());
                if (val != null) {
                    return val.getDoubleValue();
                }
                return mDefaultGoldSilverImportDuty;
            case CaratStringValue:
                val = GetValue(appSetting.toString());
                if (val != null) {
                    return val.getStringValue();
                }
                return mDefaultGoldCaratValue;
            case IsCustomerDisplay:
                AppSettingsData readval = GetValue(appSetting.toString());
                if (readval != null) {
                    return Boolean.parseBoolean(readval.getStringValue());
                }
                return mIsCustomerDisplay;
            case IsCalcEasy:
                AppSettingsData readCaEval = GetValue(appSetting.toString());
                if (readCaEval != null) {
                    return Boolean.parseBoolean(readCaEval.getStringValue());
                }
                return mIsCalcEasy;
            case CalcAsHome:
                AppSettingsData readCal = GetValue(appSetting.toString());
                if (readCal != null) {
                    return Boolean.parseBoolean(readCal.getStringValue());
                }
                return mCalcAsHome;
            case RateSourceSelectedValue:
                AppSettingsData valS = GetValue(appSetting.toString());
                if (valS != null) {
                    return valS.getStringValue();
                }
                return mDefaultSourceValue.name();
            // Only the nine constants above have an old-file form; any other reaches the return
            // with val null and throws NullPointerException.
            default:
                val = null;
        }
        return val.getDoubleValue();
    }

    /**
     * Reuses the existing entry or creates one, sets the new text and puts it back. When the entry
     * reports IsDirty, the whole map is written to the file.
     */
    private static void SetValue(String key, String sValue){

        AppSettingsData val;
        // Get Value
        if (appSettingsDictionary.containsKey(key)) {
            val =  appSettingsDictionary.get(key);
        } else {
            val = new AppSettingsData(key, sValue);
        }
        val.setValue(sValue);
        appSettingsDictionary.put(key, val);
        if ((val != null) && val.IsDirty) {
            PrefUtil.saveSettingsToFile();
        }
    }

    /**
     * Passes the stored import duty (12.5 by default, held as a float) with both rates to
     * MetalCalcUtil, which builds the result text.
     */
    public static String  GoldSilverImportRate(Context context,double gRate, double sRate, boolean inclSilver){
        Double importDutyValue = (Double)GetAppSettingsValue(context, eAppSettings.ImportDutyValue);
        return MetalCalcUtil.GoldSilverImportRate(gRate,sRate, importDutyValue, inclSilver);
    }

    /**
     * Same duty lookup as GoldSilverImportRate, but returns MetalCalcUtil's numeric rate.
     */
    public static Double  GoldSilverRate(Context context,double gRate, double sRate, boolean inclSilver){
        Double importDutyValue = (Double)GetAppSettingsValue(context, eAppSettings.ImportDutyValue);
        return MetalCalcUtil.GoldSilverRate(gRate,sRate, importDutyValue, inclSilver);
    }

    // Loads the old file based settings once, then marks the new preference storage as enabled.
    static void loadAppSettings(Context context) {
        SharedPreferences settings = null;

        settings = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isPreferenceSet = settings.getBoolean(NEWAPPSeTKey, false);
        // This runs before the flag check, so every call overwrites any saved import duty with the
        // 12.5 default.
        SetAppNewSettings( context, eAppSettings.ImportDutyValue, mDefaultGoldSilverImportDuty);

        if (isPreferenceSet) return;
        // The store object is created only here, so saveSettingsToFile works only after this
        // method has reached this line.
        if (PrefUtil.storeRetrieveSettingsData == null){
            PrefUtil.storeRetrieveSettingsData = new StoreRetrieveSettingsData(context,PrefUtil.APPSETTINGSFILENAME);
        }

        // With no old file the map stays empty and migration is marked done, so a later upgrade
        // copies defaults.
        if (!PrefUtil.storeRetrieveSettingsData.IsFileExist()) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(NEWAPPSeTKey, true);
            editor.apply();
            return;
        } else {
            Map<String, AppSettingsData> theDictionary  = null;
            // Read errors are printed and treated as an empty file; the flag is still set below,
            // so the file is never retried.
            try {
                theDictionary  = PrefUtil.storeRetrieveSettingsData.loadFromFile();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (theDictionary == null) {
                theDictionary = new HashMap<>();
            }
            PrefUtil.appSettingsDictionary = theDictionary;

            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(NEWAPPSeTKey, true);
            editor.apply();
        }
    }


    /**
     * Writes the whole old map at once. Only JSON and IO errors are caught and reported; a store
     * that was never created is not covered.
     */
    static void saveSettingsToFile()
    {
        Map<String, AppSettingsData> theDictionary = PrefUtil.appSettingsDictionary;

        try {
            PrefUtil.storeRetrieveSettingsData.saveToFile(theDictionary);
        }
        catch (JSONException | IOException e) {
            General.ReportError("HISABI-Error", e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Plain key outside eAppSettings; reads true until SetReset15thAugust writes false.
     */
    public static boolean isReset15thAugust(Context context){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean("Reset15thAugust", true);
    }

    /**
     * The context argument is unused; the write goes through the application context.
     */
    public static void SetReset15thAugust(Context context)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HisabiRateApp.getAppContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Reset15thAugust", false);
        editor.apply();
    }

    public static boolean isCalcEasyFromSetting(Context context)
    {
        // Reads true when never set, from mIsCalcEasy.
        return (boolean) GetAppSettingsValue(context, eAppSettings.IsCalcEasy);
    }

    public static void setCalcAsHome(Context context, boolean  setVal){
        SetAppSett(context, eAppSettings.CalcAsHome, setVal);
    }

    public static void setSettingCalcEasy(Context context, Boolean newVal)
    {
        SetAppSett(context, eAppSettings.IsCalcEasy, newVal);
    }

    /**
     * Minimal display is the IsCustomerDisplay setting, which upgradeToNewAppSettings turns off
     * when moving to version 2.0.
     */
    public static boolean isMinimalDisplay(Context context)
    {
        return (boolean) GetAppSettingsValue(context, eAppSettings.IsCustomerDisplay);
    }
    public static void setMinimalDisplay(Context context, boolean  setVal){
        SetAppSett(context, eAppSettings.IsCustomerDisplay, setVal);
    }


    public static boolean isCalcAsHome(Context context)
    {
        return (boolean) GetAppSettingsValue(context, eAppSettings.CalcAsHome);
    }

    public static boolean isCaratExactCalcMode(Context context)
    {
        return (boolean) GetAppSettingsValue(context, eAppSettings.CaratExactCalculationMode);
    }
    public static void setCaratExactCalcMode(Context context, boolean  setVal){
        SetAppSett(context, eAppSettings.CaratExactCalculationMode, setVal);
    }

    public static String getCaratStringValue(Context context)
    {
        return (String) GetAppSettingsValue(context, eAppSettings.CaratStringValue);
    }

    public static void setCaratStringValue(Context context, String  setVal){
        SetAppSett(context, eAppSettings.CaratStringValue, setVal);
    }

    /**
     * Stored as a float, so 22.5 round-trips exactly, but a fraction with no exact float form
     * comes back slightly changed.
     */
    public static Double getCaratDoubleValue(Context context)
    {
        return (Double) GetAppSettingsValue(context, eAppSettings.CaratDoubleValue);
    }
    public static void setCaratDoubleValue(Context context, Double  setVal){
        SetAppSett(context, eAppSettings.CaratDoubleValue, setVal);
    }

    public static boolean isJewellers(Context context)
    {
        return (boolean) GetAppSettingsValue(context, eAppSettings.IsJewellers);
    }

    public static void setJewellers(Context context, boolean setVal){
        SetAppSett(context, eAppSettings.IsJewellers, setVal);
    }


    public static Double getGoldDiff(Context context)
    {
        return (Double) GetAppSettingsValue(context, eAppSettings.GoldDifferenceValue);
    }
    public static void setGoldDiffVal(Context context, double diffVal)
    {
        // The primitive is boxed to Double, which SetAppNewSettings stores as a float.
        SetAppSett(context, eAppSettings.GoldDifferenceValue, diffVal);
    }

    public static String getLanguage(Context context)
    {
        // There is no setter for Language here; the default comes from LocaleHelper.
        return (String) GetAppSettingsValue(context, eAppSettings.Language);
    }

    public static boolean isDarkTheme(Context context)
    {
        return (boolean) GetAppSettingsValue(context, eAppSettings.DarkTheme);
    }
    public static void setDarkTheme(Context context, boolean darkTheme){
        SetAppSett(context, eAppSettings.DarkTheme, darkTheme);
    }

    public static boolean isKeepScreenOn(Context context)
    {
        return (boolean) GetAppSettingsValue(context, eAppSettings.KeepScreenOn);
    }


    public static void setRateSource(Context context, RateSource.eRateSourceName newRateSourceName ){
        SetAppSett(context,eAppSettings.RateSourceSelectedValue,  newRateSourceName.name());
    }

    public static RateSource.eRateSourceName getRateSource(Context context){
        // The stored text must be an eRateSourceName constant name, or valueOf throws
        // IllegalArgumentException; setRateSource stores name(), so values it writes always parse.
        return  RateSource.eRateSourceName.valueOf((String) GetAppSettingsValue(context, eAppSettings.RateSourceSelectedValue));
    }

    public static double getSilverDiffVal(Context context)
    {
        // Unboxed to a primitive double; reads 0 when never stored.
        return (double) GetAppSettingsValue(context, eAppSettings.SilverDifferenceValue);
    }

    public static boolean isAnalyticsSaved(Context context)
    {
        return (boolean) GetAppSettingsValue(context, eAppSettings.IsAnalyticsSaved);
    }

    public static void setAnalyticsSaved(Context context, boolean saved)
    {
        SetAppSett(context, eAppSettings.IsAnalyticsSaved, saved);
    }


    public static String getUserUniqueId(Context context)
    {
        // Unlike the other getters, this one reads with the caller's context, though the key still
        // resolves through the application context; it returns an empty String when never set.
        return (String)GetAppNewSettingsVal(context,eAppSettings.HisabiRateUserUniqueId);
    }

    public static void setUserUniqueId(Context context,String userUniqueId)
    {
        SetAppSett(context,eAppSettings.HisabiRateUserUniqueId,userUniqueId);
    }
    /**
     * Constant names are the keys of the old file map through toString, so renaming a constant
     * loses its old-file value. Preference keys come from string resources and do not depend on
     * the name.
     */
    public enum eAppSettings {
        GoldDifferenceValue,
        SilverDifferenceValue,
        CaratDoubleValue,
        CaratStringValue,
        ImportDutyValue,
        IsCustomerDisplay,
        LastFetchedRate,
        CalcAsHome,
        RateSourceSelectedValue,
        IsCalcEasy,
        SettingsVersion,
        Language,
        DarkTheme,
        IsJewellers,
        KeepScreenOn,
        CaratExactCalculationMode,
        IsAnalyticsSaved,
        HisabiRateUserUniqueId
    }


}
