/*
 * Splits a tax-inclusive amount into its pre-tax amount, GST, and equal CGST and SGST halves for a
 * given metal rate, and derives the implied weight and per-unit rate. The constructor normalises
 * its inputs and runs the calculation at once, storing every result in fields. The getters return
 * those stored values as Indian money or weight strings.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.content.Context;
import android.util.Log;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.MathUtil;

public class GstMetalValHolder {

    private double mAmountWithoutTax;
    private double mTotalTax;
    private double mRate;
    private double mCGSTAmount;
    private double mSGSTAmount;
    private double mIGSTAmount;
    private double mTotalAmount;
    private double mMetalWeight;
    private double mGSTTaxPercentage;
    private double mInputRate;
    private double mMetalRatePer;
    private double mTotalInputAmount;
    /**
     * Set before the retry, so the floor-based call cannot start a further retry.
     */
    boolean isTryFloorCalc = false;

    public GstMetalValHolder(double amount, double metalRate, double metalRateWht, double gstPerc)
    {
        mTotalInputAmount = amount;
        // metalRate is quoted per metalRateWht units, so 60000 per 10 gives 6000 per unit.
        mInputRate = metalRate/metalRateWht;
        mMetalRatePer = metalRateWht;
        // Stored as a fraction, so 3 becomes 0.03.
        mGSTTaxPercentage = gstPerc/100;
        CalcGstTaxVal(false);
    }
    private double getRoundedVal(double d, int roundDecimalDigit) //TODO:GoldCalc
    {
        return MathUtil.RoundingUpCeiling(d,roundDecimalDigit);
    }
    // If the rounded total does not match the input amount, retries once using floor rounding for the tax.
    private void CalcGstTaxVal(boolean isFloor)
    {
        // Trace: 10300 at 6000 per unit with 3% gives a weight of about 1.7167 and an exact
        // pre-tax amount of about 10000. That rounds up to 10000, with tax 300 and total 10300,
        // which matches the input, so no retry happens.
        mMetalWeight = mTotalInputAmount / mInputRate;
        double exactAmountWithoutTax = mTotalInputAmount /(1+ mGSTTaxPercentage);
        mAmountWithoutTax = getRoundedVal(exactAmountWithoutTax,0);
        mRate = getRoundedVal(mAmountWithoutTax/mMetalWeight,2);
        if(isFloor) {
            // The floor path floors the exact pre-tax amount before applying the percentage and
            // then floors the tax. mAmountWithoutTax keeps its ceiling value.
            mTotalTax = MathUtil.RoundingUpFloor(MathUtil.RoundingUpFloor(exactAmountWithoutTax, 0) * mGSTTaxPercentage,0 );
        }else{
            mTotalTax = getRoundedVal(mAmountWithoutTax * mGSTTaxPercentage
                    ,0);

        }
        // CGST and SGST each take half the tax, rounded up to two decimals, so 301 gives 150.50
        // each; IGST holds the whole tax.
        mCGSTAmount = getRoundedVal(mTotalTax/2,2);
        mSGSTAmount = mCGSTAmount;
        mIGSTAmount = mTotalTax;
        mTotalAmount = mAmountWithoutTax + mTotalTax;
        // Uses an exact double comparison. A mismatch triggers one floor-based retry, and a second
        // mismatch is only logged and reported, leaving the floor results in place.
        if(!Double.valueOf(mTotalAmount).equals(mTotalInputAmount))
        {
            if(isTryFloorCalc){
                Log.d("GstMetalValHolder","CalcGstTaxVal: isTryFloorCalc:"+isFloor+"\n"+toString());
                General.ReportInfo("GstMetalValHolder","CalcGstTaxVal: isTryFloorCalc:"+isFloor+"\n"+toString());
            }else {
                isTryFloorCalc = true;
                CalcGstTaxVal(true);
            }
        }
    }
    public String getWeight(Context context)
    {
        return General.getWeightString(context,mMetalWeight);
    }
    public String getRate()
    {
        return General.getIndianMoneyString(mRate);
    }
    public String getTotalTaxAmount() { return General.getIndianMoneyString(mTotalTax);}
    public String getTotalAmount() { return General.getIndianMoneyString(mTotalAmount);}
    private String getTotalInputAmount() {
        return General.getIndianMoneyString(mTotalInputAmount);
    }
    public String getCGST()
    {
        return General.getIndianMoneyString(mCGSTAmount);
    }
    public String getSGST()
    {
        return General.getIndianMoneyString(mSGSTAmount);
    }
    public String getIGSTAmount() {
        return General.getIndianMoneyString(mIGSTAmount);
    }

    public String getTotalAmountWithoutTax() {
        return General.getIndianMoneyString(mAmountWithoutTax);
    }

    public String toString()
    {
        // Weight formatting uses the application instance as its Context.
        String ret = "Weight: "+getWeight(HisabiRateApp.getInstance());
        ret += "\nRate: "+ getRate();
        ret += "\nAmount: " + getTotalAmountWithoutTax();
        ret += "\nCGST: "+ getCGST();
        ret += "\nSGST: "+ getSGST();
        ret += "\nGST: "+ getTotalTaxAmount();
        ret += "\nTotalAmount: "+ getTotalAmount();
        ret += "\nTotalInputAmount: "+ getTotalInputAmount();
        return ret;
    }

}
