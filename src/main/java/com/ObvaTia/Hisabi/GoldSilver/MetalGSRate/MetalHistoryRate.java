/*
 * Tracks one metal's low and high price over a time window from a single rate source, plus an
 * opening rate and encoded snapshots of the source data seen at the low and at the high. A record
 * is built from explicit values, which marks it dirty, or rebuilt from a stored JSONObject, which
 * marks it clean. The setValue overloads widen the low/high bounds as new prices or other records
 * arrive. The record is saved through getValue/toJSON under the key from getKey, which depends on
 * the end date. The remaining methods format the range, dates and metal name for display.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.content.Context;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.db.BaseModel;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.DateTimeUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MetalHistoryRate extends BaseModel {
    private final static String METALSTARTVALUE = "metalstartvalue";
    private final static String METALENDVALUE = "metalendvalue";
    private final static String METALTYPE = "metaltype";
    private final static String METALOPENINGRATE = "metalOpeningRate";
    private final static String METALRATESOURCE = "metalratesource";
    private final static String METALJSONRATESOURCENAME = "metalJsonRateSourceName";
    private final static String METALSTARTDATE = "metalstartdate";
    private final static String METALENDDATE = "metalenddate";
    private final static String METALOPENINGRATEDATE = "metalOpeningRateDate";
    private final static String METALRATEFROMJSONSTRING = "metalrateFromJsonString";
    private final static String METALRATETOJSONSTRING = "metalrateToJsonString";


    /**
     * Lowest price seen so far in the window; setValue only ever lowers it.
     */
    public double mStartFrom;
    public double mOpeningRate;
    public Date mOpeningRateDate;
    /**
     * Highest price seen so far in the window; setValue only ever raises it.
     */
    public double mEndTo;
    /**
     * Set true by the value constructor and whenever a bound widens, false after loading from
     * JSON; nothing here resets it.
     */
    public boolean IsDirty = false;

    MetalPrice.eMaterialType mMetalType;
    RateSource mSourceName;
    Date mRateFromDate;
    Date mRateToDate;

    /**
     * Encoded source data captured when the current low was recorded; mJsonTo does the same for
     * the high.
     */
    JsonStringInfo mJsonFrom;
    JsonStringInfo mJsonTo;

    /**
     * Both snapshots start from the same string and date, because a fresh record's low and high
     * come from one reading.
     */
    public MetalHistoryRate(RateSource rateSourceName, MetalPrice.eMaterialType type,
                            double openingRate,
                            double startFrom,
                            double endTo, Date openingRateDate, Date rateStart, Date rateEnd,
                            String jsonString,Date jsonDate
    ) {
        mSourceName = rateSourceName;
        mMetalType = type;
        mStartFrom = startFrom;
        mOpeningRate = openingRate;
        mOpeningRateDate = openingRateDate;


        mEndTo = endTo;
        mRateFromDate = rateStart;
        mRateToDate = rateEnd;
        IsDirty = true;
        mJsonFrom=new JsonStringInfo(jsonDate,jsonString,rateSourceName);
        mJsonTo=new JsonStringInfo(jsonDate,jsonString,rateSourceName);

    }

    public MetalHistoryRate(String key, String value) {


    }

    /**
     * A missing start value, end value or metal type throws JSONException, so such entries cannot
     * be loaded; every other key is optional.
     */
    MetalHistoryRate(JSONObject jsonObject) throws JSONException {

        mStartFrom = jsonObject.getDouble(METALSTARTVALUE);
        mEndTo = jsonObject.getDouble(METALENDVALUE);
        mMetalType = MetalPrice.eMaterialType.valueOf(jsonObject.getString(METALTYPE));
        this.IsDirty = false;
        // Records without an opening rate fall back to the low, so getOpeningRate never returns an
        // unset zero for them.
        if (jsonObject.has( METALOPENINGRATE))
            mOpeningRate = jsonObject.getDouble(METALOPENINGRATE);
        else
            mOpeningRate = mStartFrom;

        // Source lookup order is the encrypted source string, then the plain enum name with
        // version V10, then the defaults held in PrefUtil.
        if (jsonObject.has(METALJSONRATESOURCENAME))
            mSourceName = new RateSource(jsonObject.getString(METALJSONRATESOURCENAME));
        else if (jsonObject.has(METALRATESOURCE))
            mSourceName = RateSource.getRateSource(RateSource.eRateSourceName.valueOf(jsonObject.getString(METALRATESOURCE)),
                    BasicRateSource.eRateSourceVersion.eRateSourceV10);
        else
            mSourceName = RateSource.getRateSource(PrefUtil.mDefaultSourceValue,PrefUtil.mDefaultRateSourceVersion);


        if (jsonObject.has(METALSTARTDATE))
            mRateFromDate = new Date(jsonObject.getLong(METALSTARTDATE));


        if (jsonObject.has(METALENDDATE))
            mRateToDate = new Date(jsonObject.getLong(METALENDDATE));


        // If there is no opening date, the start date is used, which may itself still be null when
        // METALSTARTDATE is absent.
        if (jsonObject.has(METALOPENINGRATEDATE))
            mOpeningRateDate = new Date(jsonObject.getLong(METALOPENINGRATEDATE));
        else
            mOpeningRateDate = mRateFromDate;

        // A missing snapshot string is logged and replaced with an empty JsonStringInfo, so the
        // record still loads. toJSON skips invalid snapshots, so such records re-read the same
        // way.
        try{
            mJsonFrom=new JsonStringInfo(jsonObject.getString(METALRATEFROMJSONSTRING),mSourceName);
        }
        catch (JSONException ex)
        {
            General.ReportInfo("MetalHistoryRate","Error when fetch mJsonFrom:"+mMetalType.toString()+ DateTimeUtil.getDateTime(mRateFromDate)+"::"+ex.getMessage());
            mJsonFrom=new JsonStringInfo("",mSourceName);
        }
        try{
            mJsonTo=new JsonStringInfo(jsonObject.getString(METALRATETOJSONSTRING),mSourceName);
        }
        catch (JSONException ex)
        {
            General.ReportInfo("MetalHistoryRate","Error when fetch mJsonTo:"+mMetalType.toString()+ DateTimeUtil.getDateTime(mRateToDate)+"::"+ex.getMessage());
            mJsonTo=new JsonStringInfo("",mSourceName);

        }
        if(jsonObject.has(METALJSONRATESOURCENAME))
        {
        }

    }




    public double getOpeningRate() {
        return this.mOpeningRate;
    }

    public Date getOpeningRateDate() {
        return this.mOpeningRateDate;
    }



    /**
     * The key comes only from mRateToDate, so a setValue call that moves the end date also changes
     * where getValue's JSON is stored.
     */
    public String getKey() {
        return General.getMetalHistoryKey(mRateToDate);
    }

    /**
     * On a serialization error this logs and returns an empty string rather than throwing, so
     * callers must treat "" as a failed write.
     */
    public String getValue() {
        try {
            return this.toJSON().toString();
        } catch (JSONException e) {
            General.ReportInfo("MetalHistoryRate", "getValue()::" + e.getMessage());
            return "";
        }
    }

    public String getDayOfWeek() {
        return DateTimeUtil.getDayOfWeek(mRateToDate);
    }

    public Date getDateTime() {
        return mRateToDate;
    }

    public String getDate() {
        return DateTimeUtil.getDate(mRateToDate);
    }

    public String getDateWithWeek() {
        return DateTimeUtil.getDateWithWeek(mRateToDate);
    }

    public String getTitle(Context context) {
        return mSourceName.getmDisplayedName(context) + " " + this.getDateWithWeek() + "\n" + this.toTitleString();
    }

    /**
     * Rejects a price from a different source before any field changes, so one record never mixes
     * sources.
     */
    public void setValue(double value,Date dt,String jsonString,RateSource rateSource) throws Exception {
        if(this.mSourceName.getmSource()!=rateSource.getmSource())
        {
            throw new Exception("In MetalhistoryRate, Original Rate Source and set value Rate Source is different.");
        }
        // Both tests are strict. With a range of 100 to 200, a value of 150 changes nothing, 90
        // lowers the low to 90, and 210 raises the high to 210. A value of exactly 100 or 200
        // enters the else branch, but neither inner test fires, so nothing changes there either.
        if(this.mStartFrom<value&&this.mEndTo>value)
        {
            //No need to compare
        }
        else {

            if (this.mStartFrom > value) {
                this.mStartFrom = value;
                this.IsDirty = true;

                // A new low also moves mRateToDate, so getKey and every display of the end date
                // follow it.
                this.mRateToDate = dt;
                mJsonFrom.setValues(dt,jsonString,rateSource);
            }
            if (this.mEndTo < value) {
                this.mEndTo = value;
                this.IsDirty = true;

                // Only the snapshot for the bound that moved is replaced; the other keeps its
                // older data.
                this.mRateToDate = dt;
                mJsonTo.setValues(dt,jsonString,rateSource);

            }
        }
    }
    /**
     * Merges another record by keeping the lower low and the higher high. The source name is taken
     * from whichever record supplied the last bound that widened, and neither record's dates may
     * be null when its bound widens.
     */
    public void setValue(MetalHistoryRate metalHistoryRate)
    {
        if(this.mStartFrom>metalHistoryRate.mStartFrom)
        {
            this.mStartFrom=metalHistoryRate.mStartFrom;
            this.mSourceName=metalHistoryRate.mSourceName;
            this.IsDirty=true;
            // The start date moves only if the other record's start is earlier, so a lower price
            // never pulls the window's start later.
            if(this.mRateFromDate.getTime()>metalHistoryRate.mRateFromDate.getTime())
            {
                this.mRateFromDate=metalHistoryRate.mRateFromDate;
            }
            this.mJsonFrom.setValues(metalHistoryRate.mJsonFrom);
        }
        if(this.mEndTo<metalHistoryRate.mEndTo)
        {
            this.mSourceName=metalHistoryRate.mSourceName;
            this.mEndTo=metalHistoryRate.mEndTo;
            this.IsDirty=true;
            // The end date moves only if the other record's end is later.
            if(this.mRateToDate.getTime()<metalHistoryRate.mRateToDate.getTime())
            {
                this.mRateToDate=metalHistoryRate.mRateToDate;
            }
            this.mJsonTo.setValues(metalHistoryRate.mJsonTo);
        }
    }

    public RateSource getmSourceName() {
        return mSourceName;
    }


    /**
     * Writes the source twice: as a plain enum name and as an encrypted string. The JSON
     * constructor prefers the encrypted string and falls back to the enum name.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(METALSTARTVALUE, mStartFrom);
        jsonObject.put(METALENDVALUE, mEndTo);
        jsonObject.put(METALTYPE, mMetalType.toString());
        jsonObject.put(METALOPENINGRATE, mOpeningRate);
        jsonObject.put(METALRATESOURCE,this.mSourceName.getmSource().name());
        jsonObject.put(METALJSONRATESOURCENAME,this.mSourceName.convertToEncryptedString());
        // Each of the three dates is written as epoch milliseconds and only when it is set. On
        // reload a missing key leaves the field null; the opening date instead takes the start
        // date.
        if (mRateFromDate != null) {
            jsonObject.put(METALSTARTDATE, mRateFromDate.getTime());
        }
        if (mOpeningRateDate != null) {
            jsonObject.put(METALOPENINGRATEDATE, mOpeningRateDate.getTime());
        }

        if (mRateToDate != null) {
            jsonObject.put(METALENDDATE, mRateToDate.getTime());
        }

        if(mJsonFrom!=null) {

            // Invalid snapshots are logged and left out instead of throwing, so the rest of the
            // record is still saved.
            if (mJsonFrom.mIsValid)
                jsonObject.put(METALRATEFROMJSONSTRING, mJsonFrom.convertToEncryptedString());
            else
                General.ReportInfo("MetalHistoryRate","In Method, toJSON():: mJsonFrom is not valid");
        }
        if(mJsonTo!=null) {
            if(mJsonTo.mIsValid)
                jsonObject.put(METALRATETOJSONSTRING, mJsonTo.convertToEncryptedString());
            else
                General.ReportInfo("MetalHistoryRate","In Method, toJSON():: mJsonTo is not valid");
        }
        return jsonObject;
    }


    /**
     * Debug text lists type, bounds, both dates and the dirty flag on separate lines.
     */
    @Override
    public String toString() {
        String returnValue = "";
        returnValue += "Type: " + this.mMetalType.toString() + "\n";
        returnValue += "Start Value: " + this.mStartFrom + "\n";
        returnValue += "End Value: " + this.mEndTo + "\n";
        returnValue += "Start Date: " + DateTimeUtil.getDateTime(this.mRateFromDate) + "\n";
        returnValue += "End Date: " + DateTimeUtil.getDateTime(this.mRateToDate) + "\n";
        returnValue += "IsDirty:" + this.IsDirty;
        return returnValue;
    }


    /**
     * Low is coloured with the down colour and high with the up colour, then each is followed by
     * its amount in Indian money format.
     */
    public String toShortHtmlString(Context context) {
        return "<b>" + this.getMETALTYPE() + "          </b><b>" +
                Common.getHtmlFontColorString(Common.getDownColor(context)) +
                Common.getResString(context, R.string.metal_rate_Low) + "</font></b>" + General.getIndianMoneyString(this.mStartFrom) +
                " / <b>" + Common.getHtmlFontColorString(Common.getUpColor(context)) + Common.getResString(context, R.string.metal_rate_High) + "</font></b>" + General.getIndianMoneyString(this.mEndTo) + " ";
    }

    /**
     * Unlike toListShortString, this puts name, time span and range on separate lines and uses the
     * full start date-time.
     */
    public String toShortString() {

        return this.getMETALTYPE() + "\n" + this.getTimeDuration() + "\n" + HisabiRateApp.getInstance().getString(R.string.metal_rate_Low) + General.getIndianMoneyString(this.mStartFrom) + " / "
                + HisabiRateApp.getInstance().getString(R.string.metal_rate_High) + General.getIndianMoneyString(this.mEndTo) + " ";
    }

    /**
     * Matches the enum name case-insensitively against "gold" and "silver" to pick a localized
     * label; any other type shows its raw enum name.
     */
    public String getMETALTYPE()
    {
        if(this.mMetalType.toString().toLowerCase().equals("gold"))
            return HisabiRateApp.getInstance().getString(R.string.live_rate_gold);
        else if(this.mMetalType.toString().toLowerCase().equals("silver"))
            return HisabiRateApp.getInstance().getString(R.string.live_rate_silver);
        else
            return this.mMetalType.toString();
    }
    public String toTitleString() {
        return this.getListTimeDuration();
    }

    public String toLowValString() {
        return General.getIndianMoneyString(this.mStartFrom);
    }

    public String toHighValString() {
        return General.getIndianMoneyString(this.mEndTo);

    }

    public String toListShortString() {
        String returnValue = "";
        returnValue += this.getMETALTYPE()+":";
        returnValue += this.getListTimeDuration() + "\n";
        returnValue += HisabiRateApp.getInstance().getString(R.string.metal_rate_Low) + General.getIndianMoneyString(this.mStartFrom) + " / ";
        returnValue += HisabiRateApp.getInstance().getString(R.string.metal_rate_High) + General.getIndianMoneyString(this.mEndTo);
        return returnValue;

    }
    /**
     * Start is shown as full date and time, end as time only, for example a start date-time, the
     * localized "to", then an end time.
     */
    public String getTimeDuration()
    {
        return DateTimeUtil.getDateTime(mRateFromDate)+" "+
        HisabiRateApp.getInstance().getString(R.string.metal_history_to)+
        " "+ DateTimeUtil.getTime(mRateToDate);
    }
    /**
     * Both ends are shown as time only, for list rows where the date is shown elsewhere.
     */
    public String getListTimeDuration()
    {
        return DateTimeUtil.getTime(mRateFromDate)+" "+
                HisabiRateApp.getInstance().getString(R.string.metal_history_to)+
                " "+ DateTimeUtil.getTime(mRateToDate);
    }

    /**
     * Returns "" when no snapshot exists, so callers can show it without a null check.
     */
    public String getJsonStringFrom(Context context) {
        if(mJsonFrom!=null)
            return mJsonFrom.GetMetalCustomString(context);
        return "";
    }

    public String getJsonStringTo(Context context) {
        if(mJsonTo!=null)
        return mJsonTo.GetMetalCustomString(context);
        return "";
    }
}
