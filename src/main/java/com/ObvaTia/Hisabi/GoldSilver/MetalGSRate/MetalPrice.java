/*
 * Holds one named price quote from a RateSource and tracks whether it moved since the last update.
 * SetPrice compares each new price with the stored one to set IsValueChanged and priceInfo. It
 * also classifies the quote as gold, silver or neither by its name. getUpDownColor turns the
 * direction into a display colour.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.content.Context;

import com.ObvaTia.Hisabi.GoldSilver.util.Common;

public class MetalPrice {
    public enum eMaterialType {
        Gold, Silver, None
    }

    public enum eOtherMatType {
        UsdINR, GoldDollar, SilverDollar
    }

    public enum ePriceType {
        Up, Down, UnChanged
    }

    public boolean IsValueChanged;
    public ePriceType priceInfo;
    public int Id;
    public RateSource mSourceName;

    public String sName;
    public eMaterialType MetalType;
    public double dReceivedPrice;

    /**
     * Copies everything from metalPrice except the price, which becomes newValue; the direction
     * flags are copied, not recomputed.
     */
    public MetalPrice(MetalPrice metalPrice, double newValue) {
        Id = metalPrice.Id;
        mSourceName = metalPrice.mSourceName;
        sName = metalPrice.sName;
        MetalType = metalPrice.MetalType;
        dReceivedPrice = newValue;
        IsValueChanged = metalPrice.IsValueChanged;
        priceInfo = metalPrice.priceInfo;
    }

    /**
     * SetPrice compares against the initial 0.0 price, so the flags are reset after it and a fresh
     * quote never reports a change.
     */
    public MetalPrice(RateSource sourceName, String szID, String szName, String szPrice) {
        SetPrice(sourceName, szID, szName, szPrice);
        priceInfo = ePriceType.UnChanged;
        IsValueChanged = false;
    }

    public void SetPrice(RateSource sourceName, String szID, String szName, String szPrice) {
        this.mSourceName = sourceName;
        // Id must be numeric; a parse failure here happens outside the try below and reaches the
        // caller.
        Id = Integer.parseInt(szID);
        sName = szName;
        try {
            double newPrice = Double.parseDouble(szPrice);
            // Change is old minus new, so a positive change means the price fell, e.g. 100 then
            // 98.5 gives 1.5 and Down; differences under 0.001 count as unchanged.
            double change = dReceivedPrice - newPrice;
            if (Math.abs(change) < .001) {
                IsValueChanged = false;
                priceInfo = ePriceType.UnChanged;
            } else {
                IsValueChanged = true;
                if (change > 0) {
                    priceInfo = ePriceType.Down;
                } else {
                    priceInfo = ePriceType.Up;
                }
            }
            dReceivedPrice = newPrice;
        } catch (NumberFormatException ex) {
            // An unparsable price keeps the previous price and direction and only marks the type
            // None.
            MetalType = eMaterialType.None;
            return;
        }
        // Gold is tested first, so a name containing both gold and a silver spelling is classed as
        // Gold.
        if (
                sName.toLowerCase().contains("gold")
        ) {
            MetalType = eMaterialType.Gold;
        } else if (
                sName.toLowerCase().contains("slv")
                        || (sName.toLowerCase().contains("silver")
                        || (sName.toLowerCase().contains("silvr")))
        ) {
            MetalType = eMaterialType.Silver;
        } else {
            MetalType = eMaterialType.None;
        }
    }

    /**
     * Same direction rule as the string overload, but the metal type is copied instead of derived
     * from the name.
     */
    public void SetPrice(MetalPrice metalPrice) {
        mSourceName = metalPrice.mSourceName;
        Id = metalPrice.Id;
        sName = metalPrice.sName;
        double newValue = metalPrice.dReceivedPrice;
        double change = dReceivedPrice - newValue;
        if (Math.abs(change) < .001) {
            IsValueChanged = false;
            priceInfo = ePriceType.UnChanged;
        } else {
            IsValueChanged = true;
            if (change > 0) {
                priceInfo = ePriceType.Down;
            } else {
                priceInfo = ePriceType.Up;
            }
        }
        dReceivedPrice = newValue;
        MetalType = metalPrice.MetalType;
    }

    public String ToString() {
        return sName + ": " + dReceivedPrice;
    }

    @Override
    public String toString() {
        String outstring = "";
        outstring += "Source Name:" + mSourceName.getmDisplayedName(null) + "\n";
        outstring += "Id:" + Id + "\n";
        outstring += "sName:" + sName + "\n";
        outstring += "Metal Type:" + MetalType + "\n";
        outstring += "Receive Price:" + dReceivedPrice + "\n";
        outstring += "IsValueChanged:" + IsValueChanged;
        return outstring;
    }

    /**
     * Unrated prices always get the normal colour; rated ones get the up, down or normal colour by
     * direction.
     */
    public static int getUpDownColor(Context context, boolean IsRated, ePriceType mPriceType) {
        if (IsRated) {
            if (mPriceType == ePriceType.Up) {
                return Common.getUpColor(context);
            } else if (mPriceType == ePriceType.Down) {
                return Common.getDownColor(context);
            } else {
                return Common.getNormalColor(context);
            }
        } else {
            return Common.getNormalColor(context);
        }
    }
}
