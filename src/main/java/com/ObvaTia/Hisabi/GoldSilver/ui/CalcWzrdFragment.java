/*
 * Runs one screen of a step-by-step metal calculation wizard on top of BaseCalcWzrd, whose shared
 * fields (mOption, mCurrentMode, mActivity, mCurrentStepText, mCurrentInputLayout) decide what is
 * shown. In the option-select mode it shows a list of cards and a radio group, and both pass the
 * chosen radio id to setTextUsingRadioBtn. In the input steps, showCtrl picks and reveals the text
 * field and layout for the current step, and init wires that field, shows a summary of the values
 * stored for earlier steps and pre-fills some defaults. In the result mode, init reads the stored
 * step values, appends the computed result text and lets the user share the result card as an
 * image. init works on the mCurrentStepText and mCurrentInputLayout that showCtrl assigns.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.databinding.DataBindingUtil;

import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseCalcWzrd;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.databinding.FragmentCalcWzrdBinding;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;

public class CalcWzrdFragment extends BaseCalcWzrd {
    /**
     * Inflated in onCreateView and null before that, which is why hideAllCtrl and showCtrl check
     * it first.
     */
    private FragmentCalcWzrdBinding binding;

    /**
     * Guards loading() so the listeners and initial text are set up only once per view.
     */
    private boolean isFirstTime = true;

    /**
     * Creates the fragment and lets the base newInstance set its index, mode and options; the cast
     * expects the base method to return the fragment it was given.
     */
    public static CalcWzrdFragment newInstance(int index, IBaseCalcWzrd.eCalcWzrdMode mode, IBaseCalcWzrd.eCalcWzrdOptions options){

        CalcWzrdFragment fragment = new CalcWzrdFragment();
        return (CalcWzrdFragment) BaseCalcWzrd.newInstance(fragment, index, mode, options);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_calc_wzrd, container, false);
        // Reset for every new view so loading() attaches listeners to the freshly inflated
        // binding; without it a rebuilt view would keep the flag false and get no listeners.
        isFirstTime = true;
        super.onCreateView();

        // Only the option-select screen loads at once; other modes load only when loading() is
        // called later.
        if (mOption == eCalcWzrdOptions.InitOptionSelect)
            loading();

        return binding.getRoot();
    }

    @Override
    public void loading() {
        if (!isFirstTime)
            return;

        isFirstTime = false;
        // Option-select wires the cards and radio group; the other branch starts the first input
        // step.
        if (mOption == eCalcWzrdOptions.InitOptionSelect){
            showCtrl();
            setDescriptionText();

            // Each card forwards a fixed radio id through the same call the radio group uses, so
            // tapping a card acts like checking that radio button.
            binding.cardGst.setOnClickListener(new CardClickListner(R.id.rbCalcGst));
            binding.cardIncreasePurity.setOnClickListener(new CardClickListner(R.id.rbIncreasePercMetl));
            binding.cardDecreasePurity.setOnClickListener(new CardClickListner(R.id.rbDecreasePercMtl));
            binding.cardMakePurity.setOnClickListener(new CardClickListner(R.id.rbMakePercMtl));
            binding.cardCalculateWeight.setOnClickListener(new CardClickListner(R.id.rbCalcWghtSoldrdMtl));
            binding.cardAveragePurity.setOnClickListener(new CardClickListner(R.id.rbCalcWghtAvgTanch));

            binding.calcModeChanger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                    setTextUsingRadioBtn(checkedId, binding.calcModeChanger);
                }
            });

        } else if (mCurrentMode == eCalcWzrdMode.step1){
            // Clears stale info text before init; loading() calls init only for step1.
            binding.calcMetalInput.textLblInfo.setText("");
            init();
        }

    }

    @Override
    public void init(){
        // The base init runs first; everything below needs an attached activity and stops without
        // one.
        super.init();

        if (mActivity == null)
            return;

        setDescriptionText();

        // Null in result mode, where showCtrl clears it, so the watcher, clearing and focus are
        // skipped there.
        if (mCurrentStepText != null){
            mCurrentStepText.addTextChangedListener(new MyTextWatcher(mActivity,
                    mCurrentStepText, mCurrentInputLayout));
            mCurrentStepText.setText("");
        }

        // Shows what earlier steps stored; at step3, for example, it shows the step1 label and
        // value, a comma, then the step2 label and value.
        if (mCurrentMode != eCalcWzrdMode.result){
            String showCalProcessText = getStoredCombinedString(mOption, mCurrentMode);
            binding.calcMetalInput.textLblInfo.setText(showCalProcessText);
        }

        if (mCurrentStepText != null)
            requestFocus();

        // For the result, the stored step values are fed to creatingCalcResultString; unread
        // values stay 0.
        if (mCurrentMode == eCalcWzrdMode.result){

            double weight = getData(eCalcWzrdMode.step1);
            double tach = getData(eCalcWzrdMode.step2);
            double adderTach = 0;
            double targetTach = 0;

            // Which step holds which value depends on the option: DesceasePercMetl stores the
            // target in step3 (adder stays 0), PercMetl stores the adder in step3 (target stays
            // 0), and every other option stores the adder in step3 and the target in step4.
            if (mOption == eCalcWzrdOptions.DesceasePercMetl){
                targetTach = getData(eCalcWzrdMode.step3);
            } else if (mOption == eCalcWzrdOptions.PercMetl){
                adderTach = getData(eCalcWzrdMode.step3);
            } else {
                adderTach = getData(eCalcWzrdMode.step3);
                targetTach = getData(eCalcWzrdMode.step4);
            }

            // The summary, one blank line, then the computed result.
            String s = getStoredCombinedString(mOption, mCurrentMode) + "\n" +"\n" + creatingCalcResultString(mOption, weight, tach, adderTach, targetTach);

            binding.calcMetalInput.textLblInfo.setText(s);
            // Posting defers the scroll until after the new text is laid out, so it reaches the
            // real bottom of the longer content.
            binding.scrollViewCalc.post(new Runnable() { public void run() {binding.scrollViewCalc.fullScroll(View.FOCUS_DOWN);} });

            if (binding.imgBtnCalcWzrdShare != null){
                binding.imgBtnCalcWzrdShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The radius passed to shareImage together with the result card view that
                        // is captured.
                        float cornerRadius = 12;
                        Common.shareImage(getActivity(), binding.calcMetalInput.cardCalcWzrdResult, cornerRadius);
                    }
                });

            }

        } else if (mOption == eCalcWzrdOptions.PercMetl || mOption == eCalcWzrdOptions.IncreasePercMetl){
            // Defaults are written after the field was cleared above, so they survive; the watcher
            // added earlier also sees them.
            if (mCurrentMode == eCalcWzrdMode.step3)
                mCurrentStepText.setText("100");
        } else if (mOption == eCalcWzrdOptions.CalcPercSoldrdMetl &&
                mCurrentMode == eCalcWzrdMode.step3){
            // CalcPercSoldrdMetl pre-fills 29.5 at its third step.
            mCurrentStepText.setText("29.5");
        }

    }

    @Override
    protected void hideAllCtrl()
    {
        // May be called before onCreateView has inflated the binding, so missing views are
        // skipped.
        if (binding == null)
            return;

        if (binding.calcMetalInput == null)
            return;

        // Hides the option list, the result card, all four inputs and the share button; showCtrl's
        // step cases only make views visible.
        binding.llSelectedOptions.setVisibility(View.GONE);
        binding.calcMetalInput.cardCalcWzrdResult.setVisibility(View.GONE);
        binding.calcMetalInput.inputLayoutInputWeight.setVisibility(View.GONE);
        binding.calcMetalInput.inputLayoutInputTach.setVisibility(View.GONE);
        binding.calcMetalInput.inputLayoutAdderTach.setVisibility(View.GONE);
        binding.calcMetalInput.inputLayoutTargetTach.setVisibility(View.GONE);
        binding.imgBtnCalcWzrdShare.setVisibility(View.GONE);
    }

    @Override
    void showCtrl(){

        // With no binding there is no view to show, so the host activity is finished instead.
        if (binding == null){
            Activity act = getActivity();
            if (act != null)
                act.finish();
            return;
        }

        if (mOption == null)
            return;

        // Only the option-select mode changes layout here: the option list is shown and the input
        // area and title parts are hidden.
        switch (mOption){
            case InitOptionSelect:
                binding.llSelectedOptions.setVisibility(View.VISIBLE);
                binding.llMetalCalcInput.setVisibility(View.GONE);

                binding.calcWzrdTitle.calcWzrdMainDescrp.setVisibility(View.GONE);
                binding.calcWzrdTitle.layCalc.setVisibility(View.GONE);
                binding.calcWzrdTitle.calcWzrdCalcTitle.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // These checks come after the option switch, so the option-select layout is still applied
        // when the mode or activity is missing.
        if (mActivity == null)
            return;

        if (mCurrentMode == null)
            return;

        if (binding.calcMetalInput == null)
            return;

        // Each step sets the field that init will watch, clear and focus, and reveals its layout.
        switch (mCurrentMode){

            case step1:
                mCurrentStepText = binding.calcMetalInput.textInputXWeight;
                mCurrentInputLayout = binding.calcMetalInput.inputLayoutInputWeight;
                binding.calcMetalInput.inputLayoutInputWeight.setVisibility(View.VISIBLE);
                break;

            case step2:
                mCurrentStepText = binding.calcMetalInput.textInputXTach;
                mCurrentInputLayout = binding.calcMetalInput.inputLayoutInputTach;
                binding.calcMetalInput.inputLayoutInputTach.setVisibility(View.VISIBLE);
                break;

            case step3:

                // DesceasePercMetl asks for the target at step3 instead of an adder, matching init
                // reading step3 as targetTach for that option.
                if (mOption == eCalcWzrdOptions.DesceasePercMetl) {
                    mCurrentStepText = binding.calcMetalInput.textTargetOutputTach;
                    mCurrentInputLayout = binding.calcMetalInput.inputLayoutTargetTach;
                    binding.calcMetalInput.inputLayoutTargetTach.setVisibility(View.VISIBLE);
                } else {
                    mCurrentStepText = binding.calcMetalInput.textAdderTach;
                    mCurrentInputLayout = binding.calcMetalInput.inputLayoutAdderTach;
                    binding.calcMetalInput.inputLayoutAdderTach.setVisibility(View.VISIBLE);
                }
                break;

            case step4:
                mCurrentStepText = binding.calcMetalInput.textTargetOutputTach;
                mCurrentInputLayout = binding.calcMetalInput.inputLayoutTargetTach;
                binding.calcMetalInput.inputLayoutTargetTach.setVisibility(View.VISIBLE);
                break;

            case result:
                // The result has no input field; nulling both makes init skip the watcher and
                // focus.
                mCurrentStepText = null;
                mCurrentInputLayout = null;
                binding.calcMetalInput.cardCalcWzrdResult.setVisibility(View.VISIBLE);
                binding.imgBtnCalcWzrdShare.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds "label value" for one step from its resource string and stored number; a stored 10
     * reads as "10.0" by Java's double formatting, and the result mode gives an empty string.
     */
    private String getStoredModeString(eCalcWzrdOptions currentOption, eCalcWzrdMode stepMode){
        String currentStepStr = "";

        switch (stepMode){
            case result:
                break;
            case step1:
            case step2:
            case step3:
            case step4:
                currentStepStr = getResString(currentOption, stepMode) + " " + getData(stepMode);
                break;
        }

        return currentStepStr;
    }

    /**
     * Summarises the steps before stepMode: empty at step1, step1 at step2, step1 and step2 at
     * step3, and step1, step2, a new line and step3 at step4 and result.
     */
    private String getStoredCombinedString(eCalcWzrdOptions currentOption, eCalcWzrdMode stepMode){
        String currentStepStr = "";

        switch (stepMode){

            case step1:
                break;

            case step2:
                currentStepStr += getStoredModeString(currentOption, eCalcWzrdMode.step1);
                break;

            case step3:
                currentStepStr += getStoredModeString(currentOption, eCalcWzrdMode.step1) + ", ";
                currentStepStr += getStoredModeString(currentOption, eCalcWzrdMode.step2);
                break;

            case step4:
                currentStepStr += getStoredModeString(currentOption, eCalcWzrdMode.step1) + ", ";
                currentStepStr += getStoredModeString(currentOption, eCalcWzrdMode.step2) + "\n";
                currentStepStr += getStoredModeString(currentOption, eCalcWzrdMode.step3);
                break;

            case result:
                currentStepStr += getStoredModeString(currentOption, eCalcWzrdMode.step1) + ", ";
                currentStepStr += getStoredModeString(currentOption, eCalcWzrdMode.step2) + "\n";
                currentStepStr += getStoredModeString(currentOption, eCalcWzrdMode.step3);

                // At the result, step4 is appended only for these two options.
                if (currentOption == eCalcWzrdOptions.IncreasePercMetl || currentOption == eCalcWzrdOptions.CalcPercSoldrdMetl)
                    currentStepStr += ", " + getStoredModeString(currentOption, eCalcWzrdMode.step4);
                break;
        }

        return currentStepStr;
    }

    /**
     * Carries the radio id a card stands for, so many cards can share one listener type.
     */
    public class CardClickListner implements View.OnClickListener{
        int id;
        public CardClickListner(int _id){
            id = _id;
        }
        @Override
        public void onClick(View view) {
            setTextUsingRadioBtn(id, binding.calcModeChanger);
        }
    }

    /**
     * weightStringId and tanchStringId are always applied. A null addedTanchStringId or
     * targetTanchStringId leaves that field's hint as it was. Each hint is set on both the text
     * field and its input layout.
     */
    @Override
    protected void setHint(int weightStringId, int tanchStringId, Integer addedTanchStringId, Integer targetTanchStringId){
        binding.calcMetalInput.textInputXWeight.setHint(getResources().getString(weightStringId));
        binding.calcMetalInput.textInputXTach.setHint(getResources().getString(tanchStringId));

        if (addedTanchStringId != null)
            binding.calcMetalInput.textAdderTach.setHint(getResources().getString(addedTanchStringId));

        if (targetTanchStringId != null)
            binding.calcMetalInput.textTargetOutputTach.setHint(getResources().getString(targetTanchStringId));


        binding.calcMetalInput.inputLayoutInputWeight.setHint(getResources().getString(weightStringId));
        binding.calcMetalInput.inputLayoutInputTach.setHint(getResources().getString(tanchStringId));

        if (addedTanchStringId != null)
            binding.calcMetalInput.inputLayoutAdderTach.setHint(getResources().getString(addedTanchStringId));

        if (targetTanchStringId != null)
            binding.calcMetalInput.inputLayoutTargetTach.setHint(getResources().getString(targetTanchStringId));
    }

    private void setDescriptionText(){
        // Passes this layout's title and description views to the base class, which fills in the
        // default text.
        super.setDefaultDescriptionText(binding.calcWzrdTitle.calcWzrdCalcTitle, binding.calcWzrdTitle.calcWzrdMainDescrp);
    }

    @Override
    public void update() {

    }
}
