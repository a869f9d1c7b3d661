/*
 * Keeps one record of local gold and silver rates per calendar day, and the process-wide store of
 * those records. Records come from JSON text through loadDataFromFile, from saveData, or from the
 * constructors. The constructors either take every rate or derive the carat and hallmark rates
 * from a fine gold rate through MetalCalcUtil. Two static maps share the records: a hash map keyed
 * by day string decides uniqueness, and a date-sorted map is what getEncryptedString walks to
 * write them out, clearing each dirty flag as it goes. The instance methods format the rates and
 * push them into TextViews.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.DateTimeUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.JsonParser;
import com.ObvaTia.Hisabi.GoldSilver.util.MetalCalcUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetalLocalRate {

    /**
     * Keyed by the day string from DateTimeUtil; only this map decides whether a day already has a
     * record, so only the first record for a day is kept.
     */
    private static Map<String, MetalLocalRate> mLocalRateData = new HashMap<>();
    // Sorted with the newest date first
    public static TreeMap<Date, MetalLocalRate> mLocalRateSortedDictionary = new TreeMap<>((o1, o2) -> {
        return o2.compareTo(o1);
    });

    /**
     * True when rates were set or derived in memory rather than read from JSON; saveData copies it
     * into General.isDirtyFlag and getEncryptedString clears it.
     */
    private boolean IsDirty = false;

    private static final String LOCALRATEDATE = "LocalRateDate";
    private static final String LOCALRATEGOLDFINE = "LocalRateGoldFine";
    private static final String LOCALRATESILVERFINE = "LocalRateSilverFine";
    private static final String LOCALRATEGOLD916HLMRK = "LocalRateGold916HallMark";
    private static final String LOCALRATEGOLD916HLMRKBUYBACK = "LocalRateGold916HallMarkBuyBack";
    private static final String LOCALRATEGOLD22CARAT = "LocalRateGold22Carat";
    private static final String LOCALRATEGOLD21CARAT = "LocalRateGold21Carat";
    private static final String LOCALRATETITLE = "LocalRateTitle";

    /**
     * Day string derived from mRateDate; it stays null when a JSON record has no date field.
     */
    private String mRateDateKey;
    private double mGoldFineRate;
    private double mSilverFineRate;
    private double mGold916HlmrkRate;
    private double mGold916HlmrkBuyBackRate;
    private double mGold22CaratRate;
    private double mGold21CaratRate;
    private String mRateTitle;
    private Date mRateDate;

    /**
     * Takes silver and fine gold from General.getLastMetalRate (false, then true) and derives the
     * carat rates from the gold one; calculateGoldRate leaves the record dirty.
     */
    public MetalLocalRate(Date rateDate, String title) {
        mRateDate = rateDate;
        mRateDateKey = DateTimeUtil.getDate(mRateDate);
        mRateTitle = title;
        setSilverRate(General.getLastMetalRate(false));

        calculateGoldRate(General.getLastMetalRate(true));
    }

    /**
     * Dates the record today and derives the 916 hallmark, 22 and 21 carat rates from the fine
     * gold rate, reading the exact-calculation preference again for each one.
     */
    public MetalLocalRate(double pGoldFineRate, double pSilverFineRate) {
        mRateDate = DateTimeUtil.getTodayOnlyDate();
        mRateDateKey = DateTimeUtil.getTodayOnlyDateString();
        mGoldFineRate = pGoldFineRate;
        mSilverFineRate = pSilverFineRate;

        mGold916HlmrkRate = MetalCalcUtil.RoundIntelliGoldPrice(
                mGoldFineRate, MetalCalcUtil.eGoldCaratTypes.C916Hlmrk, PrefUtil.isCaratExactCalcMode(HisabiRateApp.getAppContext())
        );
        // Buy-back is the hallmark rate less 2000, e.g. a hallmark rate of 60000 gives 58000.
        mGold916HlmrkBuyBackRate = mGold916HlmrkRate - 2000;

        mGold22CaratRate = MetalCalcUtil.RoundIntelliGoldPrice(
                mGoldFineRate, MetalCalcUtil.eGoldCaratTypes.C22, PrefUtil.isCaratExactCalcMode(HisabiRateApp.getAppContext())
        );
        mGold21CaratRate = MetalCalcUtil.RoundIntelliGoldPrice(
                mGoldFineRate, MetalCalcUtil.eGoldCaratTypes.C21, PrefUtil.isCaratExactCalcMode(HisabiRateApp.getAppContext())
        );
        IsDirty = true;
    }


    /**
     * Stores every rate as given, with no rounding or derivation, dated today.
     */
    public MetalLocalRate(double pGoldFineRate, double pSilverFineRate, double pGold916HlmrkRate, double pGold916HlmrkBuyBackRate,
                          double pGold22CaratRate, double pGold21CaratRate) {
        mRateDate = DateTimeUtil.getTodayOnlyDate();
        mRateDateKey = DateTimeUtil.getTodayOnlyDateString();
        mGoldFineRate = pGoldFineRate;
        mSilverFineRate = pSilverFineRate;
        mGold916HlmrkRate = pGold916HlmrkRate;
        mGold916HlmrkBuyBackRate = pGold916HlmrkBuyBackRate;
        mGold22CaratRate = pGold22CaratRate;
        mGold21CaratRate = pGold21CaratRate;
        IsDirty = true;
    }

    /**
     * Rebuilds a saved record; a key missing from the object leaves that field at 0.0 or null, and
     * the record starts clean because it matches what was stored.
     */
    MetalLocalRate(JSONObject object) throws JSONException {
        if (object.has(LOCALRATEDATE)) {
            // toJSON stores the date as epoch milliseconds, so the day key is recomputed here
            // rather than read.
            mRateDate = new Date(object.getLong(LOCALRATEDATE));
            mRateDateKey = DateTimeUtil.getDate(mRateDate);

        }
        if (object.has(LOCALRATEGOLDFINE)) {
            mGoldFineRate = object.getDouble(LOCALRATEGOLDFINE);
        }
        if (object.has(LOCALRATESILVERFINE)) {
            mSilverFineRate = object.getDouble(LOCALRATESILVERFINE);
        }
        if (object.has(LOCALRATEGOLD916HLMRK)) {
            mGold916HlmrkRate = object.getDouble(LOCALRATEGOLD916HLMRK);
        }
        if (object.has(LOCALRATEGOLD916HLMRKBUYBACK)) {
            mGold916HlmrkBuyBackRate = object.getDouble(LOCALRATEGOLD916HLMRKBUYBACK);
        }
        if (object.has(LOCALRATEGOLD22CARAT)) {
            mGold22CaratRate = object.getDouble(LOCALRATEGOLD22CARAT);
        }
        if (object.has(LOCALRATEGOLD21CARAT)) {
            mGold21CaratRate = object.getDouble(LOCALRATEGOLD21CARAT);
        }
        if (object.has(LOCALRATETITLE)) {
            mRateTitle = object.getString(LOCALRATETITLE);
        }
        IsDirty = false;
    }

    /**
     * Replaces the whole store: both maps are cleared before the null and empty checks, so those
     * inputs leave the store empty.
     */
    public static void loadDataFromFile(String Input) throws JSONException {
        mLocalRateData.clear();
        mLocalRateSortedDictionary.clear();
        if (Input == null) return;
        if (Input.isEmpty()) return;
        JSONArray mainData = JsonParser.getJsonArray(Input);

        for (int i = 0; i < mainData.length(); i++) {
            JSONObject object = mainData.getJSONObject(i);
            MetalLocalRate item = new MetalLocalRate(object);
            String rateDate = item.getmRateDateKey();
            // For duplicate day keys the first array element wins and later ones are skipped.
            if (!mLocalRateData.containsKey(rateDate)) {
                mLocalRateData.put(rateDate, item);
            }
        }
        // The sorted map is filled only after deduplication, so both maps hold the same records.
        for (Map.Entry<String, MetalLocalRate> entry : mLocalRateData.entrySet()) {
            mLocalRateSortedDictionary.put(entry.getValue().getmRateDate(), entry.getValue());
        }
    }


    /**
     * Serialises the sorted map newest first and passes the JSON text to
     * JsonParser.convertToEncryptedString; an empty store yields an empty string without that
     * call.
     */
    private static String getEncryptedString() throws JSONException {
        if (mLocalRateSortedDictionary.isEmpty()) return "";
        JSONArray mainData = new JSONArray();
        for (Map.Entry<Date, MetalLocalRate> entry : mLocalRateSortedDictionary.entrySet()) {
            JSONObject object = entry.getValue().toJSON();
            // Serialising counts as saving, so each record is marked clean as it is written.
            entry.getValue().IsDirty = false;
            mainData.put(object);
        }
        return JsonParser.convertToEncryptedString(mainData.toString());
    }

    /**
     * Wraps the serialised store as the only key of a new map, with a null value; calling it also
     * clears every record's dirty flag.
     */
    public static Map<String, GoldSilverMetalHistory> getLocalData() throws JSONException {
        Map<String, GoldSilverMetalHistory> data = new HashMap<>();
        String str = getEncryptedString();  // Add key as String and null as GoldSilverMetalHistory value
        data.put(str, null);
        return data;
    }

    public static void saveData(MetalLocalRate pEntry) {
        String date = pEntry.getmRateDateKey();
        // An existing record for the same day is not replaced; the dirty flag below is still
        // raised whenever pEntry is dirty.
        if (!mLocalRateData.containsKey(date)) {
            mLocalRateData.put(date, pEntry);
            mLocalRateSortedDictionary.put(pEntry.getmRateDate(), pEntry);
        }
        if(pEntry.IsDirty) General.isDirtyFlag=true;
    }


    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        if (mRateDate != null) {
            object.put(LOCALRATEDATE, mRateDate.getTime());
        }
        object.put(LOCALRATEGOLDFINE, mGoldFineRate);
        object.put(LOCALRATESILVERFINE, mSilverFineRate);
        object.put(LOCALRATEGOLD916HLMRK, mGold916HlmrkRate);
        object.put(LOCALRATEGOLD916HLMRKBUYBACK, mGold916HlmrkBuyBackRate);
        object.put(LOCALRATEGOLD22CARAT, mGold22CaratRate);
        object.put(LOCALRATEGOLD21CARAT, mGold21CaratRate);
        // With a null title org.json's put removes the key, so reading it back leaves the title
        // null and getmRateTitle falls back to the resource string.
        object.put(LOCALRATETITLE, mRateTitle);
        return object;
    }

    public String getmRateDateKey() {
        return mRateDateKey;
    }

    public Date getmRateDate() {
        return mRateDate;
    }

    /**
     * The String getters pass the stored rate through General.getIndianMoneyWithoutFraction for
     * display; the getm getters return the raw doubles.
     */
    public String getGoldFineRate() {
        return General.getIndianMoneyWithoutFraction(mGoldFineRate);
    }

    public String getSilverFineRate() {
        return General.getIndianMoneyWithoutFraction(mSilverFineRate);
    }

    public String getGold21CaratRate() {
        return General.getIndianMoneyWithoutFraction(mGold21CaratRate);
    }

    public String getGold22CaratRate() {
        return General.getIndianMoneyWithoutFraction(mGold22CaratRate);
    }

    public String getGold916HlmrkRate() {
        return General.getIndianMoneyWithoutFraction(mGold916HlmrkRate);
    }

    public String getGold916HlmrkBuyBackRate() {
        return General.getIndianMoneyWithoutFraction(mGold916HlmrkBuyBackRate);
    }

    /**
     * Adds amount to the current rate rather than replacing it, e.g. 55000 with -500 gives 54500;
     * IsDirty is left unchanged.
     */
    public void setGold22Carat(double amount) {
        mGold22CaratRate = mGold22CaratRate + amount;
    }

    /**
     * Same additive rule as setGold22Carat, applied to the 21 carat rate.
     */
    public void setGold21Carat(double amount) {
        mGold21CaratRate = mGold21CaratRate + amount;
    }

    public double getmGoldFineRate() {
        return mGoldFineRate;
    }

    public void setmRateTitle(String pValue) {
        mRateTitle = pValue;
    }

    public String getmRateTitle() {
        // A null or empty title falls back to the rateCalc_description resource.
        if (mRateTitle == null)
            return Common.getResString(HisabiRateApp.getAppContext(), R.string.rateCalc_description);
        else if (mRateTitle.isEmpty())
            return Common.getResString(HisabiRateApp.getAppContext(), R.string.rateCalc_description);
        else
            return mRateTitle;
    }

    public double getmSilverFineRate() {
        return mSilverFineRate;
    }

    public double getmGold21CaratRate() {
        return mGold21CaratRate;
    }

    public double getmGold22CaratRate() {
        return mGold22CaratRate;
    }

    public double getmGold916HlmrkRate() {
        return mGold916HlmrkRate;
    }

    public double getmGold916HlmrkBuyBackRate() {
        return mGold916HlmrkBuyBackRate;
    }

    public void setSilverText(TextView textView) {
        textView.setText(getSilverFineRate());
    }

    /**
     * Applies one font size to the labels found inside view and to the value views passed in, then
     * fills in the values; view must contain every label id that setTextSize looks up.
     */
    public void setText(View view, boolean isMini, TextView date,
                        TextView goldFineRate,
                        TextView silverFineRate,
                        TextView goldCarat22,
                        TextView goldCarat21,
                        TextView gold916Hlmrk,
                        TextView gold916HlmrkBuyBack,
                        TextView title) {
        // 15 normally, 12 for the compact layout.
        int fontSize = 15;
        if (isMini) {
            fontSize = 12;
        }

        setTextSize(view, fontSize);
        date.setTextSize(fontSize);
        goldFineRate.setTextSize(fontSize);
        silverFineRate.setTextSize(fontSize);
        goldCarat22.setTextSize(fontSize);
        goldCarat21.setTextSize(fontSize);
        gold916Hlmrk.setTextSize(fontSize);
        gold916HlmrkBuyBack.setTextSize(fontSize);
        title.setTextSize(fontSize);
        String sDate = Common.getResString(HisabiRateApp.getInstance(), R.string.date);
        // Bold localised date label followed by the day key, rendered as HTML.
        Common.SetHtmlText(date, "<b>" + sDate + " " + "</b>" + getmRateDateKey());
        goldFineRate.setText(getGoldFineRate());
        setSilverText(silverFineRate);
        setText(goldCarat22, goldCarat21);
        gold916Hlmrk.setText(getGold916HlmrkRate());
        gold916HlmrkBuyBack.setText(getGold916HlmrkBuyBackRate());
        title.setText(getmRateTitle());
    }

    /**
     * Resizes the seven label TextViews looked up by id in view; the caller sizes the value views.
     */
    private void setTextSize(View view, int fontSize) {
        final TextView mDlgRate_FineGold =
                view.findViewById(R.id.text_lbl_DlgRate_FineGold);
        mDlgRate_FineGold.setTextSize(fontSize);
        final TextView mDlgRate_FineSilver =
                view.findViewById(R.id.text_lbl_DlgRate_FineSilver);
        mDlgRate_FineSilver.setTextSize(fontSize);
        final TextView mDlgRate_916Hallmark =
                view.findViewById(R.id.text_lbl_DlgRate_916Hallmark);
        mDlgRate_916Hallmark.setTextSize(fontSize);
        final TextView mDlgRate_916Hallmark_BuyBack =
                view.findViewById(R.id.text_lbl_DlgRate_916Hallmark_BuyBack);
        mDlgRate_916Hallmark_BuyBack.setTextSize(fontSize);
        final TextView mDlgRate_22Carat =
                view.findViewById(R.id.text_lbl_DlgRate_22Carat);
        mDlgRate_22Carat.setTextSize(fontSize);
        final TextView mDlgRate_21Carat =
                view.findViewById(R.id.text_lbl_DlgRate_21Carat);
        mDlgRate_21Carat.setTextSize(fontSize);
        final TextView mDlgRate_Description =
                view.findViewById(R.id.text_DlgRate_Description);
        mDlgRate_Description.setTextSize(fontSize);
    }

    public void setText(TextView goldCarat22, TextView goldCarat21) {
        goldCarat22.setText(getGold22CaratRate());
        goldCarat21.setText(getGold21CaratRate());
    }

    public void setSilverRate(double silverFineRate) {
        mSilverFineRate = silverFineRate;
    }

    /**
     * Replaces the fine gold rate and re-derives the 22 carat, 21 carat, hallmark and buy-back
     * rates from it, reading the exact-calculation preference on each call. It then marks the
     * record dirty so that saveData raises General.isDirtyFlag.
     */
    public void calculateGoldRate(double goldFineRate) {
        mGoldFineRate = goldFineRate;
        mGold22CaratRate = MetalCalcUtil.RoundIntelliGoldPrice(
                mGoldFineRate, MetalCalcUtil.eGoldCaratTypes.C22,
                PrefUtil.isCaratExactCalcMode(HisabiRateApp.getAppContext()));
        mGold21CaratRate = MetalCalcUtil.RoundIntelliGoldPrice(
                mGoldFineRate, MetalCalcUtil.eGoldCaratTypes.C21,
                PrefUtil.isCaratExactCalcMode(HisabiRateApp.getAppContext()));
        mGold916HlmrkRate = MetalCalcUtil.RoundIntelliGoldPrice(
                mGoldFineRate, MetalCalcUtil.eGoldCaratTypes.C916Hlmrk,
                PrefUtil.isCaratExactCalcMode(HisabiRateApp.getAppContext()));
        // Same 2000 offset as the two-rate constructor.
        mGold916HlmrkBuyBackRate = mGold916HlmrkRate - 2000;
        IsDirty = true;
    }

    /**
     * Returns the formatted fine gold rate when pIsGold is true, otherwise the formatted fine
     * silver rate.
     */
    public String getFineRate(Context context, boolean pIsGold) {
        if (pIsGold) {
            return getGoldFineRate();
        } else {
            return getSilverFineRate();
        }
    }
}
