/*
 * Builds the settings screen and wires each control to a stored setting through the main activity.
 * The controls are the language spinner, the gold difference picker with its submit button, the
 * display and calculator check boxes, and buttons that back up, restore or erase data. Controls
 * are filled from stored values before their listeners attach, so showing the screen saves
 * nothing. The live-rate timer is paused around changes that recompute prices and started again
 * afterwards, and it is restarted in onDestroyView. The host context must implement
 * OnFragmentInteractionListener.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.FileFolderUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SettingsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class SettingsFragment extends Fragment {

    /**
     * Inflated layout; listeners look their controls up again through it.
     */
    View mView;
    private OnFragmentInteractionListener mListener;
    /**
     * Main activity that owns the live-rate object and the display modes; when null, onCreateView
     * returns the layout with nothing wired.
     */
    MainActivity mMainview;
    /**
     * Language constant string currently applied, compared on each selection so the language is
     * reapplied only when it actually changes.
     */
    String mLanguageVal;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mView = inflater.inflate(R.layout.fragment_settings, container, false);

        // Every control below calls into the main activity, so without it the inflated layout is
        // returned as is.
        if(mMainview == null)
            return mView;

        final Spinner spinnerLanguage = (Spinner) mView.findViewById(R.id.spLanguage);

        final NumberPicker goldPicker = (NumberPicker) mView.findViewById(R.id.goldNumberPicker);
        Button button_submit = (Button) mView.findViewById(R.id.btn_GoldSettings_Submit);
        Button button_ResetData = (Button)mView.findViewById(R.id.btn_Resets_Files);
        Button button_BackupData = (Button)mView.findViewById(R.id.btn_Backup_Files);
        Button button_RestoreData = (Button)mView.findViewById(R.id.btn_Restore_Files);

        final CheckBox isCustomerDisplay = (CheckBox) mView.findViewById(R.id.checkBoxIsCustomerDisplay);

        final CheckBox isCalcAsHome = (CheckBox) mView.findViewById(R.id.checkBoxIsCalcHome);
        final CheckBox isCalcEasy = (CheckBox) mView.findViewById(R.id.checkBoxIsCalcEasy);

        //region language code

        final List<String> conversionArray = new ArrayList<String>();
        // conversionArray and list are parallel. Index 0 is English and index 1 is Gujarati in
        // both, so one spinner position picks both the label shown and the constant applied.
        conversionArray.add(LocaleHelper.AppLangConstants.English.toString());
        conversionArray.add(LocaleHelper.AppLangConstants.GUJARATI.toString());

        // Display labels come from string resources, so they follow the current locale while the
        // constants do not.
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.settings_language_english));
        list.add(getResources().getString(R.string.settings_language_gujarati));


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMainview, android.R.layout.simple_spinner_item, list);


        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerLanguage.setAdapter(dataAdapter);

        mLanguageVal = LocaleHelper.getLanguages(HisabiRateApp.getAppContext()).toString();
        // Selects the row whose constant matches the current language; getPosition gives -1 when
        // no entry matches.
        spinnerLanguage.setSelection(getPosition(conversionArray, mLanguageVal));

        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // valueOf expects the constant's name, while conversionArray holds toString()
                // values, so the two must match.
                LocaleHelper.AppLangConstants code = LocaleHelper.AppLangConstants.valueOf(conversionArray.get(position));

                // The spinner also reports its initial selection. Because that selection matches
                // mLanguageVal, it does not trigger an update.
                if (!mLanguageVal.equals(code.toString()))
                {
                    MainActivity.updateLanguage(HisabiRateApp.mMainView, code, true);
                    // Recorded after the update so a repeated selection of the same language is
                    // ignored.
                    mLanguageVal = code.toString();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //endregion

        //region submit button code

        if (button_submit!=null)
            button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is paused so no rate update runs while the difference is saved and
                // prices are recomputed, and it is started again as the last step.
                mMainview.mLiveRateObj.TimerStop();
                View pickerView = mView.findViewById(R.id.goldNumberPicker);
                // findViewById on a view also matches the view itself, so this yields the same
                // gold picker.
                NumberPicker numberPicker = (NumberPicker) pickerView.findViewById(R.id.goldNumberPicker);
                Integer value = numberPicker.getValue();
                // Stored as a double, e.g. picker value 25 is saved as 25.0.
                PrefUtil.setGoldDiffVal(mMainview, value.doubleValue());

                // Prices are refreshed with the new difference before the display mode is
                // reapplied and the timer restarts.
                mMainview.mLiveRateObj.updateUIMetalPrice();
                mMainview.ChangeCustomerDisplayMode();

                mMainview.mLiveRateObj.TimerStart();
            }
        });

        //endregion

        //region button_ResetData

        if (button_ResetData!=null) {
            button_ResetData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResetFileWithAlertDialogBox();
                }

            });
        }
        //endregion

        //region button_BackupData

        if(button_BackupData!=null){
            button_BackupData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Backup reports success as a boolean, which chooses between the success and
                    // error toast.
                    if(General.Backup())
                        Toast.makeText(mMainview, "Successfully Backup at "+FileFolderUtil.BACKUP_FOLDER_PATH,Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(mMainview, "Error to create Backup",Toast.LENGTH_SHORT).show();
                }
            });
        }
        //endregion

        //region button_RestoreData

        if(button_RestoreData!=null){
            button_RestoreData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    General.Restore(mMainview);
                }
            });
        }
        //endregion

        //region gold picker code

        if (goldPicker!=null) {
            // Same 0 to 1000 range as NumberPickerPreference; without wrapping, scrolling past
            // 1000 stops instead of jumping to 0.
            goldPicker.setMinValue(0);
            goldPicker.setMaxValue(1000);
            goldPicker.setWrapSelectorWheel(false);
        }

        //endregion

        //region customer display code

        if (isCustomerDisplay != null) {
            // Stopped while the settings screen is open; onDestroyView starts it again.
            mMainview.mLiveRateObj.TimerStop();
            // The checked state is set before the listener attaches, so loading it does not save
            // or switch the display mode.
            isCustomerDisplay.setChecked(PrefUtil.isMinimalDisplay(mMainview));
            isCustomerDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    View checkBoxView = mView.findViewById(R.id.checkBoxIsCustomerDisplay);
                    // Resolves to the same check box as buttonView, so value equals isChecked.
                    CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkBoxIsCustomerDisplay);
                    Boolean value = checkBox.isChecked();

                    // The value is saved before the main activity is asked to change its display
                    // mode.
                    PrefUtil.setMinimalDisplay(mMainview, value);

                    mMainview.ChangeCustomerDisplayMode();
                }
            });
        }
        //endregion

        if (isCalcEasy != null) {
            // This box only saves its flag; nothing on the main activity is refreshed here.
            isCalcEasy.setChecked(PrefUtil.isCalcEasyFromSetting(mMainview));
            isCalcEasy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    PrefUtil.setSettingCalcEasy(mMainview, isChecked);

                }
            });
        }

        if (isCalcAsHome != null) {
            // Follows the same pattern as the customer display box, but the change is applied
            // through ChangeCalcAsHome.
            isCalcAsHome.setChecked(PrefUtil.isCalcAsHome(mMainview));
            isCalcAsHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    View checkBoxView = mView.findViewById(R.id.checkBoxIsCalcHome);
                    CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkBoxIsCalcHome);
                    Boolean value = checkBox.isChecked();

                    PrefUtil.setCalcAsHome(mMainview, value);

                    mMainview.ChangeCalcAsHome();

                }
            });
        }

        if (goldPicker!=null) {
            // Set after the range above, since setValue clamps to the picker's current limits.
            // intValue truncates, so a stored 12.5 shows as 12.
            goldPicker.setValue(PrefUtil.getGoldDiff(mMainview).intValue());
        }

        return mView;
    }

    /**
     * Linear search for an exact, case-sensitive match. It returns the first matching index or -1,
     * e.g. the Gujarati constant's string gives 1 with the list built above. A null val throws
     * NullPointerException.
     */
    public int getPosition(List<String> conversionArray, String val){
        for(int i=0;i<conversionArray.size();i++)
        {
            if(val.equals(conversionArray.get(i)))
                return i;
        }
        return -1;
    }

    public void ResetFileWithAlertDialogBox(){
        // Asks for confirmation before erasing; only the positive button does anything.
        new AlertDialog.Builder(mMainview)
                .setTitle(Common.getResString(mView.getContext(),R.string.settings_Erase_History_Message_Title))
                .setMessage(Common.getResString(mView.getContext(),R.string.settings_Erase_History_Message))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        mMainview.mLiveRateObj.TimerStop();

                        // The timer is stopped just before this deletion and restarted only after
                        // prices are redrawn, so no scheduled rate update runs during the erase.
                        General.DeleteAllFiles();

                        // Prices are redrawn after the files are deleted so the screen shows the
                        // erased state.
                        mMainview.mLiveRateObj.updateUIMetalPrice();
                        mMainview.mLiveRateObj.TimerStart();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onDestroyView() {
        // The live-rate timer, stopped while this view was built, runs again once it is gone.
        if (mMainview != null)
            mMainview.mLiveRateObj.TimerStart();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at attach time with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
