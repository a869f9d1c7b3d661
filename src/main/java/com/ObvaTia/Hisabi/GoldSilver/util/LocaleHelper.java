/*
 * Stores the chosen language code in the default SharedPreferences under a key taken from a string
 * resource, and applies it. Applying sets the JVM default Locale and then updates a Configuration.
 * On Android N and later the returned context is a new one built from that configuration; on older
 * versions the passed context's resources are updated in place and that same context is returned.
 * Codes "en", "hi" and "gu" map to and from AppLangConstants, and any other code maps to English.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleHelper {

    /**
     * Filled lazily on the first getLanguageString call, with "en" and "gu" only, so a lookup for
     * "hi" logs a miss and returns "".
     */
    private static Map<String, String> mLanguageList = new HashMap<>();
    private static void init(Context context){
        mLanguageList.put("en", Common.getResString(context,R.string.settings_language_english));
        mLanguageList.put("gu", Common.getResString(context,R.string.settings_language_gujarati));
    }

    /**
     * The empty-map check runs init just once, so the display names are resolved with the first
     * caller's context and are not refreshed after a later language change.
     */
    public static String getLanguageString(Context context, String key){
        if(mLanguageList.size()==0)
            init(context);
        if(mLanguageList.containsKey(key))
             return mLanguageList.get(key);
        else {
            General.WriteToLog("LocaleHelper", "getLanguageString", "input key:"+key+" is not matched with List.");
            return "";
        }
    }


    public static AppLangConstants getLanguageEnum(String value)
    {
        return ConvertToAppLangConstants(value);
    }

    /**
     * Falls back to the device language when nothing is stored. Because setLocale persists, the
     * first call also writes that fallback into preferences.
     */
    public static Context onAttach(Context context)
    {
        String lang =getPersistedData(context, Locale.getDefault().getLanguage());
        return setLocale(context,lang);
    }

    /**
     * The given language is used only as the fallback; a language already stored in preferences
     * wins over it.
     */
    public static Context onAttach(Context context, AppLangConstants lang)
    {
        return onAttach(context,ConvertToString(lang));
    }

    private static Context onAttach(Context context, String defaultLanguage) {
        String lang =getPersistedData(context, defaultLanguage);
        return setLocale(context,lang);
    }

    public static Context setLocale(Context context, AppLangConstants lang) {
        return  setLocale(context,ConvertToString(lang));
    }

    public static AppLangConstants getLanguages() {
        return getLanguages(HisabiRateApp.getAppContext());
    }

    /**
     * Reads the stored code, or the device language if none is stored; a code outside en/hi/gu
     * comes back as English.
     */
    public static AppLangConstants getLanguages(Context context)
    {
        try {
            return ConvertToAppLangConstants(getLanguage(context));
        }
        catch (IllegalArgumentException e)
        {
            return getDefaultLanguage();
        }

    }

    public static AppLangConstants getDefaultLanguage()
    {
        return AppLangConstants.English;
    }

    private static String getLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    /**
     * Persists first so later reads of the preference see this language, then picks the update
     * path by API level.
     */
    private static Context setLocale(Context context, String language) {
        persist(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }

        return updateResourcesLegacy(context, language);
    }

    /**
     * The switch on a String needs a non-null code; for example "fr" falls to default and becomes
     * English.
     */
    private static AppLangConstants ConvertToAppLangConstants(String lang) {
            switch (lang)
            {
                case "en":
                    return AppLangConstants.English;
                case "hi":
                    return AppLangConstants.HINDI;
                case "gu":
                    return AppLangConstants.GUJARATI;
                default:
                    return AppLangConstants.English;
            }
    }


    public static String getDefaultLanguageStr()
    {
        return ConvertToString(getDefaultLanguage());
    }

    private static String ConvertToString(AppLangConstants value) {
        switch (value)
        {
            case English:
                return "en";
            case GUJARATI:
                return "gu";
            case HINDI:
                return "hi";
            default:
                return "en";

        }
    }

    /**
     * Reads under the perf_key_language resource string, the same key persist writes, so both must
     * keep using that resource.
     */
    private static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(context.getResources().getString(R.string.perf_key_language), defaultLanguage);
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences see the new value at
     * once, so an immediate getPersistedData returns it.
     */
    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(context.getResources().getString(R.string.perf_key_language), language);
        editor.apply();
    }

    /**
     * Also changes Locale.getDefault(), which the no-argument onAttach and getLanguage use as
     * their fallback.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        General.ReportInfo("LocaleHelper","Android Version greater than or equal to N");
        return context.createConfigurationContext(configuration);
    }

    /**
     * Updates the passed context's Resources in place; the layout direction is set only from API
     * 17, where setLayoutDirection exists.
     */
    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        General.ReportInfo("LocaleHelper","Android Version less than N");
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

    public enum AppLangConstants{
        English , HINDI, GUJARATI
    }


}
