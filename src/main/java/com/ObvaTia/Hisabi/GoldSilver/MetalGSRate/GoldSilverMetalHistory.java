/*
 * Groups, for one date, the gold and silver rate histories of each rate source, keyed by the
 * source's enum name in a TreeMap sorted in reverse string order. The setNewMetal overloads and
 * setGoldSilverValue either update the rates of an existing entry for that source or add a new
 * Metalhistory. Merging another day's object copies its entries in the same way. The aggregate
 * queries walk every entry: opening prices take the rate with the earliest opening date, and the
 * minimum and maximum queries record the winning value, source and date in a PriceRateSource.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.content.Context;
import android.util.Log;

import com.ObvaTia.Hisabi.GoldSilver.util.DateTimeUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class GoldSilverMetalHistory {
    public GoldSilverMetalHistory(Date dateKey)
    {
        mDateKey = dateKey;
    }

    public GoldSilverMetalHistory(Date dateKey, Metalhistory mh,  RateSource rateSource)
    {
        mDateKey = dateKey;
        // A failure while adding mh is only logged and reported, so the object is still created,
        // possibly with an empty map.
        try {
            this.setNewMetal(mh, rateSource);
        } catch (Exception e) {
            Log.e("GoldSilverMetalHistory","Error:Constructor:"+e.getMessage());
            General.ReportError("GoldSilverMetalHistory:::Error:Constructor:"+e.getMessage());
        }
    }
    public Date getDate() {
        return mDateKey;
    }
    public String getDayOfWeek()
    {
        return DateTimeUtil.getDayOfWeek(mDateKey);
    }

    private Date mDateKey;
    // Source names kept in descending order
    private TreeMap<String, Metalhistory> mMetalList = new TreeMap<String, Metalhistory>(new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return o2.compareTo(o1);
        }
    });

    public TreeMap<String, Metalhistory> getMetalList() {
        return mMetalList;
    }

    /**
     * An existing entry for the source has both gold and silver updated through
     * MetalHistoryRate.setValue. Otherwise a new entry is built that passes the given rate three
     * times and GsDate as every date argument.
     */
    public Metalhistory setNewMetal(RateSource rateSource, Double GoldRate, Double SilverRate, Date GsDate, String SourceDetail) throws Exception {
        Metalhistory metalhistory = getMetalHistory(rateSource);
        if(metalhistory != null) {
            metalhistory.mGoldRate.setValue(GoldRate, GsDate,SourceDetail, rateSource);
            metalhistory.mSilverRate.setValue(SilverRate, GsDate,SourceDetail,rateSource);
        }else{
            MetalHistoryRate goldMetalHistoryRate = new MetalHistoryRate(rateSource,MetalPrice.eMaterialType.Gold,GoldRate,GoldRate,GoldRate,GsDate,GsDate,GsDate,SourceDetail,GsDate );
            MetalHistoryRate silverMetalHistoryRate = new MetalHistoryRate(rateSource,MetalPrice.eMaterialType.Silver,SilverRate,SilverRate,SilverRate,GsDate,GsDate,GsDate,SourceDetail,GsDate );

            metalhistory = new Metalhistory(rateSource, goldMetalHistoryRate,silverMetalHistoryRate);
            this.mMetalList.put(rateSource.getmSource().name() , metalhistory);
        }
        return metalhistory;
    }

    /**
     * Adds the given object only when the source has no entry. If an entry exists, it must be the
     * very same instance by reference, or an Exception is thrown. Returns the previous entry, so a
     * fresh insert returns null.
     */
    public Metalhistory setNewMetal(Metalhistory metalhistory, RateSource rateSource) throws Exception {
        Metalhistory existMetalHistory = getMetalHistory(rateSource);
        if(existMetalHistory != null) {
            if(existMetalHistory != metalhistory)
            {
                throw new Exception("Both Metals History Rates are different.");
            }
        }else{
            this.mMetalList.put(rateSource.getmSource().name() , metalhistory);
        }
        return existMetalHistory;

    }

    /**
     * Returns null when the source's enum name has no entry.
     */
    public Metalhistory getMetalHistory(RateSource rateSource) {
        Metalhistory metalhistory = null;
        if(mMetalList.containsKey(rateSource.getmSource().name())) {
            metalhistory = mMetalList.get(rateSource.getmSource().name());
        }
        return metalhistory;
    }


    /**
     * Unlike the Double overload, a new entry wraps the passed MetalHistoryRate objects
     * themselves. The put runs in both branches, so an existing entry is stored again under its
     * own key.
     */
    public Metalhistory setNewMetal(RateSource rateSource, MetalHistoryRate GoldRate, MetalHistoryRate SilverRate)
    {
        Metalhistory metalhistory = getMetalHistory(rateSource);
        if(metalhistory != null) {
            metalhistory.mGoldRate.setValue(GoldRate);
            metalhistory.mSilverRate.setValue(SilverRate);
        } else {
            metalhistory = new Metalhistory(rateSource, GoldRate, SilverRate);
        }
        mMetalList.put(rateSource.getmSource().name() , metalhistory);
        return metalhistory;


    }
    /**
     * For each key in the other object, a matching local entry copies both rates. A missing key
     * gets a new Metalhistory built around the other object's rate objects, keyed by the source
     * taken from its gold rate.
     */
    public void setNewMetal(GoldSilverMetalHistory gsMetalHistory) {
        for (Map.Entry<String, Metalhistory> item : gsMetalHistory.getMetalList().entrySet()) {
            if (getMetalList().containsKey(item.getKey())) {
                Metalhistory itm = getMetalList().get(item.getKey());
                itm.mGoldRate.setValue(item.getValue().mGoldRate);
                itm.mSilverRate.setValue(item.getValue().mSilverRate);
            } else {
                RateSource rateSource = item.getValue().mGoldRate.mSourceName;
                Metalhistory itm = new Metalhistory(rateSource,item.getValue().mGoldRate,item.getValue().mSilverRate);
                getMetalList().put(rateSource.getmSource().name(),itm);
            }
        }
    }

    public void setGoldSilverValue(Double GoldRate, Double SilverRate, Date GsDate, String SourceDetail, RateSource rateSource) throws Exception {
        setNewMetal(rateSource, GoldRate, SilverRate, GsDate, SourceDetail);
    }

    /**
     * Returns 0.0 for an empty map. Otherwise returns the gold opening rate with the earliest
     * opening date; on a tie, the first entry met in descending key order wins, because the
     * comparison is strict.
     */
    public double getOpeningGoldPrice() {
        if(mMetalList.size() == 0)
            return 0.0;
        double dval = 0.0;
        Date minDate = null;
        for (Map.Entry<String, Metalhistory> item : mMetalList.entrySet()) {
            if(minDate == null)
            {
                minDate = item.getValue().mGoldRate.getOpeningRateDate();
                dval = item.getValue().mGoldRate.getOpeningRate();
            }
            else{
                if(minDate.compareTo(item.getValue().mGoldRate.getOpeningRateDate()) > 0)
                {
                    minDate = item.getValue().mGoldRate.getOpeningRateDate();
                    dval = item.getValue().mGoldRate.getOpeningRate();
                }
            }
        }
        return dval;
    }
    /**
     * Replaces the current best when the candidate beats it. For a minimum that means a range
     * start mStartFrom below the value, for example 5200 then 5150 gives 5150; for a maximum, a
     * range end mEndTo above it. Value and source change even when no date resolves, but true is
     * returned only when a date was found.
     */
    private  boolean SetPriceRate(PriceRateSource rate, MetalHistoryRate metalHistoryRate, boolean isMin) {
        boolean isNewRateFound = false;
        if (isMin) {
            if (rate.dValue > metalHistoryRate.mStartFrom) {
                rate.dValue = metalHistoryRate.mStartFrom;
                rate.mRateSource = metalHistoryRate.mSourceName;
                rate.rateDate = getDate(metalHistoryRate, true);
                if (rate.rateDate != null) {
                    isNewRateFound = true;
                }
            }
        } else {
            if (rate.dValue < metalHistoryRate.mEndTo) {
                rate.dValue = metalHistoryRate.mEndTo;
                rate.mRateSource = metalHistoryRate.mSourceName;
                rate.rateDate = getDate(metalHistoryRate, false);
                if (rate.rateDate != null) {
                    isNewRateFound = true;
                }
            }
        }
        return isNewRateFound;
    }
    public PriceRateSource getMinimumGoldPrice()
    {
        if(mMetalList.size() == 0)
            return null;
        PriceRateSource rate = new PriceRateSource(10000000,true,true);
        boolean isNewRateFound = false;
        for (Map.Entry<String, Metalhistory> item : mMetalList.entrySet()) {
            // The flag read from rate picks the minimum or maximum branch of SetPriceRate.
            if(SetPriceRate(rate,item.getValue().mGoldRate, rate.isMin) == true)
                isNewRateFound=true;
        }
        // Returns null when no source gave a resolvable date, even if rate's value was changed
        // during the scan.
        if(isNewRateFound == false)
            return null;
        return rate;
    }
    public PriceRateSource getMaximumGoldPrice()
    {
        if(mMetalList.size() == 0)
            return null;
        boolean isNewRateFound = false;
        // Same scan as the minimum, but seeded with 0 so that any positive range end can replace
        // it.
        PriceRateSource rate = new PriceRateSource(0,false,true);
        for (Map.Entry<String, Metalhistory> item : mMetalList.entrySet()) {
            if(SetPriceRate(rate,item.getValue().mGoldRate, rate.isMin) == true)
                isNewRateFound=true;
        }
        if(isNewRateFound == false)
            return null;
        return rate;
    }
    public PriceRateSource getMinimumSilverPrice()
    {
        if(mMetalList.size() == 0)
            return null;
        boolean isNewRateFound = false;
        PriceRateSource rate = new PriceRateSource(10000000,true,false);
        for (Map.Entry<String, Metalhistory> item : mMetalList.entrySet()) {
            if(SetPriceRate(rate,item.getValue().mSilverRate, rate.isMin) == true)
                isNewRateFound=true;
        }
        if(isNewRateFound == false)
            return null;
        return rate;
    }
    public PriceRateSource getMaximumSilverPrice()
    {
        if(mMetalList.size() == 0)
            return null;
        // Unlike the other three queries, this one ignores SetPriceRate's result and returns rate
        // whether or not any candidate replaced the seed.
        PriceRateSource rate = new PriceRateSource(0,false,false);
        for (Map.Entry<String, Metalhistory> item : mMetalList.entrySet()) {
            SetPriceRate(rate,item.getValue().mSilverRate, rate.isMin);
        }
        return rate;
    }

    /**
     * For a range start, tries mJsonFrom's fetched date, then mRateFromDate, mOpeningRateDate and
     * mRateToDate. For a range end, tries mJsonTo's fetched date, then mRateToDate,
     * mOpeningRateDate and mRateFromDate. Returns null only when all of them are null.
     */
    private Date getDate(MetalHistoryRate metalHistoryRate, boolean isFrom) {
        if(isFrom){
            if(metalHistoryRate.mJsonFrom.fetchDate() != null)
            {
                return metalHistoryRate.mJsonFrom.fetchDate();
            }
            if(metalHistoryRate.mRateFromDate != null){
                return metalHistoryRate.mRateFromDate;
            }
            if(metalHistoryRate.mOpeningRateDate != null)
            {
                return metalHistoryRate.mOpeningRateDate;
            }
            if(metalHistoryRate.mRateToDate != null) {
                return metalHistoryRate.mRateToDate;
            }
        } else {
            if(metalHistoryRate.mJsonTo.fetchDate() != null)
            {
                return metalHistoryRate.mJsonTo.fetchDate();
            }
            if(metalHistoryRate.mRateToDate != null) {
                return metalHistoryRate.mRateToDate;
            }
            if(metalHistoryRate.mOpeningRateDate != null)
            {
                return metalHistoryRate.mOpeningRateDate;
            }
            if(metalHistoryRate.mRateFromDate != null){
                return metalHistoryRate.mRateFromDate;
            }
        }
        return null;
    }

    /**
     * Silver counterpart of getOpeningGoldPrice, with the same earliest-date rule and tie
     * handling.
     */
    public double getOpeningSilverPrice() {
        if(mMetalList.size() == 0)
            return 0.0;
        double dval = 0.0;
        Date minDate = null;
        for (Map.Entry<String, Metalhistory> item : mMetalList.entrySet()) {
            if(minDate == null)
            {
                minDate = item.getValue().mSilverRate.getOpeningRateDate();
                dval = item.getValue().mSilverRate.getOpeningRate();
            }
            else{
                if(minDate.compareTo(item.getValue().mSilverRate.getOpeningRateDate()) > 0)
                {
                    minDate = item.getValue().mSilverRate.getOpeningRateDate();
                    dval = item.getValue().mSilverRate.getOpeningRate();
                }
            }
        }
        return dval;
    }
    /**
     * Throws when the source has no entry instead of returning false.
     */
    public boolean IsDirty(RateSource rateSource)  throws  Exception{
        Metalhistory metalhistory = getMetalHistory(rateSource);
        if(metalhistory == null)
            throw  (new Exception("For dirty Check, MetalHistory Object is not available."));
        return metalhistory.IsDirty();
    }
    public String getTitle()
    {
        return DateTimeUtil.getDateWithWeek(mDateKey);
    }
    /**
     * Returns an empty string for a null context. Each source gets a bold displayed-name heading
     * followed by its entry's own HTML, and <br/> goes between sources but not before the first.
     */
    public String getHtmlString(Context context, boolean isByGroup) {
        if(context == null)
            return  "";
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for(Map.Entry<String,Metalhistory> item : getMetalList().entrySet())
        {
            if(isFirst) {
                isFirst = false;
            }else{
                sb.append("<br/>");
            }
            sb.append("<b>");
            sb.append(item.getValue().mSourceName.getmDisplayedName(context));
            sb.append("</b>");
            sb.append("<br/>");
            sb.append(item.getValue().getHtmlString(context,isByGroup));
        }
        return sb.toString();
    }
    /**
     * Plain-text counterpart that passes null so names come from the registry's stored Context,
     * with one name line and one detail line per source.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String,Metalhistory> item : getMetalList().entrySet())
        {
            sb.append(item.getValue().mSourceName.getmDisplayedName(null));
            sb.append("\n");
            sb.append(item.getValue().toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
