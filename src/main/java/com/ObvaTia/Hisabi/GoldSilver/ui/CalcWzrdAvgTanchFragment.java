/*
 * One slide of the average-tanch wizard, configured by its step mode: step1 takes a weight, step2
 * a tanch, step3 offers an add button, and result shows a summary. Every slide shares the wizard
 * activity's list adapter. When step1 or step2 is left, saveData pushes its validated value into
 * that adapter, and the result slide builds its text from it. When the adapter signals a change,
 * update() runs init in a reduced form. Adding another item resets the first-time flags of slides
 * 0 and 1, requests a new blank entry, and returns to slide 0.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseCalcWzrd;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.databinding.FragmentCalcWzrdAvgBinding;
import com.ObvaTia.Hisabi.GoldSilver.ui.Adapter.CalcAvgTanchListAdapter;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;

public class CalcWzrdAvgTanchFragment extends BaseCalcWzrd {

    private FragmentCalcWzrdAvgBinding binding;
    /**
     * The option comes from the wizard's static reference, so the wizard must have stored itself
     * and its option before this runs. The result of the base newInstance is cast back to this
     * class.
     */
    public static CalcWzrdAvgTanchFragment newInstance(int i, IBaseCalcWzrd.eCalcWzrdMode mode) {
        CalcWzrdAvgTanchFragment fragment = new CalcWzrdAvgTanchFragment();
        return(CalcWzrdAvgTanchFragment )BaseCalcWzrd.newInstance(fragment, i, mode, CalcWizrdActivity.getSelectedOption());
    }


    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        binding =   DataBindingUtil.inflate(inflater,
                R.layout.fragment_calc_wzrd_avg, container, false);
        super.onCreateView();

        // The list shows the wizard's shared adapter. Without a wizard activity there is no
        // adapter, so the host activity is finished instead, and the unbound view is still
        // returned.
        if(mActivity != null) {
            binding.listCalcWeightTanch.setAdapter(mActivity.mAvgListAdptr);
        }else{
            if(getActivity() != null){
                getActivity().finish();
            }
        }

        return binding.getRoot();
    }

    @Override
    void hideAllCtrl() {
        binding.llListAvgResult.setVisibility(View.GONE);

        binding.inputLayoutInputTach.setVisibility(View.GONE);
        binding.inputLayoutInputWeight.setVisibility(View.GONE);
        binding.btnAddAvgLst.setVisibility(View.GONE);
    }

    @Override
    void showCtrl() {
        // Only the control for the current mode is made visible and the others are left as they
        // are; step4 shows none.
        switch (mCurrentMode){
            case step1:
                binding.inputLayoutInputWeight.setVisibility(View.VISIBLE);
                break;
            case step2:
                binding.inputLayoutInputTach.setVisibility(View.VISIBLE);
                break;
            case step3:
                binding.btnAddAvgLst.setVisibility(View.VISIBLE);
                break;
            case result:
                binding.llListAvgResult.setVisibility(View.VISIBLE);
                break;
        }
    }

    private CalcAvgTanchListAdapter getAdapter(){
        return mActivity.mAvgListAdptr;
    }
    private int getListPosition(){
        return getAdapter().getCurrentPosition();
    }

    @Override
    public void update() {
        // mIsReInitiated is true only during this call. Step1 to step3 return right after the base
        // init, and result only rewrites its summary text, so inputs, watchers and listeners stay
        // untouched.
        mIsReInitiated = true;
        init();
        mIsReInitiated = false;
    }

    /**
     * Lets loading() run once. AddItemOnList sets it back to true on slides 0 and 1 and on the
     * slide that called it.
     */
    private boolean isFirstTime = true;
    private MyTextWatcher mStepTextWatcher;
    @Override
    public void loading() {
        if(isFirstTime){
            isFirstTime = false;
            showCtrl();
            // Only step1 is initialised here; the other slides are initialised when the wizard
            // selects them.
            if(mCurrentMode== IBaseCalcWzrd.eCalcWzrdMode.step1) {
                init();
            }
            binding.calcWzrdTitle.calcWzrdCalcTitle.setText(R.string.calc_mode5_Title);

        }
    }

    void setListViewHeight(){
        switch (mCurrentMode){
            // The step slides fix the results area at 170 dp. The result slide leaves that height
            // alone and lists entries from the top.
            case step1: case step2: case step3:
                binding.llCalcWzrdAvgResult.getLayoutParams().height = Common.dpToPx(mActivity, 170);
                break;
            case result:
                binding.listCalcWeightTanch.setStackFromBottom(false);
                break;
        }
        binding.listCalcWeightTanch.requestLayout();
    }

    /**
     * True only while update() is running init.
     */
    boolean mIsReInitiated = false;
    private void setViewHeight(View v,int dp){
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = Common.dpToPx(mActivity,dp);
        v.setLayoutParams(params);
    }
    private void setViewHeightToWrapContent(View v){
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(params);
    }


    @Override
    public void init() {
        super.init();
        switch (mCurrentMode){
            case step1:
                if(mIsReInitiated){
                    return;
                }
                mCurrentStepText = binding.textInputXWeight;
                mCurrentInputLayout = binding.inputLayoutInputWeight;
                // Adds exactly one blank entry per add request. The flag is cleared here, so
                // returning to step1 without a new request adds nothing.
                if(mActivity.mIsWantToAdd) {
                    mActivity.mIsWantToAdd = false;
                    getAdapter().AddBlankElement();
                    ((BaseAdapter)binding.listCalcWeightTanch.getAdapter()).notifyDataSetChanged();
                }
                getAdapter().setRemoveBtnVisibility(View.GONE);
                break;
            case step2:
                if(mIsReInitiated){
                    return;
                }
                mCurrentStepText = binding.textInputXTach;
                mCurrentInputLayout = binding.inputLayoutInputTach;
                getAdapter().setRemoveBtnVisibility(View.GONE);
                break;
            case step3:
                if(mIsReInitiated){
                    return;
                }
                binding.btnAddAvgLst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddItemOnList();
                    }
                });
                // Remove buttons on list rows are visible only on step3.
                getAdapter().setRemoveBtnVisibility(View.VISIBLE);
                break;
            case result:
                if(mIsReInitiated){
                    binding.textcalcAvgResult.setText(creatingCalcAvgTanchResultString(getAdapter()));
                    return;
                }
                binding.textcalcAvgResult.setText(creatingCalcAvgTanchResultString(getAdapter()));
                binding.btnAddAvgList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddItemOnList();
                    }
                });
                binding.imgBtnCalcWzrdAvgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The share and add buttons are hidden around the capture call and shown
                        // again after it returns.
                        binding.imgBtnCalcWzrdAvgShare.setVisibility(View.GONE);
                        binding.btnAddAvgList.setVisibility(View.GONE);
                        Common.shareImageScroll(mActivity,binding.cardCalcWzrdAvgResult,12);
                        binding.imgBtnCalcWzrdAvgShare.setVisibility(View.VISIBLE);
                        binding.btnAddAvgList.setVisibility(View.VISIBLE);
                    }
                });
                getAdapter().setRemoveBtnVisibility(View.GONE);

                break;

            // Step4 lands here: it does nothing on re-init and otherwise continues to the shared
            // steps below.
            default:
                if (mIsReInitiated) {
                    return;
                }



        }

        setListViewHeight();

        if (mCurrentStepText != null) {
            // The input is cleared on every full init. addTextChangedListener adds rather than
            // replaces, so the watcher of the previous full init is removed first.
            mCurrentStepText.setText("");

            mCurrentStepText.removeTextChangedListener(mStepTextWatcher);
            mStepTextWatcher = new MyTextWatcher(getContext(), mCurrentStepText, mCurrentInputLayout);
            mCurrentStepText.addTextChangedListener(mStepTextWatcher);

            requestFocus();
        }

        ((BaseAdapter)binding.listCalcWeightTanch.getAdapter()).notifyDataSetChanged();

        setDefaultDescriptionText(binding.calcWzrdTitle.calcWzrdCalcTitle, binding.calcWzrdTitle.calcWzrdMainDescrp);
    }

    private void AddItemOnList(){

        // Set before moving back so that step1 adds a new blank entry and canGoBackward allows the
        // jump. Slides 0 and 1 are cast to this class, which holds in the average wizard, where
        // every slide is one.
        mActivity.mIsWantToAdd = true;
        Fragment fr0 = mActivity.getItem(0);
        Fragment fr1 = mActivity.getItem(1);
        if(fr0 != null){
            ((CalcWzrdAvgTanchFragment) fr0).isFirstTime = true;
        }

        if(fr1 != null) {
            ((CalcWzrdAvgTanchFragment) fr1).isFirstTime = true;
        }
        isFirstTime = true;
        mActivity.goToFirstSlide();
    }

    @Override
    protected void setDefaultDescriptionText(TextView titleText, TextView des) {
        // Example: with list position 2, the step1 text becomes "(2) " followed by the step
        // string. The result text has no prefix, and step4 leaves the description empty.
        String listpos = "(" + getListPosition() +") ";
        String value = "";
        switch (mCurrentMode){
            case step1:
                value = listpos + Common.getResString(getContext(), R.string.calc_wzrd_mode5_step1);
                break;
            case step2:
                value = listpos + Common.getResString(getContext(), R.string.calc_wzrd_mode5_step2);
                break;
            case step3:
                value = listpos + Common.getResString(getContext(), R.string.calc_wzrd_mode5_step3);
                break;
            case result:
                value =  Common.getResString(getContext(), R.string.calc_wzrd_mode5_result);
                break;
            case step4:
                break;
        }

        titleText.setText(R.string.calc_mode5_Title);
        des.setText(value);
    }

    @Override
    public boolean saveData() {

        // Only step1 and step2 store anything, and every other mode reports success. Invalid input
        // returns false and leaves the adapter unchanged.
        switch (mCurrentMode){
            case step1:
                {
                    if (!mIsValidatedString) {
                        return false;
                    }
                    getAdapter().AddWeightElement(mSavedValue);
                }
                break;
            case step2:
                {
                    if (!mIsValidatedString) {
                        return false;
                    }
                    getAdapter().AddTanchElement(mSavedValue);
                }
                break;



        }

        return true;
    }

    @Override
    public boolean canGoBackward() {
        boolean can = true;
        // Example: once step1 has cleared mIsWantToAdd, step3 and step4 refuse backward moves.
        // AddItemOnList sets the flag first, so its jump to slide 0 is allowed, and the result
        // slide is never blocked here.
        switch (mCurrentMode) {
            case step4:
            case step3:
                if (!mActivity.mIsWantToAdd) {
                    can = false;
                }
                break;
        }
        return can;
    }
}
