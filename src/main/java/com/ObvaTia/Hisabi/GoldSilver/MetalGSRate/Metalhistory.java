/*
 * Pairs a source's gold and silver history rates and renders them as HTML or plain text. It can
 * add a carat range between the gold rate's mStartFrom and mEndTo values, computed by
 * MetalCalcUtil.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.content.Context;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.MainActivity;
import com.ObvaTia.Hisabi.GoldSilver.util.MetalCalcUtil;

public class Metalhistory {
    RateSource mSourceName;

    public MetalHistoryRate mGoldRate;

    public MetalHistoryRate mSilverRate;

    public Metalhistory(RateSource sourceName, MetalHistoryRate goldRate, MetalHistoryRate silverRate) {
        this.mSourceName = sourceName;
        this.mGoldRate = goldRate;
        this.mSilverRate = silverRate;
    }

    /**
     * Dirty when either rate exists and is dirty; two null rates give false.
     */
    public boolean IsDirty() {
        return (this.mGoldRate != null && this.mGoldRate.IsDirty)
                || (this.mSilverRate != null && this.mSilverRate.IsDirty);
    }

    /**
     * The gold summary comes first. When isGold1g is set, it is followed by the carat range from
     * mStartFrom to mEndTo, then silver. With both rates null the result is "".
     */
    public  String getHtmlString(Context context, boolean isGold1g) {
        StringBuilder mStringBuilder = new StringBuilder("");
        if (mGoldRate != null) {
            mStringBuilder.append(mGoldRate.toShortHtmlString(context));

            // The gold summary always ends with a line break, whether or not the carat range
            // follows.
            mStringBuilder.append("<br/>");
            if (isGold1g) {
                mStringBuilder.append(MetalCalcUtil.GoldCaratCalculation(context, mGoldRate.mStartFrom));
                mStringBuilder.append(" ");
                mStringBuilder.append(HisabiRateApp.getInstance().getString(R.string.metal_history_to));
                mStringBuilder.append(" ");
                mStringBuilder.append(MetalCalcUtil.GoldCaratCalculation(context, mGoldRate.mEndTo));
                mStringBuilder.append(" (");
                mStringBuilder.append(MainActivity.getCaratString());
                mStringBuilder.append(")");
                mStringBuilder.append("<br/>");
            }
        }
        if (mSilverRate != null) {
            mStringBuilder.append(mSilverRate.toShortHtmlString(context));
        }
        return mStringBuilder.toString();
    }

     @Override
    public String toString() {
        // Unlike getHtmlString, this reads mGoldRate without a null check and always includes the
        // carat range, so it needs a gold rate; silver is optional.
        StringBuilder sb=new StringBuilder(mGoldRate.toShortString() + "\n");
        sb.append(MetalCalcUtil.GoldCaratCalculation(HisabiRateApp.getAppContext(), mGoldRate.mStartFrom)).append(" ").append(HisabiRateApp.getInstance().getString(R.string.metal_history_to)).append(" ");
        sb.append(MetalCalcUtil.GoldCaratCalculation(HisabiRateApp.getAppContext(), mGoldRate.mEndTo)).append(" (").append(MainActivity.getCaratString()).append(")");
              if(mSilverRate!=null)
            sb.append("\n\n").append(mSilverRate.toShortString());
              // Ends with a dashed separator line, placed after the silver summary when there is
              // one.
              sb.append("\n").append("-----------------------------------").append("\n");
        return sb.toString();
    }
}
