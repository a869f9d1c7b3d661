/*
 * A dialog preference that lets the user pick a whole number from 0 to 1000 and stores it as a
 * float. The stored value is loaded into mValue when the preference is initialised. It is copied
 * into the picker each time the dialog view is bound. It is read back and persisted only when the
 * dialog closes with the positive button.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;

public class NumberPickerPreference extends DialogPreference {

    private static String TAG = NumberPickerPreference.class.getSimpleName();
    /**
     * Fallback used both when no value is persisted yet and when the XML gives no default.
     */
    private final int DEFAULT_VALUE =  PrefUtil.mDefaultGoldDifferenceValue.intValue();
    NumberPicker mNumberPicker;
    Integer mValue;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.numberpicker_dialog);
        setPositiveButtonText(R.string.Ok);
        setNegativeButtonText(R.string.Cancel);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        mNumberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);

        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(1000);
        // Before any initial value is set, mValue is null and the picker keeps whatever value it
        // starts with.
        if(mValue != null)
            mNumberPicker.setValue(mValue);

    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {

        if(positiveResult){
            mValue = mNumberPicker.getValue();

            // Saved as a float, so reads must go through getPersistedFloat and cast back to int.
            persistFloat(mValue);
        }
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if(restorePersistedValue){
            // The float is cast down, so a stored 12.7 comes back as 12.
            mValue = (int)getPersistedFloat(DEFAULT_VALUE);
        }
        else{
            mValue = (Integer) defaultValue;
            persistFloat(mValue);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default as an integer, so onSetInitialValue can cast it to Integer.
        return a.getInteger(index, DEFAULT_VALUE);
    }
}
