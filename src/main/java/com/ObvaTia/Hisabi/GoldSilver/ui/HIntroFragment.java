/*
 * Drives the two choice slides of the intro pager: one shows a language radio group, the other a
 * customer-or-jeweller radio group. The pager creates each page through newInstance, which records
 * the page's mode in a static index-to-mode map. When the page becomes active the pager calls
 * init(position), which reads the mode back from that map, shows the matching layout, preselects
 * the stored choice and attaches a listener that saves changes. Picking a different language
 * updates the locale and recreates the host activity, while picking a user type writes two flags
 * through PrefUtil.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseCalcWzrd;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.databinding.FragmentHintroBinding;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;

public class HIntroFragment extends Fragment implements IBaseCalcWzrd {

    /**
     * Shared by every instance and keyed by pager position, so the index given to newInstance must
     * equal the slide's position for init(position) to find the right mode; a position never
     * registered yields null.
     */
    public static SparseArray<eHIntroSelectionMode> mMapModeIndex = new SparseArray<>();
    enum eHIntroSelectionMode {
        languageSelection,
        userTypeSelection,
        themeSelection
    }
    eHIntroSelectionMode mMode;
    private FragmentHintroBinding binding;
    /**
     * Registers mode under index in the shared map; a second call with the same index replaces the
     * earlier entry.
     */
    public static HIntroFragment newInstance(int index,eHIntroSelectionMode mode) {
        HIntroFragment fragment = new HIntroFragment();
        fragment.mMode = mode;
        mMapModeIndex.put(index,mode);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_hintro, container, false);

        // Only the two selection layouts are toggled; for themeSelection neither visibility is
        // changed, so the layout's own defaults apply.
        if (mMode == eHIntroSelectionMode.languageSelection) {
            binding.llLanguageSelection.setVisibility(View.VISIBLE);
            binding.llUserTypeSelection.setVisibility(View.GONE);
        } else if (mMode == eHIntroSelectionMode.userTypeSelection) {
            binding.llUserTypeSelection.setVisibility(View.VISIBLE);
            binding.llLanguageSelection.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }
    @Override
    public void init(int position) {
        // Re-reads the mode from the shared map by position, then repeats the visibility toggle
        // from onCreateView; binding must already be inflated when this runs.
        mMode = mMapModeIndex.get(position);
        if (mMode == eHIntroSelectionMode.languageSelection) {
            binding.llLanguageSelection.setVisibility(View.VISIBLE);
            binding.llUserTypeSelection.setVisibility(View.GONE);
        } else if (mMode == eHIntroSelectionMode.userTypeSelection) {
            binding.llUserTypeSelection.setVisibility(View.VISIBLE);
            binding.llLanguageSelection.setVisibility(View.GONE);
        }

        switch (mMode) {
            case languageSelection:
                // The current language is checked before the listener is attached, so this
                // preselection does not itself call changeLanguage.
                switch (LocaleHelper.getLanguages()) {
                    case English:
                        binding.rgIntroLangSelector.check(R.id.rbEnglish);
                        break;
                    case GUJARATI:
                        binding.rgIntroLangSelector.check(R.id.rbGujarati);
                        break;
                }

                binding.rgIntroLangSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rbGujarati:
                                changeLanguage(LocaleHelper.AppLangConstants.GUJARATI);
                                break;
                            case R.id.rbEnglish:
                                changeLanguage(LocaleHelper.AppLangConstants.English);
                                break;
                        }
                    }
                });
                break;
            case userTypeSelection:

                // Preselects from the stored jeweller flag: true checks the jewellers button,
                // false the customer one; as with the language group, this happens before the
                // listener exists, so no preference is rewritten by it.
                if (PrefUtil.isJewellers(getActivity())) {
                    binding.rgIntroUserTypeSelector.check(R.id.rbIntroJewellers);
                } else {
                    binding.rgIntroUserTypeSelector.check(R.id.rbIntroCustomer);
                }

                binding.rgIntroUserTypeSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rbIntroCustomer:
                                // Customer turns minimal display on and the jeweller flag off;
                                // jewellers does the reverse, so this listener always writes the
                                // two flags as a pair.
                                PrefUtil.setMinimalDisplay(HisabiRateApp.getAppContext(), true);
                                PrefUtil.setJewellers(HisabiRateApp.getAppContext(), false);

                                break;
                            case R.id.rbIntroJewellers:
                                PrefUtil.setMinimalDisplay(HisabiRateApp.getAppContext(), false);
                                PrefUtil.setJewellers(HisabiRateApp.getAppContext(), true);

                                break;
                        }
                    }
                });

                break;
        }
    }
    /**
     * The remaining interface members do nothing on these slides; getOptions gives null and
     * saveData reports false.
     */
    @Override
    public eCalcWzrdOptions getOptions() { return null; }

    @Override
    public void init() { }

    @Override
    public void ShowSnackBar() { }

    @Override
    public boolean saveData() {
        return false;
    }

    @Override
    public void update() { }

    @Override
    public void loading() {

    }

    private void changeLanguage(LocaleHelper.AppLangConstants appLang) {
        // Skipping the recreate when the language is unchanged avoids restarting the activity for
        // a choice that is already active.
        if (LocaleHelper.getLanguages() != appLang) {
            LocaleHelper.setLocale(HisabiRateApp.getAppContext(), appLang);
            getActivity().recreate();
        }
    }
}
