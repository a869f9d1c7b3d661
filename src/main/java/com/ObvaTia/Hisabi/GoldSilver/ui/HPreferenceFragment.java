/*
 * Builds the settings screen from an XML preference resource and wires click actions for backup,
 * restore, erasing stored history and the keep-screen-on option. For users not marked as jewellers
 * it removes the gold-difference and customer-display entries and forces minimal display on, so
 * later lookups of those keys return null. While the fragment is resumed it listens to the shared
 * preferences and refreshes the gold-difference and language summaries whenever those values
 * change, also pushing a language change to the main activity. A few helpers read or set
 * individual preference values by key.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.FileFolderUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;

public class HPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.fragment_preferences);

        if (!PrefUtil.isJewellers(getActivity())) {
            // Expects a category keyed live_rate in the XML that holds both entries removed below.
            PreferenceCategory category = (PreferenceCategory) findPreference("live_rate");

            category.removePreference((NumberPickerPreference) findPreference(getResources().getString(R.string.perf_key_goldDiff)));
            category.removePreference((CheckBoxPreference) findPreference(getResources().getString(R.string.perf_key_isCustomerDisplay)));

            // Non-jewellers are put into minimal display each time this screen is created,
            // matching the customer choice on the intro slide.
            PrefUtil.setMinimalDisplay(getActivity(), true);
        }

        final Preference customerDisplayPrefs = findPreference(getResources().getString(R.string.perf_key_isCustomerDisplay));
        // Null for non-jewellers, since the entry was removed above, so the listener is attached
        // only for jewellers.
        if(customerDisplayPrefs != null)
            customerDisplayPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    HisabiRateApp.mMainView.ChangeCustomerDisplayMode();
                    // Returning false leaves the click unconsumed, so the preference's default
                    // handling still runs; the other click listeners below do the same.
                    return false;
                }
            });



        Preference BackupPrefs = findPreference(getResources().getString(R.string.perf_key_BackupData));
            BackupPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The toast text follows the boolean General.Backup returns; the success text
                    // names the backup folder.
                    if (General.Backup())
                        Toast.makeText(getActivity(),"Successfully Backup at " + FileFolderUtil.BACKUP_FOLDER_PATH,Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(),"Error to create Backup",Toast.LENGTH_SHORT).show();
                    return false;
                }
            });

        Preference RestorePrefs = findPreference(getResources().getString(R.string.perf_key_RestoreData));
        RestorePrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    General.Restore(getActivity());
                    return false;
                }
            });


        Preference EraseHistoryPrefs = findPreference(getResources().getString(R.string.perf_key_EraseHistoricalData));
            EraseHistoryPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // The dialog is built on the main activity held by the application object, not on
                // this fragment's activity.
                new AlertDialog.Builder(HisabiRateApp.mMainView)
                        .setTitle(getResources().getString(R.string.settings_Erase_History_Message_Title))
                        .setMessage(getResources().getString(R.string.settings_Erase_History_Message))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The live-rate timer is stopped before the files are deleted and
                                // restarted only after the price display is refreshed, so no tick
                                // runs between deletion and the refresh.
                                HisabiRateApp.mMainView.mLiveRateObj.TimerStop();
                                General.DeleteAllFiles();
                                HisabiRateApp.mMainView.mLiveRateObj.updateUIMetalPrice();
                                HisabiRateApp.mMainView.mLiveRateObj.TimerStart();
                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }})
                        .setIcon(android.R.drawable.ic_dialog_alert).show();

                return false;
            }
        });

        Preference KeepScreenPrefs = findPreference(getResources().getString(R.string.perf_key_KeepScreenOn));
        KeepScreenPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                getActivity().recreate();
                return false;
            }
        });

        // The backup and restore summaries show the folder path once at creation; the change
        // listener does not refresh them.
        findPreference(getResources().getString(R.string.perf_key_BackupData)).setSummary("Saved at " + FileFolderUtil.BACKUP_FOLDER_PATH);
        findPreference(getResources().getString(R.string.perf_key_RestoreData)).setSummary("Restore from " + FileFolderUtil.BACKUP_FOLDER_PATH);

        // For non-jewellers the gold-difference entry is gone, so SetSummary finds nothing and
        // skips it; the language summary is shown in both cases.
        SetSummary(getResources().getString(R.string.perf_key_goldDiff), PrefUtil.getGoldDiff(getActivity()).toString());
        SetSummary(getResources().getString(R.string.perf_key_language), LocaleHelper.getLanguageString(getActivity(), PrefUtil.getLanguage(getActivity())));
    }


    @Override
    public void onResume() {
        super.onResume();

        // Registering in onResume and unregistering in onPause means summaries track changes only
        // while the screen is in front.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();

        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (sharedPreferences == null) return;
        if (key == null) return;

        // Keys are compared against PrefUtil's names for the settings; any other key is ignored.
        if (key.equals(PrefUtil.getPrefKey(PrefUtil.eAppSettings.GoldDifferenceValue))) {
            SetSummary(key, PrefUtil.getGoldDiff(getActivity()).toString());

        } else if (key.equals(PrefUtil.getPrefKey(PrefUtil.eAppSettings.Language))) {

            SetSummary(key, LocaleHelper.getLanguageString(getActivity(), PrefUtil.getLanguage(getActivity())));

            // Besides the summary, a language change is forwarded to the main activity with the
            // stored language mapped back to its enum.
            MainActivity.updateLanguage(HisabiRateApp.mMainView, LocaleHelper.getLanguageEnum(PrefUtil.getLanguage(getActivity())), false);
        }
    }

    public void SetSummary(String key, String description) {

        // The null check covers keys removed for non-jewellers, which would otherwise fail on
        // setSummary.
        if(findPreference(key)!= null)
            findPreference(key).setSummary(description);
    }

    public String GetStringValue(String key, String defaultValue) {
        // Reads through the preference's own SharedPreferences, so key must name a preference
        // still on the screen.
        SharedPreferences sharedPrefs = findPreference(key).getSharedPreferences();
        return sharedPrefs.getString(key, defaultValue);
    }

    public boolean GetCheckedValue(String key) {
        // The cast requires key to belong to a checkbox preference; another type raises
        // ClassCastException.
        CheckBoxPreference chkPref = (CheckBoxPreference) findPreference(key);
        return chkPref.isChecked();
    }

    public void SetCheckedValue(String key, boolean value) {
        CheckBoxPreference chkPref = (CheckBoxPreference) findPreference(key);
        chkPref.setChecked(value);
    }

    private void pickPreferenceObject(Preference p) {

        // Recurses into categories to reach leaf preferences; groups that are not a
        // PreferenceCategory, such as a nested screen, go straight to initSummary and are left
        // unchanged.
        if (p instanceof PreferenceCategory) {
            PreferenceCategory cat = (PreferenceCategory) p;
            for (int i = 0; i < cat.getPreferenceCount(); i++) {
                pickPreferenceObject(cat.getPreference(i));
            }

        } else {
            initSummary(p);
        }
    }

    private void initSummary(Preference pref) {

        // Only text-entry preferences get a summary, equal to their current text; all other types
        // are left as they are.
        if (pref instanceof EditTextPreference) {
            EditTextPreference editTextPref = (EditTextPreference) pref;
            pref.setSummary(editTextPref.getText());
        }
    }

}
