/*
 * Holds two x positions plus an earlier and a later PriceRateSource for gold and for silver.
 * SetValues stores a pair for one metal in date order, and isUpdated compares the x values and
 * rate dValues with another instance. isUpdated reads all four rate fields of both objects, so
 * they must be non-null first.
 */
package com.ObvaTia.Hisabi.GoldSilver.DataStructure;

import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.PriceRateSource;

public class GoldSilverEntryVal{

    private GoldSilverEntryVal() {}

    /**
     * With false, the four rate fields stay null until SetValues fills them; both x values start
     * at 0.
     */
    public GoldSilverEntryVal(boolean bInitialize) {

        if(bInitialize) {
            mfGold_prev_Y = new PriceRateSource();
            mfGold_next_Y = new PriceRateSource();
            mfSilver_prev_Y = new PriceRateSource();
            mfSilver_next_Y = new PriceRateSource();
        }
    }

    public float mPrev_X;
    public float mNext_X;

    public PriceRateSource mfGold_prev_Y;
    public PriceRateSource mfGold_next_Y;

    public PriceRateSource mfSilver_prev_Y;
    public PriceRateSource mfSilver_next_Y;

    /**
     * Returns false and changes nothing if either source or its rateDate is null. Otherwise the
     * earlier date goes to prev: dates 5 and 3 store the date-3 source as prev. Equal dates take
     * the else branch, so the second argument becomes prev.
     */
    public boolean SetValues(PriceRateSource prev_Y, PriceRateSource next_Y, boolean bGold){

        if(prev_Y == null || next_Y == null || prev_Y.rateDate == null || next_Y.rateDate == null )
            return false;

        if(bGold) {
            if(prev_Y.rateDate.getTime() < next_Y.rateDate.getTime()) {
                mfGold_prev_Y = prev_Y;
                mfGold_next_Y = next_Y;
            } else {
                mfGold_prev_Y = next_Y;
                mfGold_next_Y = prev_Y;
            }
        } else {
            if(prev_Y.rateDate.getTime() < next_Y.rateDate.getTime()) {
                mfSilver_prev_Y = prev_Y;
                mfSilver_next_Y = next_Y;
            } else {
                mfSilver_prev_Y = next_Y;
                mfSilver_next_Y = prev_Y;
            }

        }

        return true;
    }

    /**
     * Returns true at the first differing value. rateDate is not compared, so sources that differ
     * only in date count as unchanged.
     */
    public boolean isUpdated (GoldSilverEntryVal other){

        if(this.mPrev_X != other.mPrev_X)
            return true;
        if(this.mNext_X != other.mNext_X)
            return true;

        if(this.mfGold_prev_Y.dValue != other.mfGold_prev_Y.dValue)
            return true;
        if(this.mfSilver_prev_Y.dValue != other.mfSilver_prev_Y.dValue)
            return true;

        if(this.mfGold_next_Y.dValue != other.mfGold_next_Y.dValue)
            return true;
        if(this.mfSilver_next_Y.dValue != other.mfSilver_next_Y.dValue)
            return true;

        return false;
    }
}
