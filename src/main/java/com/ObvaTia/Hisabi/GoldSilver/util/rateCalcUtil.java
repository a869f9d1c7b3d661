/*
 * Runs the rate-sharing dialog. It picks a MetalLocalRate to edit, fills the gold, silver and
 * title fields from it, and wires watchers and buttons that push edits into that model and repaint
 * the result card. The gold and silver fields go through setTextChanged, which validates, toggles
 * the Share and Submit buttons, updates the model and calls refreshUi; the carat buttons and the
 * title field skip validation. The field mMetalLocalRate is the shared state every listener reads
 * when it fires. Share and Submit both save that model and close the activity's notify message,
 * and Share also exports the result card as an image.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalLocalRate;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.MainActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;

/**
 * One instance holds one model at a time; each showDlgForRate call replaces mMetalLocalRate, and
 * every listener reads the field rather than a copy.
 */
public class rateCalcUtil {
    MetalLocalRate mMetalLocalRate=null;
    public rateCalcUtil() {
    }
    /**
     * Order matters here: build the dialog, attach listeners, choose the model, seed the fields,
     * then call initRate before show so the card is already filled when it appears.
     */
    public void showDlgForRate(final MainActivity activity) {
        final  MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(Common.getResString(activity, R.string.rateCalc_title_share))
                .customView(R.layout.rate_calculation, true)
                .positiveText(Common.getResString(activity, R.string.rateCalc_share))
                .negativeText(Common.getResString(activity, R.string.Cancel))
                  .neutralText(R.string.settings_Submit)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Submit checks the positive button rather than its own state;
                        // setTextChanged enables or disables both together, so the positive
                        // button's state acts as the current validity flag.
                        if (dialog.getActionButton(DialogAction.POSITIVE).isEnabled()){
                            MetalLocalRate.saveData(mMetalLocalRate);
                            activity.closeNotifyMessage();
                        }

                    }
                })

                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A disabled button means the last checked field failed validation, so
                        // nothing is saved or shared.
                        if(dialog.getActionButton(DialogAction.POSITIVE).isEnabled()){
                            MetalLocalRate.saveData(mMetalLocalRate);
                            activity.closeNotifyMessage();

                            // The result card is captured as it currently stands on screen, after
                            // the model has been saved.
                            Common.shareImage(activity, dialog.getCustomView().findViewById(R.id.card_DlgRate_result), 10);
                        }
                    }
                })
                .build();
        // The button views are captured once so the text watchers can toggle them directly.
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        final View neutralAction =  dialog.getActionButton(DialogAction.NEUTRAL);
        final EditText inputGoldRate = dialog.getCustomView().findViewById(R.id.textInputDlgGoldRate);
        final EditText inputSilverRate = dialog.getCustomView().findViewById(R.id.textInputDlgSilverate);
        final EditText inputRateDlgTitle = dialog.getCustomView().findViewById(R.id.textInputRateDlgTitle);
        final TextView textRateLblDetailsTitle = dialog.getCustomView().findViewById(R.id.text_DlgRate_Description);
        // The carat buttons change the model without going through setTextChanged, so they never
        // enable or disable Share or Submit.
        ImageButton imgBtnDlgRateTwentyTwoCaratAdd = dialog.getCustomView().findViewById(R.id.imgBtnDlgRateTwentyTwoCaratAdd);
        ImageButton imgBtnDlgRateTwentyTwoCaratMinus = dialog.getCustomView().findViewById(R.id.imgBtnDlgRateTwentyTwoCaratMinus);

        ImageButton imgBtnDlgRateTwentyOneCaratAdd = dialog.getCustomView().findViewById(R.id.imgBtnDlgRateTwentyOneCaratAdd);
        ImageButton imgBtnDlgRateTwentyOneCaratMinus = dialog.getCustomView().findViewById(R.id.imgBtnDlgRateTwentyOneCaratMinus);

        // These listeners are registered while mMetalLocalRate may still be null, but they read
        // the field only when clicked, after the assignment below has run.
        imgBtnDlgRateTwentyTwoCaratAdd.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Add passes +50.0 and Minus passes -50.0; refreshUi with isBtnClicked
                        // true redraws only the 22 and 21 carat labels and leaves the fine gold
                        // and silver values as they are.
                        mMetalLocalRate.setGold22Carat(50.0);
                        refreshUi(mMetalLocalRate, dialog,true,true);
                    }
                }
        );
        imgBtnDlgRateTwentyTwoCaratMinus.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        mMetalLocalRate.setGold22Carat(-50.0);
                        refreshUi(mMetalLocalRate, dialog,true,true);
                    }
                }
        );
        imgBtnDlgRateTwentyOneCaratAdd.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Same pattern as the 22 carat buttons, with +50.0 here and -50.0 for
                        // Minus.
                        mMetalLocalRate.setGold21Carat(50.0);
                        refreshUi(mMetalLocalRate, dialog,true,true);
                    }
                }
        );
        imgBtnDlgRateTwentyOneCaratMinus.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        mMetalLocalRate.setGold21Carat(-50.0);
                        refreshUi(mMetalLocalRate, dialog,true,true);
                    }
                }
        );

        // Reuse the latest stored rate only when it was saved today (same day, month and year)
        if(MetalLocalRate.mLocalRateSortedDictionary.size()==0){
            // With nothing stored yet, a fresh model dated today is created with the default
            // description.
            mMetalLocalRate = new MetalLocalRate(DateTimeUtil.getTodayDate(),Common.getResString(activity, R.string.rateCalc_description));
        }else{
            // Only the date part of the stored entry is compared with today's date string.
            if(DateTimeUtil.getDate(MetalLocalRate.mLocalRateSortedDictionary.firstEntry().getValue().getmRateDate()).equals(DateTimeUtil.getTodayOnlyDateString())){
                // The stored object itself is reused, so edits in this dialog change the
                // dictionary entry by reference even before saveData runs.
                mMetalLocalRate=MetalLocalRate.mLocalRateSortedDictionary.firstEntry().getValue();
            }else{
                mMetalLocalRate = new MetalLocalRate(DateTimeUtil.getTodayDate(),Common.getResString(activity, R.string.rateCalc_description));

            }
        }
        // The fields are filled before the watchers are attached, so these setText calls trigger
        // no watcher; initRate performs the first validation and paint instead.
        inputGoldRate.setText(Common.ConvertToDefaultString(mMetalLocalRate.getmGoldFineRate()));
        inputSilverRate.setText(Common.ConvertToDefaultString(mMetalLocalRate.getmSilverFineRate()));
        inputRateDlgTitle.setText(mMetalLocalRate.getmRateTitle());

        inputGoldRate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike initRate, the gold and silver watchers pass the button views, so typing
                // can enable or disable Share and Submit.
                setTextChanged(activity,mMetalLocalRate,dialog,(TextInputLayout)dialog.getCustomView().findViewById(R.id.input_layout_input_dlg_gold_rate),(EditText)dialog.getCustomView().findViewById(R.id.textInputDlgGoldRate),positiveAction,neutralAction,true);
            }
        });

        inputSilverRate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                setTextChanged(activity,mMetalLocalRate,dialog,(TextInputLayout)dialog.getCustomView().findViewById(R.id.input_layout_input_dlg_silver_rate),(EditText)dialog.getCustomView().findViewById(R.id.textInputDlgSilverate),positiveAction,neutralAction,false);

            }
        });

        inputRateDlgTitle.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The title is not validated: any text, including an empty one, goes straight to
                // the model and the card label.
                mMetalLocalRate.setmRateTitle(s.toString());
                textRateLblDetailsTitle.setText(s.toString());
            }
        });

        // This must come after the model is chosen, because setTextChanged and refreshUi both work
        // on mMetalLocalRate.
        initRate(activity, dialog);
        dialog.show();
    }

    /**
     * Both fields must hold text that Double.parseDouble accepts, or it throws
     * NumberFormatException before any validation runs; passing null buttons leaves their enabled
     * state unchanged on this first paint.
     */
    private void initRate(Activity activity, MaterialDialog dialog) {
       final String goldFineRate  = ((EditText)dialog.getCustomView().findViewById(R.id.textInputDlgGoldRate)).getText().toString();
        final Double valGold = Double.parseDouble(goldFineRate);
        final String silverFineRate  = ((EditText)dialog.getCustomView().findViewById(R.id.textInputDlgSilverate)).getText().toString();
        final Double valSilver = Double.parseDouble(silverFineRate);
        setTextChanged(activity,mMetalLocalRate,dialog,(TextInputLayout)dialog.getCustomView().findViewById(R.id.input_layout_input_dlg_gold_rate),(EditText)dialog.getCustomView().findViewById(R.id.textInputDlgGoldRate),null,null,true);
        setTextChanged(activity,mMetalLocalRate,dialog,(TextInputLayout)dialog.getCustomView().findViewById(R.id.input_layout_input_dlg_silver_rate),(EditText)dialog.getCustomView().findViewById(R.id.textInputDlgSilverate),null,null,false);
        // A full gold repaint runs even if validation failed above, so the card is always drawn
        // from the model's current values.
        refreshUi(mMetalLocalRate, dialog,false,true);

    }

    /**
     * There are three modes: isBtnClicked redraws just the carat labels; otherwise isGold true
     * redraws the whole card through setText, and false redraws only the silver label. isGold is
     * ignored when isBtnClicked is true.
     */
    private void refreshUi(MetalLocalRate metalLocalRate, MaterialDialog dialog, boolean isBtnClicked, boolean isGold) {
        // This view is looked up on every call but is used only by the two non-button paths.
        final TextView silverFinerate = dialog.getCustomView().findViewById(R.id.text_Fine_silver_rate);
        if (isBtnClicked) {
            final TextView twentyTwoCarat = dialog.getCustomView().findViewById(R.id.text_DlgRate_TwentyTwo_carat_rate);
            final TextView twentyOneCarat = dialog.getCustomView().findViewById(R.id.text_DlgRate_TwentyOne_carat_rate);
            metalLocalRate.setText(twentyTwoCarat, twentyOneCarat);
        } else {
            if (isGold) {
                final TextView rateDate = dialog.getCustomView().findViewById(R.id.text_DlgRate_Date);
                final TextView fineGoldRate = dialog.getCustomView().findViewById(R.id.text_DlgRate_fine_gold_val);
                final TextView haLMark = dialog.getCustomView().findViewById(R.id.text_DlgRate_Halmrk_val);
                final TextView haLMarkBB = dialog.getCustomView().findViewById(R.id.text_DlgRate_Halmrk_BuyBack_val);
                final TextView twentyTwoCarat = dialog.getCustomView().findViewById(R.id.text_DlgRate_TwentyTwo_carat_rate);
                final TextView twentyOneCarat = dialog.getCustomView().findViewById(R.id.text_DlgRate_TwentyOne_carat_rate);
                final TextView rateDescription = dialog.getCustomView().findViewById(R.id.text_DlgRate_Description);
                metalLocalRate.setText(dialog.getCustomView(), true, rateDate, fineGoldRate, silverFinerate, twentyTwoCarat, twentyOneCarat, haLMark, haLMarkBB, rateDescription);
            }else{
                metalLocalRate.setSilverText(silverFinerate);
            }

        }
    }

    /**
     * Validates one field and, only when it passes, writes it into rateData and repaints. Example:
     * if the gold field becomes text that validateTextString rejects, valRate is null and valid is
     * false, so any buttons passed in are disabled while the model and card keep their previous
     * values.
     */
    private void setTextChanged(Activity activity, MetalLocalRate rateData, MaterialDialog dialog, TextInputLayout inputLayoutRate, EditText editTextRate, View positiveAction, View neutralAction, boolean isGold) {
        final StringBuilder inputResult = new StringBuilder();
        Double valRate = Common.validateTextString(inputResult, activity, editTextRate, inputLayoutRate);
        boolean valid = (valRate != null);
        // The range check in validateMetalVal runs only when parsing succeeded, so it never
        // receives a null value.
        if (valid) valid = Common.validateMetalVal(activity,isGold, inputResult, valRate, inputLayoutRate);

        if (positiveAction != null) {
            positiveAction.setEnabled(valid);
        }
        if (neutralAction != null) {
            neutralAction.setEnabled(valid);
        }
        if (valid) {
            // Gold goes through calculateGoldRate and silver through setSilverRate; after that the
            // gold path repaints the whole card and the silver path only the silver label.
            if (isGold) {
                final String fineGoldRate = ((EditText) dialog.getCustomView().findViewById(R.id.textInputDlgGoldRate)).getText().toString();
                // The field is read again here rather than reusing valRate, so the model
                // gets exactly the text that was just checked.
                final Double valGold = Double.parseDouble(fineGoldRate);
                rateData.calculateGoldRate(valGold);
            } else {
                final String valSilverRate = ((EditText) dialog.getCustomView().findViewById(R.id.textInputDlgSilverate)).getText().toString();
                final Double valSilver = Double.parseDouble(valSilverRate);
                rateData.setSilverRate(valSilver);

            }
            // isBtnClicked is false, so isGold chooses between refreshUi's full-card and
            // silver-only paths.
            refreshUi(rateData, dialog,false,isGold);
        }
    }

}
