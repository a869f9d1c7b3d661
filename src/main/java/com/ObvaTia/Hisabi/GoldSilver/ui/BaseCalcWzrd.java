/*
 * Base slide fragment for a step-by-step metal calculator wizard. Each slide knows its calculator
 * option and its step, labels itself, validates the number typed on it, and writes accepted values
 * into the hosting activity's shared store. Typing goes through MyTextWatcher, which validates on
 * each edit and leaves the parsed value and a validity flag in fields that canGoForward and
 * saveData read later. Some steps are checked against values saved by earlier steps through
 * getData, so those checks depend on the earlier steps having been saved first. The remaining
 * methods turn the stored inputs into multi-line result texts in English or Gujarati.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.DataStructure.CalcModeOptionData;
import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseCalcWzrd;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.TanchWeight;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.Adapter.CalcAvgTanchListAdapter;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.ObvaTia.Hisabi.GoldSilver.util.MetalCalcUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.heinrichreimersoftware.materialintro.app.SlideFragment;

/**
 * Subclasses supply the views through hideAllCtrl, showCtrl and setHint, which do nothing here.
 * Validation in IsValidated fails while mCurrentStepText is null, so a subclass has to bind its
 * input field and layout.
 */
abstract class BaseCalcWzrd extends SlideFragment implements IBaseCalcWzrd {
    /**
     * The wizard step this slide shows, such as step1 to step4, result or None.
     */
    protected IBaseCalcWzrd.eCalcWzrdMode mCurrentMode;
    protected IBaseCalcWzrd.eCalcWzrdOptions mOption;
    protected EditText mCurrentStepText;
    protected CalcWizrdActivity mActivity;
    /**
     * Shared error text buffer that every validator is handed and that ShowSnackBar displays;
     * onCreateView creates it anew.
     */
    protected StringBuilder mErrorMessage;
    protected TextInputLayout mCurrentInputLayout;
    /**
     * Slide index: newInstance uses it as the mDataStore key and init asks the activity for the
     * step by it.
     */
    protected int mPosition;
    /**
     * Set by MyTextWatcher after each edit; it is true only when the latest text passed
     * validateEditText, and saveData and IsValidated refuse to proceed when it is false.
     */
    protected boolean mIsValidatedString;
    /**
     * Last value parsed by MyTextWatcher, or null after a failed edit; saveData copies it into the
     * activity's mStoreValue.
     */
    protected Double mSavedValue;

    /**
     * Fills a fragment the caller has already built instead of constructing one, so each subclass
     * can pass its own instance. A negative pos only sets the fields: pos -1 adds nothing to
     * mDataStore, while pos 2 puts a CalcModeOptionData under key 2. A non-negative pos needs the
     * activity from getActivityObj to exist.
     */
    protected static BaseCalcWzrd newInstance(BaseCalcWzrd baseCalcWzrd, int pos, eCalcWzrdMode curMode, eCalcWzrdOptions option) {
        baseCalcWzrd.mCurrentMode = curMode;
        baseCalcWzrd.mOption = option;
        baseCalcWzrd.mPosition = pos;

        // Put data in `mDataStore`
        if (pos >= 0) {
            // The record ties this slide's position to its mode and option; init later asks the
            // activity for the mode by the same position.
            CalcModeOptionData data = new CalcModeOptionData(pos, curMode, option);
            CalcWizrdActivity
                    .getActivityObj()
                    .mDataStore
                    .put(pos, data);
        }

        return baseCalcWzrd;
    }

    /**
     * Prepares state before the views are used. The option-picker slide (InitOptionSelect, which
     * is also used when no option was passed) does not load mActivity here, so ShowSnackBar and
     * requestFocus need init to have run first.
     */
    protected void onCreateView() {
        if (mOption == null)
            mOption = eCalcWzrdOptions.InitOptionSelect;

        if (mOption != eCalcWzrdOptions.InitOptionSelect) {
            // Only non-picker slides fetch the activity, and they take its selected mode when no
            // mode was passed in.
            mActivity = CalcWizrdActivity.getActivityObj();
            if (mCurrentMode == null)
                mCurrentMode = mActivity.getSelectedMode();

            if (mOption == null)
                mOption = CalcWizrdActivity.getSelectedOption();
        }

        // A new buffer each time the view is built, so earlier error text is dropped.
        mErrorMessage = new StringBuilder();
        // Falls back to None so that later switches on mCurrentMode get a non-null value.
        if (mCurrentMode == null)
            mCurrentMode = eCalcWzrdMode.None;

        // Cleared until a subclass binds its input; IsValidated fails while this is null.
        mCurrentStepText = null;

        hideAllCtrl();
    }

    public eCalcWzrdOptions getOptions() {
        return mOption;
    }

    public void ShowSnackBar() {
        // The activity's root content view anchors the snackbar, so mActivity must already be set.
        View view = mActivity.findViewById(android.R.id.content);
        // Show the error message
        Snackbar snackBar = Snackbar.make(view, mErrorMessage, Snackbar.LENGTH_LONG);
        snackBar.setActionTextColor(Color.GREEN);
        snackBar.show();
    }

    /**
     * Refreshes the mode and option from the activity each time, then rebuilds the visible
     * controls. It returns early and leaves the fields unchanged when no activity object is
     * available.
     */
    public void init() {
        mActivity     = CalcWizrdActivity.getActivityObj();
        // Null check
        if (mActivity == null) {
            return;
        }
        // Get current mode of slide fragment according to its position
        mCurrentMode  = CalcWizrdActivity.getActivityObj().getMode(mPosition);
        if (mCurrentMode == null) {
            mCurrentMode  = CalcWizrdActivity.getActivityObj().getSelectedMode();
        }

        // Unlike onCreateView, this always overwrites mOption, even when newInstance set one.
        mOption       = CalcWizrdActivity.getSelectedOption();

        // Hide all controls first
        hideAllCtrl();
        // Show only required controls
        showCtrl();
    }

    /**
     * Empty hooks. init calls hideAllCtrl before showCtrl, so subclasses can hide everything and
     * then reveal the controls for the current step.
     */
    void hideAllCtrl() {}
    void showCtrl() {}

    /**
     * Sets the title for the chosen calculator and the message for the current step, and passes
     * the four input hint ids to setHint. Options outside the four listed ones, such as GstCalc,
     * change nothing. A null txtMessage stops the method after the title. Steps with no listed
     * message, such as step4 for PercMetl, leave the message as it was.
     */
    protected void setDefaultDescriptionText(TextView txtTitle, TextView txtMessage) {
        if (mOption == null)
            return;

        if (mCurrentMode == null)
            return;

        int weightStringId = -1;
        int tanchStringId = -1;
        // Boxed so that null can be passed to setHint for an input the calculator lacks: PercMetl
        // has no target field and DesceasePercMetl has no added field.
        Integer addedTanchStringId = -1;
        Integer targetTanchStringId = -1;
        // Read option for which calculator we are working with.
        switch (mOption) {
            case IncreasePercMetl: {
                weightStringId = R.string.calc_mode1_InputWeight;
                tanchStringId  = R.string.calc_mode1_InputTanch;
                addedTanchStringId = R.string.calc_mode1_AddedTanch;
                targetTanchStringId = R.string.calc_mode1_TargetTanch;

                // Hints are pushed before the title and message, so they are set even when
                // txtMessage is null.
                setHint(weightStringId, tanchStringId, addedTanchStringId, targetTanchStringId);

                txtTitle.setText(R.string.calc_mode1_Title);

                if (txtMessage == null)  return;

                switch (mCurrentMode) {
                    case step1:     {   txtMessage.setText(R.string.calc_wzrd_mode1_step1);     break;  }
                    case step2:     {   txtMessage.setText(R.string.calc_wzrd_mode1_step2);     break;  }
                    case step3:     {   txtMessage.setText(R.string.calc_wzrd_mode1_step3);     break;  }
                    case step4:     {   txtMessage.setText(R.string.calc_wzrd_mode1_step4);     break;  }
                    case result:    {   txtMessage.setText(R.string.calc_wzrd_mode1_result);    break;  }
                }
                break;
            }
            case PercMetl: {
                weightStringId = R.string.calc_mode3_InputWeight;
                tanchStringId  = R.string.calc_mode3_InputTanch;
                addedTanchStringId = R.string.calc_mode3_AddedTanch;
                targetTanchStringId = null;

                setHint(weightStringId, tanchStringId, addedTanchStringId, targetTanchStringId);

                txtTitle.setText(R.string.calc_mode3_Title);

                if (txtMessage == null)  return;

                switch (mCurrentMode) {
                    case step1:     {   txtMessage.setText(R.string.calc_wzrd_mode3_step1);     break;  }
                    case step2:     {   txtMessage.setText(R.string.calc_wzrd_mode3_step2);     break;  }
                    case step3:     {   txtMessage.setText(R.string.calc_wzrd_mode3_step3);     break;  }
                    case result:    {   txtMessage.setText(R.string.calc_wzrd_mode3_result);    break;  }
                }
                break;
            }
            case CalcPercSoldrdMetl: {
                weightStringId = R.string.calc_mode4_InputWeight;
                tanchStringId  = R.string.calc_mode4_InputTanch;
                addedTanchStringId = R.string.calc_mode4_AddedTanch;
                targetTanchStringId = R.string.calc_mode4_TargetTanch;

                setHint(weightStringId, tanchStringId, addedTanchStringId, targetTanchStringId);

                txtTitle.setText(R.string.calc_mode4_Title);

                if (txtMessage == null)  return;

                switch (mCurrentMode) {
                    case step1:     {   txtMessage.setText(R.string.calc_wzrd_mode4_step1);     break;  }
                    case step2:     {   txtMessage.setText(R.string.calc_wzrd_mode4_step2);     break;  }
                    case step3:     {   txtMessage.setText(R.string.calc_wzrd_mode4_step3);     break;  }
                    case step4:     {   txtMessage.setText(R.string.calc_wzrd_mode4_step4);     break;  }
                    case result:    {   txtMessage.setText(R.string.calc_wzrd_mode4_result);    break;  }
                }
                break;
            }
            case DesceasePercMetl: {
                weightStringId = R.string.calc_mode2_InputWeight;
                tanchStringId  = R.string.calc_mode2_InputTanch;
                addedTanchStringId = null;
                targetTanchStringId = R.string.calc_mode2_TargetTanch;

                setHint(weightStringId, tanchStringId, addedTanchStringId, targetTanchStringId);

                txtTitle.setText(R.string.calc_mode2_Title);

                if (txtMessage == null)  return;

                switch (mCurrentMode) {
                    case step1:     {   txtMessage.setText(R.string.calc_wzrd_mode2_step1);     break;  }
                    case step2:     {   txtMessage.setText(R.string.calc_wzrd_mode2_step2);     break;  }
                    case step3:     {   txtMessage.setText(R.string.calc_wzrd_mode2_step3);     break;  }
                    case result:    {   txtMessage.setText(R.string.calc_wzrd_mode2_result);    break;  }
                }
                break;
            }
        }
    }

    /**
     * Does nothing here; a null Integer argument means the calculator has no such input.
     */
    protected void setHint(int weightStringId, int tanchStringId, Integer addedTanchStringId, Integer targetTanchStringId) {    }

    /**
     * Get Resource Id for text input
     * */
    private int getResId(eCalcWzrdOptions option, eCalcWzrdMode curMode) {
        // Maps an option and step to the label of that step's input, matching the hints in
        // setDefaultDescriptionText. For example, DesceasePercMetl step3 gives the target label
        // because that calculator has no added step. Any other pair falls through to -1.
        int resId = -1;

        // Read option for which calculator we are working with.
        switch (option) {
            case IncreasePercMetl: {
                switch (curMode) {
                    case step1: return R.string.calc_mode1_InputWeight;
                    case step2: return R.string.calc_mode1_InputTanch;
                    case step3: return R.string.calc_mode1_AddedTanch;
                    case step4: return R.string.calc_mode1_TargetTanch;
                }
                break;
            }
            case PercMetl: {
                switch (curMode) {
                    case step1: return R.string.calc_mode3_InputWeight;
                    case step2: return R.string.calc_mode3_InputTanch;
                    case step3: return R.string.calc_mode3_AddedTanch;
                }
                break;
            }
            case CalcPercSoldrdMetl: {
                switch (curMode) {
                    case step1: return R.string.calc_mode4_InputWeight;
                    case step2: return R.string.calc_mode4_InputTanch;
                    case step3: return R.string.calc_mode4_AddedTanch;
                    case step4: return R.string.calc_mode4_TargetTanch;
                }
                break;
            }
            case DesceasePercMetl: {
                switch (curMode) {
                    case step1: return R.string.calc_mode2_InputWeight;
                    case step2: return R.string.calc_mode2_InputTanch;
                    case step3: return R.string.calc_mode2_TargetTanch;
                }
                break;
            }
        }

        return resId;
    }

    /**
     * Looks up the label text for the given option and step through getResId.
     */
    protected String getResString(eCalcWzrdOptions option, eCalcWzrdMode curMode) {
        return getResources().getString(getResId(option, curMode));
    }

    /**
     * Handles a pick on the option-picker slide only; other slides return false at once. The
     * chosen button's option name goes into the bundle, and a new wizard activity is started with
     * it. An unrecognised button id returns false without starting anything.
     */
    public boolean setTextUsingRadioBtn(int btnId, RadioGroup rg) {
        if (mOption != eCalcWzrdOptions.InitOptionSelect) {
            return false;
        }

        Bundle bundle = new Bundle();

        switch (btnId) {
            case R.id.rbIncreasePercMetl: {
                bundle.putString("mode", eCalcWzrdOptions.IncreasePercMetl.name());
                break;
            }
            case R.id.rbMakePercMtl: {
                bundle.putString("mode", eCalcWzrdOptions.PercMetl.name());
                break;
            }
            case R.id.rbCalcWghtSoldrdMtl: {
                bundle.putString("mode", eCalcWzrdOptions.CalcPercSoldrdMetl.name());
                break;
            }
            case R.id.rbDecreasePercMtl: {
                bundle.putString("mode", eCalcWzrdOptions.DesceasePercMetl.name());
                break;
            }
            case R.id.rbCalcGst: {
                bundle.putString("mode", eCalcWzrdOptions.GstCalc.name());
                break;
            }
            case R.id.rbCalcWghtAvgTanch: {
                bundle.putString("mode", eCalcWzrdOptions.AvgTanchList.name());
                break;
            }
            default: {
                return false;
            }
        }

        // The option travels as the enum name under the "mode" key.
        Common.startCalcWzrdActivity(getActivity(), bundle);

        // Unchecks the group after launching, so no option stays selected on this slide.
        rg.clearCheck();
        return true;
    }

    /**
     * Runs the name check from Common first and the numeric checks only after it passes. A null
     * result means the text was rejected, with the reason written to errorMessage and the layout.
     */
    protected Double validateEditText(Context context, StringBuilder errorMessage, Activity activity, EditText editText, TextInputLayout inputLayoutName) {
        if (!Common.validateName(context, errorMessage, activity, editText, inputLayoutName)) {
            return null;
        }

        return validateTextString(context, errorMessage, activity, editText, inputLayoutName);
    }

    /**
     * Accepts a number only if it parses, is above zero and passes validatePercentage; for every
     * option except AvgTanchList it must also pass validateStepWise. For example, "0" gives the
     * positive-number error, "abc" gives the number error and moves focus back to the field, and a
     * value that passes every check is returned.
     */
    Double validateTextString(Context context, StringBuilder errorMessage, Activity activity, EditText editText, TextInputLayout inputLayoutName) {
        Double value = null;
        try{
            // Leading and trailing spaces are ignored, and parseDouble also accepts forms such as
            // "1e3".
            value = Double.parseDouble(editText.getText().toString().trim());
            // Clears an earlier error before the later checks, which may set a new one.
            inputLayoutName.setErrorEnabled(false);
            if (value <= 0) {
                Common.setErrorMessage(context, errorMessage, inputLayoutName, R.string.calc_wzrd_err_positive_number, null);
                return null;
            }
            if (!validatePercentage(context, errorMessage, value, inputLayoutName))
                return null;
            if (mOption != eCalcWzrdOptions.AvgTanchList)
                if (!validateStepWise(context, errorMessage, value, inputLayoutName))
                    return null;
            return value;
        } catch (NumberFormatException nex) {
            Common.setErrorMessage(context, errorMessage, inputLayoutName, R.string.calc_wzrd_err_msg_number, null);
            Common.requestFocus(activity, editText);
            return  null;
        }
    }

    /**
     * Range checks by option and step; a step without a check returns true. The four calculators
     * run validatePercent on step2 to step4 (step1 is the weight), AvgTanchList checks only step2,
     * and GstCalc checks step2 against the metal choice saved for step1 and runs validatePercent
     * on step4.
     */
    protected boolean validatePercentage(Context context, StringBuilder errorMessage, Double value, TextInputLayout inputLayoutName) {
        switch (mOption) {
            case IncreasePercMetl:
            case DesceasePercMetl:
            case PercMetl:
            case CalcPercSoldrdMetl: {
                switch (mCurrentMode) {
                    case step2: {
                        if (!Common.validatePercent(context, errorMessage, value, inputLayoutName)) {
                            return false;
                        }
                        break;
                    }
                    case step3: {
                        if (!Common.validatePercent(context, errorMessage, value, inputLayoutName)) {
                            return false;
                        }
                        break;
                    }
                    case step4: {
                        if (!Common.validatePercent(context, errorMessage, value, inputLayoutName)) {
                            return false;
                        }
                        break;
                    }
                }
                break;
            }
            case AvgTanchList: {
                switch (mCurrentMode) {
                    case step2: {
                        if (!Common.validatePercent(context, errorMessage, value, inputLayoutName)) {
                            return false;
                        }
                        break;
                    }
                }
                break;
            }
            case GstCalc: {
                switch (mCurrentMode) {
                    case step2: {
                        // mCurrentStepText validate according to step1 of Gst Calc
                        Boolean isGoldVal = (Boolean) mActivity.mStoreValue.get(eCalcWzrdMode.step1);
                        if (!Common.validateMetalVal(context, isGoldVal, errorMessage, value, inputLayoutName))
                            return false;
                        break;
                    }
                    case step4: {
                        if (!Common.validatePercent(context, errorMessage, value, inputLayoutName)) {
                            return false;
                        }
                        break;
                    }
                }
                break;
            }
        }

        return true;
    }

    /**
     * Checks the entered value against step2's saved value from getData, which gives 0 when step2
     * was never saved. For step3, PercMetl goes through validateGreaterValue and DesceasePercMetl
     * through validateLesserValue. For step4, IncreasePercMetl goes through validateGreaterValue.
     * Other steps and options pass.
     */
    private boolean validateStepWise(Context context, StringBuilder errorMessage, Double value, TextInputLayout inputLayoutName) {
        Double val;
        switch (mCurrentMode) {
            case step3: {
                switch (mOption) {
                    case PercMetl: {
                        val = getData(eCalcWzrdMode.step2);
                        if (!Common.validateGreaterValue(context, errorMessage, value, val, inputLayoutName))
                            return false;
                        break;
                    }
                    case DesceasePercMetl: {
                        val = getData(eCalcWzrdMode.step2);
                        if (!Common.validateLesserValue(context, errorMessage, value, val, inputLayoutName))
                            return false;
                        break;
                    }
                }
                break;
            }
            case step4: {
                switch (mOption) {
                    case IncreasePercMetl: {
                        val = getData(eCalcWzrdMode.step2);
                        if (!Common.validateGreaterValue(context, mErrorMessage, value, val, inputLayoutName))
                            return false;
                        break;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Focuses the bound input and asks the input method to show the keyboard. It does nothing
     * until a subclass sets mCurrentStepText, and it needs mActivity to reach the system service.
     */
    void requestFocus() {
        if (mCurrentStepText == null) return;
        mCurrentStepText.requestFocus();
        ((InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(mCurrentStepText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void init(int selectedPage) {}

    @Override
    public boolean canGoForward() {
        if (!IsValidated(getContext())) {
            return false;
        }
        return true;
    }

    /**
     * Per-option gate for leaving the slide; options not listed, including InitOptionSelect,
     * always pass. The four calculators skip the result step. On other steps they need the
     * watcher's flag, a bound input and a new validateEditText pass, which checks the current text
     * again rather than relying on the flag alone.
     */
    private boolean IsValidated(Context context) {
        switch (mOption) {
            case IncreasePercMetl:
            case DesceasePercMetl:
            case PercMetl:
            case CalcPercSoldrdMetl: {
                // No validation on the result page
                if (mCurrentMode != eCalcWzrdMode.result) {
                    if (!mIsValidatedString) {
                        return false;
                    }
                    if (mCurrentStepText == null) {
                        return false;
                    }
                    Double val = validateEditText(context, mErrorMessage, mActivity, mCurrentStepText, mCurrentInputLayout);
                    if (val == null) {
                        return false;
                    }
                }
                break;
            }
            // The average-tanch calculator checks only its two input steps; its other steps pass.
            case AvgTanchList: {
                switch (mCurrentMode) {
                    case step1:
                    case step2: {
                        if (mCurrentStepText == null) {
                            return false;
                        }
                        Double val = validateEditText(context, mErrorMessage, mActivity, mCurrentStepText, mCurrentInputLayout);
                        if (val == null) {
                            return false;
                        }
                    }
                }
                break;
            }
            case GstCalc: {
                if (mActivity == null)
                    return false;

                if (mActivity.mStoreValue == null)
                    return false;

                switch (mCurrentMode) {
                    // GstCalc step1 has no text field check; it needs a value already stored under
                    // step1.
                    case step1: {
                        if (!mActivity.mStoreValue.containsKey(eCalcWzrdMode.step1))
                            return false;
                        break;
                    }
                    // Step2 and step3 fall into the step4 block, so all three validate the bound
                    // text field.
                    case step2:
                    case step3:     {
                    } case step4: {
                        if (mCurrentStepText == null) {
                            return false;
                        }
                        Double val = validateEditText(context, mErrorMessage, mActivity, mCurrentStepText, mCurrentInputLayout);
                        if (val == null) {
                            return false;
                        }
                    }
                }
                break;
            }
        }

        return true;
    }

    @Override
    public boolean saveData() {
        if (!mIsValidatedString)
            return false;

        try {
            switch (mOption) {
                case IncreasePercMetl:
                case DesceasePercMetl:
                case PercMetl:
                case CalcPercSoldrdMetl: {
                    switch (mCurrentMode) {
                        case step1:
                        case step2:
                        case step3:
                        case step4: {
                            // Keyed by step, which is how getData on later steps finds this value.
                            mActivity.mStoreValue.put(mCurrentMode, mSavedValue);
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (NumberFormatException nex) {
            return false;
        }

        return true;
    }

    /**
     * Reads a step's saved value, or returns 0 when that step was never saved.
     */
    protected double getData(eCalcWzrdMode mode) {
        if (mActivity.mStoreValue.containsKey(mode))
            return (Double) mActivity.mStoreValue.get(mode);

        return 0;
    }

    /**
     * Builds the result text. The extra weight is computed once, with CalcAdditionWeight for
     * CalcPercSoldrdMetl or CalcAdditionWeightToMakeTach otherwise, and the same number serves as
     * both the added and the target figure. The layout is chosen by comparing the tanch values,
     * and the text is also logged.
     */
    String creatingCalcResultString(eCalcWzrdOptions mode, double inputWeight, double inputTanch, double addedTanch, double targetTanch) {
        String strResult = "";

        double dAddedTanchCalWght = 0;
        double dTargetTanchCalWght = 0;
        if (mode == eCalcWzrdOptions.CalcPercSoldrdMetl)
            dTargetTanchCalWght = MetalCalcUtil.CalcAdditionWeight(inputWeight, inputTanch, addedTanch, targetTanch);
        else
            dTargetTanchCalWght = MetalCalcUtil.CalcAdditionWeightToMakeTach(inputWeight, inputTanch, addedTanch, targetTanch);
        dAddedTanchCalWght = dTargetTanchCalWght;

        String strAddedTanchCalWght = "", strTargetTanchCalWght = "";
        switch (mode) {
            case DesceasePercMetl:
            case IncreasePercMetl:
            case PercMetl: {
                // Three layouts depend on the tanch values. Raising purity (for example,
                // inputTanch 75 and targetTanch 91.6) uses the Add header and a second row at
                // addedTanch, and the total is inputWeight plus the computed weight at
                // targetTanch. Lowering purity uses the adder label. A non-positive targetTanch
                // splits inputWeight into inputWeight minus the computed weight plus the computed
                // weight, with no header line.
                if (inputTanch < targetTanch && targetTanch > 0) {
                    // Added Tanch is increased. Show added weight of added value
                    strAddedTanchCalWght += getResources().getString(R.string.calc_Add) +  ": " + getWeightString(dAddedTanchCalWght);
                    // Calculating Target tanch of mixing given weight and added weight
                    strTargetTanchCalWght += getSumString(strAddedTanchCalWght,
                            getWeightString(inputWeight), General.getPercentageString(inputTanch),
                            getWeightString(dTargetTanchCalWght), General.getPercentageString(addedTanch),
                            true,   "",
                            getWeightString(dTargetTanchCalWght + inputWeight),
                            General.getPercentageString(targetTanch));
                } else if (inputTanch > targetTanch && targetTanch > 0) {
                    // Calculating Added Tanch weight to make target tanch from given target weight and calculated weight
                    strAddedTanchCalWght += getResources().getString(R.string.calc_adder) +  ": " + getWeightString(dAddedTanchCalWght);
                    // Lowering purity, for example inputTanch 91.6 and targetTanch 75: the second
                    // row carries the adder label instead of a percentage.
                    strTargetTanchCalWght += getSumString(strAddedTanchCalWght,
                            getWeightString(inputWeight), General.getPercentageString(inputTanch),
                            getWeightString(dTargetTanchCalWght), getResources().getString(R.string.calc_adder),
                            false,   "",
                            getWeightString(dTargetTanchCalWght + inputWeight),
                            General.getPercentageString(targetTanch));
                } else if (targetTanch <= 0) {
                    // Calculating Target Weight from given added tanch weight and calculated target weight
                    strTargetTanchCalWght += getSumString("",
                            getWeightString(inputWeight - dTargetTanchCalWght), General.getPercentageString(addedTanch),
                            getWeightString(dTargetTanchCalWght), getResources().getString(R.string.calc_adder),
                            false, "",
                            getWeightString(inputWeight),
                            General.getPercentageString(inputTanch));
                } else {
                    // Reached only when targetTanch is positive and equals inputTanch, for example
                    // both 91.6.
                    strTargetTanchCalWght = "Error::: mode is not available.";
                }
                break;
            }
            case CalcPercSoldrdMetl: {
                // The computed weight is shown as the part at addedTanch. The rows split
                // inputWeight into that part and the rest at inputTanch, targetTanch is passed as
                // the wastage, and the total percentage is inputTanch minus targetTanch, so 91.6
                // and 2 give 89.6.
                strTargetTanchCalWght += getResources().getString(R.string.calc_Ren) + ": " + getWeightString(dTargetTanchCalWght) + " (" + General.getPercentageString(addedTanch) + ")";
                // This label line becomes the header of the summary.
                strAddedTanchCalWght = strTargetTanchCalWght;
                strTargetTanchCalWght = getSumString(strAddedTanchCalWght,
                        getWeightString(inputWeight - dTargetTanchCalWght), General.getPercentageString(inputTanch),
                        getWeightString(dTargetTanchCalWght), General.getPercentageString(addedTanch),
                        true,   General.getPercentageString(targetTanch),
                        getWeightString(inputWeight),
                        General.getPercentageString(inputTanch - targetTanch));
                break;
            }
        }

        // Only the summary text is returned; getSumString has already put the header line inside
        // it.
        strResult = strTargetTanchCalWght;
        General.ReportInfo("CalculatorFragment", strResult);

        return strResult;
    }


    /**
     * Lays out two rows, a divider and a total, followed by a sentence in Gujarati or English
     * depending on the app language. A non-empty first argument becomes a header line, and the
     * wastage clause is added only for a non-empty strWastage. For example, header "H", weights
     * W1, W2, WF and tanches T1, T2, TF give "H", then "W1: T1", "+", "W2: T2", the dashes, "WF:
     * TF", a blank line and then the sentence.
     */
    String getSumString(String AddTanchCalWght,
                        String strWeight1, String strTanch1,
                        String strWeight2, String strTanch2,
                        boolean isMerge, String strWastage,
                        String strWeightFinal, String strTanchFinal) {
        String strTotal = "";
        if (!AddTanchCalWght.isEmpty()) {
            strTotal = AddTanchCalWght + "\n";
        }
        strTotal += "   " + strWeight1 + ": " + strTanch1 + "\n +"
                + "\n   " + strWeight2 + ": " + strTanch2
                + "\n---------------------------------------"
                + "\n   " + strWeightFinal + ": " + strTanchFinal + "\n\n";

        if (LocaleHelper.getLanguages() == LocaleHelper.AppLangConstants.GUJARATI) {
            // In Gujarati
            strTotal += "આપેલ " + strWeight1 + " અને "+ strTanch1
                    + " સોનામાં" + "\n"
                    + strWeight2 + " " + strTanch2 + " ઉમેરવાથી ";
            // Checking is wastage required or not
            if (!strWastage.equals("")) {
                strTotal += strWastage + " વેસ્ટેજની સાથે";
            }

            strTotal += "\n" + "ટોટલ: " + strWeightFinal + " અને "+ strTanchFinal + "નુ સોનું બને છે.";
        } else {
            // In English
            strTotal += "In Given " + strWeight1 + " and "+ strTanch1
                    + " Gold" + "\n"
                    + " adding " + strWeight2 + " " + strTanch2;
            // Checking is wastage required or not
            if (!strWastage.equals("")) {
                strTotal += " with wastage " + strWastage;
            }
            strTotal += "\n" + "Total: " + strWeightFinal + " and "+ strTanchFinal + " gold is made.";
        }
        return strTotal;
    }

    /**
     * Computes the weighted average from the adapter's list through CalcAvgTachFromMultiTach. The
     * result is formatted as the weight label plus the weight, followed by the tanch in brackets.
     * Any exception is logged, and its message becomes the returned text.
     */
    String creatingCalcAvgTanchResultString(CalcAvgTanchListAdapter adapter) {
        String strResult = "";
        try {
            final TanchWeight lastItem =
                    MetalCalcUtil.CalcAvgTachFromMultiTach(adapter.mTanchList);

            // Get required strings
            String strWeight = getResources().getString(R.string.calc_Weight_Simple);
            strWeight += getWeightString(lastItem.dWeight);
            String strTanch = General.getPercentageString(lastItem.dTanch);

            // Creating a result string
            strResult += strWeight + " (" + strTanch + ")";

            General.ReportInfo("CalculatorFragment", strResult);
        } catch (Exception ex) {
            General.ReportError("CalculatorFragment", ex.getMessage());
            // The exception's message replaces the result so the caller still shows something.
            strResult = ex.getMessage();
        }

        return strResult;
    }

    /**
     * Formats a weight through General using the fragment's context.
     */
    String getWeightString(Double dWeightVal) {
        return General.getWeightString(getContext(), dWeightVal);
    }


    /**
     * Attached to one input. Each edit validates the whole text again and updates the enclosing
     * fragment's mSavedValue and mIsValidatedString, the state that saveData and IsValidated read.
     */
    protected class MyTextWatcher implements TextWatcher {

        private View view;
        private TextInputLayout mInputLayoutName;
        private Context mContext;
        private EditText mEditText;

        protected MyTextWatcher(Context context, EditText editText, TextInputLayout inputLayoutName) {
            mContext = context;
            this.view = editText;
            mEditText = editText;
            mInputLayoutName = inputLayoutName;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        public void afterTextChanged(Editable editable) {
            // Runs on every change, so partial input is rejected and shows an error until it forms
            // a valid number.
            mSavedValue = validateEditText(mContext, mErrorMessage, mActivity, mEditText, mInputLayoutName);
            if (mSavedValue != null) {
                // Lets saveData() store only a validated, latest input
                mIsValidatedString = true;
            } else {
                mIsValidatedString = false;
            }
        }
    }
}
