/*
 * Holds a weight and a tanch value as doubles. It sets them from text and formats them for display
 * through General, with zero shown as blank.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.app.Activity;
import android.content.Context;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.General;

public class TanchWeight {
    public double dWeight;
    public double dTanch;

    public TanchWeight()
    {

    }

    public TanchWeight(double dW, double dT){
        dWeight = dW;
        dTanch = dT;
    }

    /**
     * Returns id as a decimal string, e.g. 3 gives "3"; the object's fields play no part.
     */
    public String getTitle(int id) {
        return Integer.valueOf(id).toString();
    }

    /**
     * Zero counts as unset and gives an empty string; any other value is formatted by General
     * using the caller's Context.
     */
    public String getWeight(Context context) {
        if (dWeight == 0.)
            return "";
        return General.getWeightString(context, dWeight);
    }

    public String getTanch() {

        if (dTanch == 0.)
            return "";
        return General.getPercentageString(dTanch);
    }
    /**
     * Each part is parsed on its own, so a bad weight does not stop the tanch from being set.
     */
    public void SetWeightTanch(String strWeight, String strTanch)
    {
        SetWeight(strWeight);
        SetTanch(strTanch);
    }

    /**
     * On non-numeric text the error is reported and dWeight keeps its previous value; e.g. "abc"
     * after 2.5 leaves 2.5.
     */
    public void SetWeight(String strWeight)
    {
        try
        {
            dWeight = Double.parseDouble(strWeight);
        }
        catch(NumberFormatException ex)
        {
            General.ReportError("TanchWeight","SetWeight :::: Input:" + strWeight);
        }
    }

    public void SetTanch(String strTanch)
    {
        try
        {
            dTanch = Double.parseDouble(strTanch);
        }
        catch(NumberFormatException ex)
        {
            General.ReportError("TanchWeight","SetTanch :::: Input:" + strTanch);
        }
    }

    private String getString(int resId) {
        return HisabiRateApp.getInstance().getString(resId);
    }


    private String getString(Activity activity, int resId) {
        return activity.getResources().getString(resId);
    }

    /**
     * Labels come from the application instance, so no Activity is needed. The numbers are printed
     * raw rather than through General's formatting, so 2.5 appears as "2.5".
     */
    @Override
    public String toString() {
        return getString(R.string.calc_Weight) + ": " + dWeight + ", " + getString(R.string.calc_Tanch) + ": " + dTanch;
    }
}
