/*
 * Turns text into Base64 and back, and flattens nested metal-history maps into a JSONArray that
 * holds one gold and one silver rate object per entry. Serializing an entry clears the IsDirty
 * flag on both of its rates. The Boolean-keyed toJsonArray may put a marker object first, flagged
 * with isMetalHistoryObject false and carrying a local-rate string; readers use
 * isMetalHistoryObject and getLocalRate to tell that marker from rate objects.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.util.Base64;

import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.GoldSilverMetalHistory;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.Metalhistory;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {
    private  final static String ISMETALHISTORYOBJECT = "isMetalHistoryObject";
    private  final static String OTHERTHANMETALHISTORY = "OtherThanMetalHistoryObject";
    /**
     * Base64-encodes the string's bytes in the platform default charset. Base64.DEFAULT inserts
     * line breaks into long output.
     */
    public static String convertToEncryptedString(String sJsonString) {
        return Base64.encodeToString(sJsonString.getBytes(), Base64.DEFAULT);
    }


    /**
     * Null and empty input both give "" without decoding; otherwise the decoded bytes are read
     * back with the default charset.
     */
    public static String convertToDecryptedString(String sEncryptedString) {
        if (sEncryptedString == null)
            return "";
        if (sEncryptedString.isEmpty())
            return "";
        return new String(Base64.decode(sEncryptedString, Base64.DEFAULT));
    }

    /**
     * The input is decoded first, so it must be Base64 text whose top-level value is a JSON array.
     * Anything else fails the cast, and an empty input gives an empty string that the tokener
     * rejects.
     */
    public static JSONArray getJsonArray(String sEncryptedString) throws JSONException {
        JSONTokener tokener = new JSONTokener(JsonParser.convertToDecryptedString(sEncryptedString));
        return (JSONArray) tokener.nextValue();
    }

    /**
     * Appends to the given array in the maps' iteration order, two objects per entry, gold then
     * silver. Each IsDirty flag is cleared right after its own toJSON call, so if a later toJSON
     * throws, entries already processed stay marked clean.
     */
    public static JSONArray toJSONArray(JSONArray jsonArray, Map<String, GoldSilverMetalHistory> metalHistoryMap) throws JSONException {
        for (GoldSilverMetalHistory temp : metalHistoryMap.values()) {
            Map<String, Metalhistory> metalHistoryList = temp.getMetalList();
            for (Metalhistory metalhistory : metalHistoryList.values()) {

                JSONObject jsonObjectGold = metalhistory.mGoldRate.toJSON();
                metalhistory.mGoldRate.IsDirty = false;
                JSONObject jsonObjectSilver = metalhistory.mSilverRate.toJSON();
                metalhistory.mSilverRate.IsDirty = false;

                jsonArray.put(jsonObjectGold);
                jsonArray.put(jsonObjectSilver);
            }
        }

        return jsonArray;
    }


    /**
     * Same flattening as the overload above, but into a new array.
     */
    public static JSONArray toJSONArray(Map<String, GoldSilverMetalHistory> metalHistoryMap) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for (GoldSilverMetalHistory temp : metalHistoryMap.values()) {
            Map<String, Metalhistory> metalHistoryList = temp.getMetalList();
            for (Metalhistory metalhistory : metalHistoryList.values()) {

                JSONObject jsonObjectGold = metalhistory.mGoldRate.toJSON();
                metalhistory.mGoldRate.IsDirty = false;
                JSONObject jsonObjectSilver = metalhistory.mSilverRate.toJSON();
                metalhistory.mSilverRate.IsDirty = false;

                jsonArray.put(jsonObjectGold);
                jsonArray.put(jsonObjectSilver);
            }
        }

        return jsonArray;
    }

    public static JSONObject toNewJsonStringObject(String key, String value) throws JSONException {
        JSONObject newJson = new JSONObject();
        newJson.put(key, value);
        return newJson;
    }

     /**
      * Objects without the flag count as metal history, so rate objects never need to carry the
      * key; only the marker object sets it to false.
      */
     public static boolean isMetalHistoryObject(JSONObject jsonObject) throws JSONException{
        if(jsonObject.has(ISMETALHISTORYOBJECT))
            return jsonObject.getBoolean(ISMETALHISTORYOBJECT);
        else
            return true;
    }

    /**
     * Returns "" when the object is not the marker.
     */
    public static String getLocalRate(JSONObject jsonObject) throws JSONException{
        String localRate = "";
        if(jsonObject.has(OTHERTHANMETALHISTORY))
            localRate = jsonObject.getString(OTHERTHANMETALHISTORY);
        return localRate;
    }

    /**
     * Under key false only the first key is used as the local rate, and the values are ignored; a
     * present but empty map throws NoSuchElementException. The entry under true must be present,
     * because its values are read directly.
     */
    public static JSONArray toJsonArray(Map<Boolean, Map<String, GoldSilverMetalHistory>> metalhistoryMap) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        Map<String, GoldSilverMetalHistory> localRateMap = metalhistoryMap.get(false);
        if(localRateMap!=null)
        {
            String localRate = localRateMap.keySet().iterator().next();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ISMETALHISTORYOBJECT, false);
            jsonObject.put(OTHERTHANMETALHISTORY, localRate);
            jsonArray.put(jsonObject);
        }
        return toJSONArray(jsonArray,metalhistoryMap.get(true));
    }
}
