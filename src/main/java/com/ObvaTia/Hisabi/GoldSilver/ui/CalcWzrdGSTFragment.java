/*
 * Runs one page of a step-by-step GST calculator for gold or silver. Step1 picks the metal with a
 * radio group, steps 2 to 4 each take one number (rate, total amount, GST percentage), and the
 * result step shows the tax breakdown with a share button. Every page reads and writes the same
 * `mActivity.mStoreValue` map, keyed by step mode. So `saveData` must have stored step1 to step4
 * before the result page's `init` casts them back. `hideAllCtrl` hides every control and
 * `showCtrl` reveals only those for `mCurrentMode`.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseCalcWzrd;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.GstMetalValHolder;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.databinding.FragmentCalcWzrdGstBinding;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;

public class CalcWzrdGSTFragment extends BaseCalcWzrd {
    /**
     * The selected option is read from `CalcWizrdActivity`'s static state, not passed in. The cast
     * assumes `BaseCalcWzrd.newInstance` returns the same fragment it was given.
     */
    public static CalcWzrdGSTFragment newInstance(int pageNumber, IBaseCalcWzrd.eCalcWzrdMode mode) {
        CalcWzrdGSTFragment fragment = new CalcWzrdGSTFragment();
        IBaseCalcWzrd.eCalcWzrdOptions eOption = CalcWizrdActivity.getSelectedOption();
        return (CalcWzrdGSTFragment) BaseCalcWzrd.newInstance(fragment, pageNumber, mode, eOption);
    }

    /**
     * Makes `loading` run `init` once only; later `loading` calls do nothing.
     */
    private boolean isFirstTime = true;
    /**
     * Stays null until `onCreateView`; `init` and `hideAllCtrl` finish the host activity instead
     * of touching a null binding.
     */
    private FragmentCalcWzrdGstBinding binding;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_calc_wzrd_gst, container, false);
        // The binding is inflated before the base class setup runs, so the overridden methods that
        // use it find it set.
        super.onCreateView();
        super.init();
        return binding.getRoot();
    }

    /**
     * Step1 stores a boolean where true means gold; if step1 has no stored value, the unboxing
     * cast fails.
     */
    private String getMetalString() {
        String str;
        if ((boolean) mActivity.mStoreValue.get(IBaseCalcWzrd.eCalcWzrdMode.step1))
            str = getResources().getString(R.string.live_rate_gold);
        else
            str = getResources().getString(R.string.live_rate_silver);
        return str;
    }

    /**
     * Gold rates are per 100 grams and silver per 1000, the same weights `setGstResult` passes to
     * `GstMetalValHolder`.
     */
    private String getWeightString() {
        String str;
        if ((boolean) mActivity.mStoreValue.get(IBaseCalcWzrd.eCalcWzrdMode.step1))
            str = "100";
        else
            str = "1000";
        return str;
    }

    @Override
    protected void setDefaultDescriptionText(final TextView txtTitle, final TextView txtdescription) {

        // Without a mode there is no step text to choose, so even the title is left unchanged.
        if (mCurrentMode == null)
            return;
        txtTitle.setText(R.string.calc_wzrd_gst_title);
        switch (mCurrentMode) {
            case step1:
                txtdescription.setText(getResources().getString(R.string.calc_wzrd_gst_step1));
                break;
            case step2: {
                String text = getResources().getString(R.string.calc_wzrd_gst_step2);
                String metal = getMetalString();
                LocaleHelper.AppLangConstants lang = LocaleHelper.getLanguages();
                // For English with gold, the result is the step2 string, a space, the gold name, "
                // for 100" and the gram string. Gujarati puts the metal name first. Any other
                // language keeps the bare step2 string.
                if (lang == LocaleHelper.AppLangConstants.English)
                    text += " " + metal + " for " + getWeightString() + getResources().getString(R.string.calc_Gram);
                else if (lang == LocaleHelper.AppLangConstants.GUJARATI)
                    text = metal + " " + text + " " + getWeightString() + " ગ્રામના ભાવ મુકો";
                txtdescription.setText(text);

                // `init` binds the input field before calling this method, so the hint goes on the
                // rate field of this step.
                if (mCurrentStepText != null) {
                    text = getResources().getString(R.string.calc_gst_rate);
                    if (lang == LocaleHelper.AppLangConstants.GUJARATI)
                        text = metal + "ના " + text;
                    else
                        text = metal + " " + text;
                    mCurrentStepText.setHint(text);
                }
                break;
            }
            case step3:
                txtdescription.setText(getResources().getString(R.string.calc_wzrd_gst_step3));
                break;
            case step4: {
                String metal = getMetalString();
                LocaleHelper.AppLangConstants lang = LocaleHelper.getLanguages();
                String text = getResources().getString(R.string.calc_wzrd_gst_step4);
                // Only English and Gujarati add the metal name; any other language shows the plain
                // step4 string.
                if (lang == LocaleHelper.AppLangConstants.English)
                    text = "Enter " + metal + " " + text;
                else if (lang == LocaleHelper.AppLangConstants.GUJARATI)
                    text = metal + "ની " + text;
                txtdescription.setText(text);

                if (mCurrentStepText != null) {
                    text = getResources().getString(R.string.calc_gst_rate_perc);
                    if (lang == LocaleHelper.AppLangConstants.English)
                        text = metal + " " + text;
                    else if (lang == LocaleHelper.AppLangConstants.GUJARATI)
                        text = metal + "ના " + text;
                    mCurrentStepText.setHint(text);
                    // Presets a 3.0 percent GST each time the description is set. `init` attaches
                    // the text watcher before calling this method, so the watcher also receives
                    // this preset.
                    mCurrentStepText.setText("3.0");
                }
                break;
            }
            case result:
                txtdescription.setText(getResources().getString(R.string.calc_wzrd_gst_result));
                break;
        }
    }

    @Override
    public void loading() {
        if (isFirstTime) {
            isFirstTime = false;
            init();
        }
    }

    @Override
    public void update() {

    }

    boolean mIsGold;

    /**
     * Runs from `onCreateView` (through the base), from the first `loading` and from the base.
     * With no binding or activity it finishes the host activity and returns, so no view is
     * touched.
     */
    @Override
    public void init() {
        if (binding == null) {
            if (getActivity() != null)
                getActivity().finish();
            return;
        }
        if (mActivity == null) {
            if (getActivity() != null)
                getActivity().finish();
            return;
        }
        super.init();
        // Chooses the input field and layout that the text watcher, the focus request and the
        // description hint will work on.
        switch (mCurrentMode) {
            case step2:
                mCurrentStepText = binding.textRateWithGST;
                mCurrentInputLayout = binding.inputLayoutRateWithGST;
                break;
            case step3:
                mCurrentStepText = binding.textTotalAmount;
                mCurrentInputLayout = binding.inputLayoutTotalAmount;
                break;
            case step4:
                mCurrentStepText = binding.textGstRatePerc;
                mCurrentInputLayout = binding.inputLayoutGSTRatePerc;
                break;
            case result:
                mCurrentStepText = null;
                // Each of these entries must hold a `Double` saved by steps 2 to 4, and step1 a
                // `Boolean`, or the casts fail.
                double total = (double) mActivity.mStoreValue.get(IBaseCalcWzrd.eCalcWzrdMode.step3);
                double rate = (double) mActivity.mStoreValue.get(IBaseCalcWzrd.eCalcWzrdMode.step2);
                double rateTax = (double) mActivity.mStoreValue.get(IBaseCalcWzrd.eCalcWzrdMode.step4);
                setGstResult(total, rate, (boolean) mActivity.mStoreValue.get(IBaseCalcWzrd.eCalcWzrdMode.step1), rateTax);
                // Posting defers the scroll until after layout, so `fullScroll` measures the newly
                // filled result views and lands at the bottom.
                binding.scrollViewCalcGst.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.scrollViewCalcGst.fullScroll(View.FOCUS_DOWN);
                    }
                });
                // Sharing passes the result card and the bill header to
                // `Common.showDialogForName`; without the card, the host activity is finished.
                binding.imgBtnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (binding.cardCalcWzrdGstResult != null)
                            Common.showDialogForName(mActivity, binding.cardCalcWzrdGstResult, binding.textCalcGstBillHead);
                        else if (getActivity() != null)
                            getActivity().finish();
                    }
                });
                break;
        }

        // Only input steps get a watcher and focus; the result step set `mCurrentStepText` to
        // null.
        if (mCurrentStepText != null) {
            mCurrentStepText.addTextChangedListener(new MyTextWatcher(mActivity, mCurrentStepText, mCurrentInputLayout));
            requestFocus();
        }

        // The listener is set in every mode, but `showCtrl` shows the group only at step1.
        // Checking a metal saves it and advances right away when `saveData` succeeds. An unknown
        // id leaves `mIsGold` as it was.
        binding.rgMetalSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, final int checkedId) {
                switch (checkedId) {
                    case R.id.rbCalcGstGold:
                        mIsGold = true;
                        break;
                    case R.id.rbCalcGstSilver:
                        mIsGold = false;
                        break;
                }
                if (saveData()) {
                    mActivity.nextSlide();
                }
            }
        });

        // Runs last, so the hints in `setDefaultDescriptionText` go on the field chosen above.
        setDefaultDescriptionText(binding.calcWzrdTitle.calcWzrdCalcTitle,
                binding.calcWzrdTitle.calcWzrdMainDescrp);
    }

    /**
     * Builds a `GstMetalValHolder` with a weight of 100 for gold or 1000 for silver, and fills the
     * result card from its strings. The tax is split evenly: with `gstRate` 3.0, the CGST and SGST
     * labels get `getPercentageString(1.5)` and the total GST label gets
     * `getPercentageString(3.0)`.
     */
    private void setGstResult(double total, double rate, boolean isGold, double gstRate) {
        double rateWeight = 100;
        if (!isGold)
            rateWeight = 1000;
        GstMetalValHolder holder = new GstMetalValHolder(total, rate, rateWeight, gstRate);

        if (isGold) {
            binding.textGSTItem.setText(R.string.live_rate_gold);
        } else {
            binding.textGSTItem.setText(R.string.live_rate_silver);
        }
        binding.textGSTWeight.setText(holder.getWeight(getContext()));
        binding.textGSTRate.setText(holder.getRate());

        binding.textGSTAmount.setText(holder.getTotalAmountWithoutTax());
        binding.textCGSTAmount.setText(holder.getCGST());
        binding.textSGSTAmount.setText(holder.getSGST());
        binding.textTotalGstTaxAmount.setText(holder.getTotalTaxAmount());
        binding.textTotalTotalAmount.setText(holder.getTotalAmount());

        String halfRateSuffix = " (" + General.getPercentageString(gstRate / 2) + ")";
        String label = getResources().getString(R.string.calc_gst_result_cgst);
        binding.textCGST.setText(label + halfRateSuffix);

        label = getResources().getString(R.string.calc_gst_result_sgst);
        binding.textSGST.setText(label + halfRateSuffix);

        label = getResources().getString(R.string.calc_gst_result_gst);
        binding.textTotalGst.setText(label + " (" + General.getPercentageString(gstRate) + ")");

        // The bill header HTML is built with two empty strings.
        String stringData = Common.getHtmlStringInvoiceDetails(getContext(), "", "");
        Common.SetHtmlText(binding.textCalcGstBillHead, stringData);
    }

    String getResourceString(int resId) {
        return Common.getResString(getContext(), resId);
    }

    @Override
    void hideAllCtrl() {
        if (binding == null) {
            if (getActivity() != null)
                getActivity().finish();
            return;
        }
        if (binding.llGstInput == null)
            if (getActivity() != null)
                getActivity().finish();
        // Every control starts hidden, and `showCtrl` then reveals only the current step's
        // controls.
        binding.llGstInput.setVisibility(View.GONE);
        binding.llGstResult.setVisibility(View.GONE);
        binding.rgMetalSelector.setVisibility(View.GONE);
        binding.inputLayoutTotalAmount.setVisibility(View.GONE);
        binding.inputLayoutRateWithGST.setVisibility(View.GONE);
        binding.inputLayoutGSTRatePerc.setVisibility(View.GONE);
        binding.imgBtnShare.setVisibility(View.GONE);
    }

    @Override
    void showCtrl() {
        // Steps 1 to 4 share the `llGstInput` container and differ in the single control shown
        // inside it; the result step shows only the result panel and the share button.
        switch (mCurrentMode) {
            case step1:
                binding.llGstInput.setVisibility(View.VISIBLE);
                binding.rgMetalSelector.setVisibility(View.VISIBLE);
                break;
            case step2:
                binding.llGstInput.setVisibility(View.VISIBLE);
                binding.inputLayoutRateWithGST.setVisibility(View.VISIBLE);
                break;
            case step3:
                binding.llGstInput.setVisibility(View.VISIBLE);
                binding.inputLayoutTotalAmount.setVisibility(View.VISIBLE);
                break;
            case step4:
                binding.llGstInput.setVisibility(View.VISIBLE);
                binding.inputLayoutGSTRatePerc.setVisibility(View.VISIBLE);
                break;
            case result:
                binding.llGstResult.setVisibility(View.VISIBLE);
                binding.imgBtnShare.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns false when there is no activity or store, so callers such as the radio listener do
     * not advance.
     */
    @Override
    public boolean saveData() {
        if (mActivity == null)
            return false;
        if (mActivity.mStoreValue == null)
            return false;
        switch (mCurrentMode) {
            case step1:
                // The metal choice is stored without validation; `mIsGold` is false unless a gold
                // check set it.
                mActivity.mStoreValue.put(mCurrentMode, mIsGold);
                break;
            case step2:
            case step3:
            case step4:
                // Steps 2 to 4 store `mSavedValue` only when `mIsValidatedString` is set;
                // otherwise nothing is stored and false is returned.
                if (!mIsValidatedString)
                    return false;
                mActivity.mStoreValue.put(mCurrentMode, mSavedValue);
                break;
            // The result step and any other mode store nothing but still report success.
            default:
        }

        return true;
    }
}
