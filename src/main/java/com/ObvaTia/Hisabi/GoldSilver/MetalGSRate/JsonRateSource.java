/*
 * Describes one rate source: a version tag, a list of URLs and the positions of five rates (gold
 * USD, silver USD, USD/INR, gold and silver) inside a fetched list of metal prices. An instance is
 * built from a JSONObject, from the string that convertToEncryptedString() returns, or directly
 * from values. Each of these paths ends in setMaxIndex(), so mMaxIndex holds the largest of the
 * five positions. toJSON() and fromJson() mirror each other through the key constants, and the URL
 * array is stored as its own nested, encoded string.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import com.ObvaTia.Hisabi.GoldSilver.util.JsonParser;
import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRateSource {
    /**
     * JSON keys shared by toJSON() and fromJson(); renaming one breaks reading of strings written
     * before the change.
     */
    private final static String JSONRATESOURCEUNIQUEID = "RateSourceUniqueId";
    private final static String JSONRATESOURCEURL = "RateSourceUrl";
    private final static String JSONRATESOURCEGOLDUSD = "RateSourceGoldUsdIndex";
    private final static String JSONRATESOURCESILVERUSD = "RateSourceSilverUsdIndex";
    private final static String JSONRATESOURCEUSDINR = "RateSourceUsdInrIndex";
    private final static String JSONRATESOURCEGOLDINDEX = "RateSourceGoldIndex";
    private final static String JSONRATESOURCESILVERINDEX = "RateSourceSilverIndex";

    private String[] mURL;
    /**
     * Written to JSON as the enum constant name under the "RateSourceUniqueId" key.
     */
    private BasicRateSource.eRateSourceVersion mVersionNo;
    private int mRateGoldUsd;
    private int mRateSilverUsd;
    private int mRateUsdInr;
    private int mRateGoldIndex;
    private int mRateSilverIndex;
    /**
     * Largest of the five rate positions, so a price list needs at least mMaxIndex + 1 entries for
     * every lookup to succeed.
     */
    private int mMaxIndex;

    public JsonRateSource(JSONObject jsonObject) throws JSONException {
        fromJson(jsonObject);
    }

    /**
     * Input is the encrypted form made by convertToEncryptedString(). Null or empty input throws a
     * JSONException.
     */
    public JsonRateSource(String str) throws JSONException {
        fromJson(convertToDecryptedString(str));
    }

    public JsonRateSource(BasicRateSource.eRateSourceVersion versionNo, int rateGoldUsd, int rateSilverUsd, int rateUsdInr, int rateGoldIndex, int rateSilverIndex, String[] URL) {
        mVersionNo = versionNo;
        mRateGoldUsd = rateGoldUsd;
        mRateSilverUsd = rateSilverUsd;
        mRateUsdInr = rateUsdInr;
        mRateGoldIndex = rateGoldIndex;
        mRateSilverIndex = rateSilverIndex;
        mURL = URL;
        setMaxIndex();
    }

    private void fromJson(JSONObject jsonObject) throws JSONException {
        // Enum.valueOf throws IllegalArgumentException, not JSONException, when the stored name
        // matches no constant.
        mVersionNo = BasicRateSource.eRateSourceVersion.valueOf(jsonObject.getString(JSONRATESOURCEUNIQUEID));
        // The URL value is a separately encoded string made by toJSONString(), not a JSON array.
        mURL = toStringArray(jsonObject.getString(JSONRATESOURCEURL));
        mRateGoldUsd = jsonObject.getInt(JSONRATESOURCEGOLDUSD);
        mRateSilverUsd = jsonObject.getInt(JSONRATESOURCESILVERUSD);
        mRateUsdInr = jsonObject.getInt(JSONRATESOURCEUSDINR);
        mRateGoldIndex = jsonObject.getInt(JSONRATESOURCEGOLDINDEX);
        mRateSilverIndex = jsonObject.getInt(JSONRATESOURCESILVERINDEX);
        setMaxIndex();
    }

    /**
     * Example: positions gold USD 0, silver USD 1, USD/INR 2, gold 5 and silver 3 give mMaxIndex
     * 5.
     */
    private void setMaxIndex() {
        mMaxIndex = mRateGoldUsd;
        mMaxIndex = Math.max(mMaxIndex, mRateSilverUsd);
        mMaxIndex = Math.max(mMaxIndex, mRateUsdInr);
        mMaxIndex = Math.max(mMaxIndex, mRateGoldIndex);
        mMaxIndex = Math.max(mMaxIndex, mRateSilverIndex);
    }

    private JSONObject toJSON() throws JSONException {
        JSONObject metaObj = new JSONObject();

        metaObj.put(JSONRATESOURCEUNIQUEID, mVersionNo.name());
        metaObj.put(JSONRATESOURCEURL, toJSONString(mURL));
        metaObj.put(JSONRATESOURCEGOLDUSD, mRateGoldUsd);
        metaObj.put(JSONRATESOURCESILVERUSD, mRateSilverUsd);
        metaObj.put(JSONRATESOURCEUSDINR, mRateUsdInr);
        metaObj.put(JSONRATESOURCEGOLDINDEX, mRateGoldIndex);
        metaObj.put(JSONRATESOURCESILVERINDEX, mRateSilverIndex);

        return metaObj;
    }

    /**
     * The array becomes an object keyed by position: {"a","b"} gives
     * {"String0":"a","String1":"b"}. That object's text is passed through
     * JsonParser.convertToEncryptedString and then stored as one string inside the outer object.
     */
    private String toJSONString(String[] arrayList) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        for (int i = 0; i < arrayList.length; i++) {
            jsonObject.put("String" + i,arrayList[i]);
        }

        return JsonParser.convertToEncryptedString(jsonObject.toString());
    }

    /**
     * Reverses toJSONString(): it reads the keys String0 to String(n-1), where n is the object's
     * key count. Any exception, such as a missing key or a failed decode, is logged to Crashlytics
     * and null is returned, so mURL can end up null.
     */
    private String[] toStringArray(String str) throws JSONException {
        try {
            str = JsonParser.convertToDecryptedString(str);
            JSONObject jsonObject = new JSONObject(str);

            String[] strings = new String[jsonObject.length()];


            for (int i = 0; i < jsonObject.length(); i++) {
                strings[i] = jsonObject.getString("String"+i);
            }
            return strings;
        }
        catch (Exception e){
            Crashlytics.log("JsonRateSource::toStringArray::");
        }
        return null;
    }

    /**
     * The full object from toJSON() is serialised and passed through JsonParser; the String
     * constructor reverses this.
     */
    public String convertToEncryptedString() throws JSONException {
        return JsonParser.convertToEncryptedString(this.toJSON().toString());
    }

    /**
     * Returns the parsed object; null or empty input throws a JSONException.
     */
    private JSONObject convertToDecryptedString(String str) throws JSONException {
        if(str == null) throw new JSONException("No rate source info");

        if(str.isEmpty()) throw new JSONException("No rate source info");
        // Only the outer layer is decoded here; the nested URL string is decoded later in
        // toStringArray().
        str = JsonParser.convertToDecryptedString(str);
        return new JSONObject(str);
    }

    public String[] getmURL() {
        return mURL;
    }

    public int getmRateGoldIndex() {
        return mRateGoldIndex;
    }

    public int getmRateSilverIndex() {
        return mRateSilverIndex;
    }

    public void setmRateSilverIndex(int mRateSilverIndex) {
        this.mRateSilverIndex = mRateSilverIndex;
    }

    public void setmRateGoldIndex(int mRateGoldIndex) {
        this.mRateGoldIndex = mRateGoldIndex;
    }

    public int getmRateGoldUsd() {
        return mRateGoldUsd;
    }

    public int getmRateSilverUsd() {
        return mRateSilverUsd;
    }

    public int getmRateUsdInr() {
        return mRateUsdInr;
    }

    public int getmMaxIndex() {
        return mMaxIndex;
    }

    public BasicRateSource.eRateSourceVersion getVersionNo() {
        return mVersionNo;
    }
}
