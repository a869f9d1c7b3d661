/*
 * Keeps one shared record of the last accepted metal rates: the converted JSON text, the date it
 * was accepted and its RateSource. The record is restored from preferences on first access and
 * written back after a successful online update. Raw lines from a rate source go through
 * getJsonArray, which picks a source-specific converter that yields a uniform JSONArray of
 * id/item/price/prcflg objects. addMetalRate turns that array into MetalPrice entries, and
 * ParsingJSONString checks them against the source's indices and computed baseline rates before
 * copying them into the caller's list. init (or getMainMetalRateObject) must run before process so
 * the shared instance and its saved data exist.
 */
package com.ObvaTia.Hisabi.GoldSilver.DataStructure;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.BasicRateSource;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.JsonStringInfo;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalPrice;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.RateSource;
import com.ObvaTia.Hisabi.GoldSilver.util.DateTimeUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.JsonParser;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetalRateMain {

    /**
     * Created lazily by getMainMetalRateObject and never reset in this class, so every later call
     * returns this same object.
     */
    private static MetalRateMain MainMetalRateObject=null;

    /**
     * Converted JSONArray text from the last accepted online update, or restored from preferences;
     * null when nothing was saved or restoring failed, which init treats as "nothing to apply".
     */
    public String mJsonString;
    public RateSource mRateSource;
    /**
     * Day the stored JSON was accepted online; null in the same cases as mJsonString.
     */
    public Date MetalUpdateDate;
    /**
     * Target list that the four-argument process fills; the constructor creates it empty and saved
     * data reaches it only through init.
     */
    public ArrayList<MetalPrice> MetalArray;


    /**
     * Keys of the JSON object that toJSON writes and setData reads; both methods must use the same
     * three keys for a saved record to be restored.
     */
    private final static String LASTMETALRATEJSONSTRING="LastMetalRateJsonString";
    private final static String LASTMETALRATEUPDATEDATE="LastMetalRateUpdateDate";
    private final static String LASTMETALRATESOURCE="LastMetalRateSource";

    /**
     * If setData rejects the input (null, empty or unparseable), the record falls back to the
     * currently selected source with no JSON or date, so callers must check mJsonString before
     * relying on the saved rates.
     */
    private MetalRateMain(String strJsonString)
    {
        MetalArray=new ArrayList<MetalPrice>();
        if(!setData(strJsonString))
        {
            mRateSource=RateSource.SelectedRatesource();
            mJsonString=null;
            MetalUpdateDate=null;
        }
    }
    /**
     * Reverses the two layers written by SetAllJsonRate: the whole saved string is decrypted and
     * parsed as an object, then the inner JSON string, encrypted on its own by toJSON, is
     * decrypted again. Any exception, including a missing key, is logged and gives false, and the
     * constructor then overwrites all three fields.
     */
    private boolean setData(String json)
    {
        if(json==null)
            return false;
        if(json.isEmpty())
            return false;
        try {

            JSONObject metalRateObj = new JSONObject(JsonParser.convertToDecryptedString(json));
            MetalUpdateDate = new Date(metalRateObj.getLong(LASTMETALRATEUPDATEDATE));
            mJsonString = JsonParser.convertToDecryptedString(metalRateObj.getString(LASTMETALRATEJSONSTRING));
            mRateSource = new RateSource(metalRateObj.getString(LASTMETALRATESOURCE));

            return true;
        }
        catch (Exception ex)
        {
            Crashlytics.log("MetalRateMain:: While creating Object of MetalRateMain");
            Crashlytics.logException(ex);
            return false;
        }
    }
    /**
     * Requires MetalUpdateDate and mRateSource to be non-null; SetAllJsonRate assigns both just
     * before calling this. The inner JSON string is encrypted here, and the whole object is
     * encrypted again when saved.
     */
    private JSONObject toJSON() throws JSONException
    {
        JSONObject object=new JSONObject();
        object.put(LASTMETALRATEUPDATEDATE,MetalUpdateDate.getTime());
        object.put(LASTMETALRATEJSONSTRING, JsonParser.convertToEncryptedString(mJsonString));
        object.put(LASTMETALRATESOURCE,mRateSource.convertToEncryptedString());
        return object;
    }

    /**
     * Bundles the current date, JSON text and source into one JsonStringInfo for callers outside
     * this class.
     */
    public JsonStringInfo getJsonStringInfo()
    {
        return new JsonStringInfo(MetalUpdateDate, mJsonString, mRateSource);
    }

    /**
     * A missing or empty preference value is handled by the constructor, which then yields an
     * empty record rather than failing.
     */
    private static MetalRateMain getSavedMetalJsonRate(Context context)
    {
        String savedString=PrefUtil.GetSavedMetalRate(context);
        return new MetalRateMain(savedString);
    }

    /**
     * Only the first call reads preferences, using the application context; later calls return the
     * cached instance even if the preferences have changed since.
     */
    public static MetalRateMain getMainMetalRateObject() {
        if(MainMetalRateObject==null)
        {
            MainMetalRateObject= getSavedMetalJsonRate(HisabiRateApp.getAppContext());
        }
        return MainMetalRateObject;
    }

    /*Applies the last saved rate data, if any, to the metal array
    * */
    public static void init(Context context)
    {
        // Passing true as isOldData makes getJsonArray read the saved text as already-converted
        // JSON for sources of versions V10 to V15. The data is not written back to preferences,
        // and the online-only index and baseline checks are skipped, so the last saved rates reach
        // MetalArray as they were.
        MetalRateMain metalObj=getMainMetalRateObject();
        String jsonString=metalObj.mJsonString;
        if(jsonString==null)
        {
            String strinfo="init: mjsonString is null means that initialization of application so no data store is there.";
            Log.i("MetalRateMain",strinfo);
            General.ReportInfo("MetalRateMain" ,strinfo);
            return;
        }
        metalObj.process(context, new String[]{jsonString},metalObj.mRateSource,true);
    }

    /**
     * Fields are updated first because toJSON reads them. The object text is then encrypted a
     * second time before PrefUtil stores it, which matches the two decryption steps in setData.
     */
    private void SetAllJsonRate(Context context,final String strJson,Date MetalUpdatedate,RateSource source,ArrayList<MetalPrice> rateArray)
            throws JSONException
    {
        mJsonString=strJson;
        MetalUpdateDate=MetalUpdatedate;
        mRateSource=source;
        PrefUtil.SetSavedMetalRate(context,JsonParser.convertToEncryptedString(toJSON().toString()));
    }

    private void SetMetalArray(ArrayList<MetalPrice> array)
    {

    }

    /**
     * Each newline-separated row is split on tabs, and rows with fewer than four columns are
     * skipped. The material comes from column 2 for V15 sources and column 1 otherwise, and the
     * price comes from column 3. Ids count only the kept rows, so for non-V15 the row
     * "a\tGold\tx\t5000" becomes {id:1,item:"Gold",price:"5000"}. A JSONException gives null.
     */
    private JSONArray ConvertArvStrToJSON(RateSource source,String strLastJson)
    {

        JSONObject tempJson;
        JSONArray array=new JSONArray();
        String strRows[]=strLastJson.split("\n");
        String strColumn[];
        int id=1;
        String strMaterial,strPrice;
        try {
            for (String strRow : strRows) {
                strColumn = strRow.split("\t");
                if (strColumn.length >= 4) {
                    if(source.getVersion()==BasicRateSource.eRateSourceVersion.eRateSourceV15)
                        strMaterial=strColumn[2];
                    else
                        strMaterial=strColumn[1];
                    strPrice=strColumn[3];
                    tempJson=new JSONObject();
                    tempJson.put("id", id);
                    tempJson.put("item", strMaterial);
                    tempJson.put("price", strPrice);
                    tempJson.put("prcflg", "2\\r\\n");
                    array.put(tempJson);
                    id++;
                }
            }
        }catch (JSONException ex)
        {
            Log.d("General", "ConvertNormalStringToJSONString: " + ex.getMessage());
            General.ReportInfo("General" , "ConvertNormalStringToJSONString: " + ex.getMessage());
            return null;
        }

        return array;
    }
    /**
     * Expects a JSON object whose values are objects with ID, NAME and PRICE, read in the order
     * names() returns. nId counts the entries emitted so far. An entry whose ID runs ahead gets
     * numbered placeholders with empty item and price until nId catches up. An entry whose ID is
     * at or below the current count is appended without any filling.
     */
    private JSONArray convertJK(RateSource source,String strInrNearJson)
    {
        JSONArray array=new JSONArray();
        try
        {
            JSONObject metalJsonObj=new JSONObject(strInrNearJson);
            JSONObject objTemp,tempJSONOj;

            JSONArray JsonKeyArray=metalJsonObj.names();

            int TotalArrayLength=JsonKeyArray.length();
            Integer nId=0;
            for (int loop= 0 ; loop<TotalArrayLength ;loop++)
            {

                tempJSONOj=new JSONObject();
                objTemp=metalJsonObj.getJSONObject(JsonKeyArray.getString(loop));
                // Trace: first entry with ID 3 gives tempId 2 > nId 0, so placeholder id 1 is
                // added and the loop retries. Then 2 > 1 adds placeholder id 2 and retries again.
                // Then 2 is not > 2, so the real entry is added with id "3" and nId becomes 3.
                int tempId=objTemp.getInt("ID")-1;
                // Fill missing ids with empty entries, then retry the same entry
                if(tempId>nId)
                {
                    nId++;
                    tempJSONOj.put("id", nId);
                    tempJSONOj.put("item", "");
                    tempJSONOj.put("price", "");
                    tempJSONOj.put("prcflg", "2\\r\\n");
                    array.put(tempJSONOj);
                    loop--;

                }
                else {
                    tempJSONOj.put("id", objTemp.getString("ID"));
                    tempJSONOj.put("item", objTemp.getString("NAME"));
                    tempJSONOj.put("price", objTemp.getString("PRICE"));
                    tempJSONOj.put("prcflg", "2\\r\\n");
                    array.put(tempJSONOj);
                    nId++;
                }
            }

        }catch (JSONException ex)
        {
            return null;
        }

        return array;
    }
    /**
     * Case-insensitive substring test used by convertSpnStrToJSON to pick entries whose prices are
     * rescaled by convertTo999Price.
     */
    private boolean isContain995Gold(String strMaterial)
    {
        String strUpperMaterial=strMaterial.toUpperCase();
        if((strUpperMaterial.contains("99.50")) || (strUpperMaterial.contains("99.5"))
                || (strUpperMaterial.contains("995")) || (strUpperMaterial.contains("9950")))
            return true;
        else
            return false;
    }
    /**
     * Rescales a price by 0.999/0.995. For example, 49750 × 0.999 = 49700.25, and dividing by
     * 0.995 gives 49950.0, up to floating-point rounding. The result uses Double.toString, so it
     * always carries a decimal point; input that does not parse is returned unchanged.
     */
    private String convertTo999Price(String strPrice)
    {
        Double dPrice,dNewPrice;
        String strNewPrice;
        try {
            dPrice = Double.parseDouble(strPrice);
            dNewPrice = dPrice * 0.999;
            dNewPrice = dNewPrice / 0.995;
            strNewPrice = dNewPrice.toString();
            return strNewPrice;
        }
        catch (Exception ex)
        {
            Crashlytics.log("MetalRateMain::convertSpnStrToJSON::trying to convert 99.5 to 99.9:::Price::"+
                    strPrice);
            Crashlytics.logException(ex);
            return strPrice;
        }
    }
    /**
     * Both sides are trimmed and then compared case-insensitively, so " Gold " equals "gold" but
     * "gold 999" does not equal "gold".
     */
    private boolean IsValueCompare(String strOfficial,String strOnline)
    {
        strOfficial=strOfficial.trim();
        strOnline=strOnline.trim();
        if (strOfficial.equalsIgnoreCase(strOnline))
            return true;
        return false;
    }
    /**
     * Returns the index of the first element whose trimmed, lower-cased item contains the trimmed,
     * lower-cased name, or null when none matches.
     */
    private Integer getJSONObject(JSONArray array,String strMaterialName) throws JSONException {
        strMaterialName=strMaterialName.trim();
        strMaterialName=strMaterialName.toLowerCase();
        for(int i=0;i<array.length();i++)
        {
            if(array.getJSONObject(i).getString("item").trim().toLowerCase().contains(strMaterialName))
                return i;
        }
        return null;
    }
    /**
     * Maps a material name to the array slot the source reserves for it, checking gold USD, then
     * silver USD, then USD-INR, so the first exact match wins. Null means the entry has no
     * reserved slot; convertSpnStrToJSON then places it after the reserved ones.
     */
    private Integer CheckAllValue(String Material,RateSource source)
    {
        if(IsValueCompare(Material, source.getmStrGoldUsd()))
        {
            return source.getmRateGoldUsd();
        }
        if(IsValueCompare(Material,source.getmStrSilverUsd()))
        {
            return source.getmRateSilverUsd();
        }
        if(IsValueCompare(Material,source.getmStrUsdInr()))
        {
            return source.getmRateUsdInr();
        }
        return null;
    }
    /**
     * Exact trimmed, case-insensitive match against the source's gold rate name, unlike the
     * substring test used for silver inside convertSpnStrToJSON.
     */
    private boolean IsGoldEntry(RateSource source,String Material)
    {
        return IsValueCompare(Material, source.getmStrGoldRate());
    }
    private boolean IsSilverEntry(RateSource source,String Material)
    {
        return IsValueCompare (Material, source.getmStrSilverRate());
    }
    /**
     * Adds 3 %: 60000 becomes 61800.0. A price that does not parse is returned unchanged after
     * logging.
     */
    private String getGSTPrice(String strPrice)
    {
        Double dPrice,dNewPrice;
        String strNewPrice;
        try {
            dPrice = Double.parseDouble(strPrice);
            dNewPrice = dPrice * 1.03;
            strNewPrice = dNewPrice.toString();
        }
        catch (Exception ex)
        {
            Crashlytics.log("MetalRateMain::getGSTPrice::trying to convert to GST Price:::Price::"+
                    strPrice);
            Crashlytics.logException(ex);
            return strPrice;
        }
        return strNewPrice;
    }
    /*Converts Spn Array to our JsonArray
    * */
    private JSONArray convertSpnStrToJSON(RateSource source,String strSpnArray[])
    {
        if(strSpnArray.length!=3)
            return null;
        JSONArray array=new JSONArray();
        StringTokenizer tokenizer = new StringTokenizer(strSpnArray[0], "|");
        JSONObject obTemp;
        // StringTokenizer skips empty tokens between consecutive '|' characters, so countTokens
        // sizes the array to exactly the sessions the loop below stores.
        String [] strTempTokenSession=new String[tokenizer.countTokens()];
        String strTempSession,strMaterial,strPrice;
        String strSession[];
        Integer TempId;
        SparseArray<JSONObject> objList=new SparseArray<JSONObject>();


        int nForRestItems=3;
        int nFoundItems=0;
        int nIndex=0,NewId=1;
        //Total Session array converted to string array
        while (tokenizer.hasMoreElements())
        {
            strTempSession=tokenizer.nextToken();
            strTempTokenSession[nIndex]=(strTempSession);
            nIndex++;
        }
        //Now the Parsing of the string Session
        try {
            for (String tempSession : strTempTokenSession) {
                strSession = tempSession.split(",");
                if (strSession.length >= 4) {
                    // For 99.5 gold names, fields 2 and 3 are both rescaled before field 3 is
                    // taken as the price.
                    if (isContain995Gold(strSession[0])) {
                        strSession[2] = convertTo999Price(strSession[2]);
                        strSession[3] = convertTo999Price(strSession[3]);
                    }
                    strMaterial = strSession[0];
                    strPrice = strSession[3];
                    obTemp = new JSONObject();

                    // Silver entries get the 3 % markup only for V13 to V15 sources, and only when
                    // the name also contains the source's silver rate name, compared
                    // case-insensitively.
                    if ((source.getVersion() == BasicRateSource.eRateSourceVersion.eRateSourceV13
                            || source.getVersion() == BasicRateSource.eRateSourceVersion.eRateSourceV14
                            || source.getVersion() == BasicRateSource.eRateSourceVersion.eRateSourceV15) &&
                            IsSilverIndex(strMaterial)) {
                        if (strMaterial.toLowerCase().contains(source.getmStrSilverRate().toLowerCase())) {
                            strPrice = getGSTPrice(strPrice);
                        }
                    }
                    obTemp.put("id", NewId);
                    obTemp.put("item", strMaterial);
                    obTemp.put("price", strPrice);
                    NewId++;
                    obTemp.put("prcflg", "2\\r\\n");
                    TempId = CheckAllValue(strMaterial, source);
                    if (TempId != null) {
                        // A second match for the same reserved slot replaces the earlier object
                        // but still increments nFoundItems.
                        objList.put(TempId, obTemp);
                        nFoundItems++;
                    } else {
                        objList.put(nForRestItems, obTemp);
                        nForRestItems++;
                    }
                }
            }

            //OnlyParsing the 2nd string in SpnArray
            strTempTokenSession = strSpnArray[1].split("\n");
            for (String tempSession : strTempTokenSession) {
                strSession = tempSession.split("\t");
                if (strSession.length >= 5) {
                    if (isContain995Gold(strSession[2])) {

                        // Only the price column is rescaled here; rows in this part have no second
                        // price field to adjust.
                        strSession[4] = convertTo999Price(strSession[4]);
                    }
                    strMaterial = strSession[2];
                    strPrice = strSession[4];
                    obTemp = new JSONObject();

                    obTemp.put("id", NewId);
                    obTemp.put("item", strMaterial);
                    obTemp.put("price", strPrice);
                    NewId++;
                    obTemp.put("prcflg", "2\\r\\n");
                    TempId = CheckAllValue(strMaterial, source);
                    if (TempId != null) {
                        objList.put(TempId, obTemp);
                        nFoundItems++;
                    } else {
                        objList.put(nForRestItems, obTemp);
                        nForRestItems++;
                    }
                }
            }

            // At least three reserved matches are required; otherwise the data is treated as
            // unusable and null is returned.
            if(nFoundItems <3 )
                return null;

            // Keys 0 to size−1 are read with get, so the output is in slot order and relies on the
            // stored keys forming one contiguous run from 0.
            for (int i=0;i<objList.size();i++)
            {
                array.put(objList.get(i));
            }

        }catch (JSONException ex)
        {
            Log.d("General", "ConvertNormalStringToJSONString: " + ex.getMessage());
            General.ReportInfo("General" , "ConvertNormalStringToJSONString: " + ex.getMessage());
            return null;
        }

        return array;
    }

    /**
     * Case-insensitive substring test for "slv", "silver" or "silvr"; used together with the
     * source's silver rate name before applying the markup.
     */
    private boolean IsSilverIndex(String material)
    {
        return (material.toLowerCase().contains("slv") || material.toLowerCase().contains("silver") ||
                material.toLowerCase().contains("silvr"));
    }

    /*Converts the downloaded or saved lines to a JsonArray according to the rate source
    * */
    private JSONArray getJsonArray(String strDownloadedLine[],RateSource source,boolean isOldLine)
    {
        // Null or empty input gives null before any branching, and process treats that as failure.
        if(strDownloadedLine==null)
            return null;
        if(strDownloadedLine.length==0)
            return null;
        try {
            if (isOldLine &&(source.getVersion() == BasicRateSource.eRateSourceVersion.eRateSourceV10
                    || source.getVersion() == BasicRateSource.eRateSourceVersion.eRateSourceV11
                    || source.getVersion() == BasicRateSource.eRateSourceVersion.eRateSourceV12
                    || source.getVersion() == BasicRateSource.eRateSourceVersion.eRateSourceV13
                    || source.getVersion() == BasicRateSource.eRateSourceVersion.eRateSourceV14
                    || source.getVersion() == BasicRateSource.eRateSourceVersion.eRateSourceV15))
            {
                if (strDownloadedLine[0] == null)
                    return null;
                else if (strDownloadedLine[0].isEmpty())
                    return null;

                RateSource.eRateSourceName eSource = source.getmSource();
                if (source.getVersion() == BasicRateSource.eRateSourceVersion.eRateSourceV10) {
                    if (eSource == RateSource.eRateSourceName.SpnHyd || eSource == RateSource.eRateSourceName.SpnAhmd
                            || eSource == RateSource.eRateSourceName.SpnRjkt || eSource == RateSource.eRateSourceName.SpnDelhi
                            || eSource == RateSource.eRateSourceName.SpnIndor || eSource == RateSource.eRateSourceName.SpnSurat
                            || eSource == RateSource.eRateSourceName.SpnJaipur || eSource == RateSource.eRateSourceName.SpnMumbai
                            || eSource == RateSource.eRateSourceName.SpnRaipur || eSource == RateSource.eRateSourceName.SpnChennai
                            || eSource == RateSource.eRateSourceName.SpnBangluru || eSource == RateSource.eRateSourceName.SpnKolkata
                            || eSource == RateSource.eRateSourceName.SpnCoimbtor
                            || eSource == RateSource.eRateSourceName.SpnVijaywada) {
                        return convertSpnStrToJSON(source, strDownloadedLine);
                    } else if ((eSource == RateSource.eRateSourceName.AaravAhmd
                            || eSource == RateSource.eRateSourceName.AaravRjkt
                            || eSource == RateSource.eRateSourceName.AaravSpot)) {
                        return ConvertArvStrToJSON(source, strDownloadedLine[0]);
                    } else
                        return new JSONArray(strDownloadedLine[0]);
                } else {
                    return new JSONArray(strDownloadedLine[0]);
                }
            }
            else
            {
                    // Fresh downloads, or saved data from other versions, are converted by source
                    // name. A name not listed in the switch falls out to the final return null.
                    RateSource.eRateSourceName eSource= source.getmSource();
                    switch (eSource)
                    {

                        case JKAhmd:
                        case JKRjktDefault:
                        case JKSurat:
                        case JKSpot:
                            // A null first line here throws inside the try, and the catch below
                            // turns that into null like any other parse failure.
                            if(strDownloadedLine[0].isEmpty())
                                return null;
                            return convertJK(source,strDownloadedLine[0]);

                        case SpnHyd:
                        case SpnAhmd:
                        case SpnRjkt:
                        case SpnDelhi:
                        case SpnIndor:
                        case SpnSurat:
                        case SpnJaipur:
                        case SpnMumbai:
                        case SpnRaipur:
                        case SpnChennai:
                        case SpnBangluru:
                        case SpnKolkata:
                        case SpnCoimbtor:
                        case SpnVijaywada:
                            return convertSpnStrToJSON(source, strDownloadedLine);

                        case AaravAhmd:
                        case AaravRjkt:
                        case AaravSpot:
                            if(strDownloadedLine[0].isEmpty())
                                return null;
                            return ConvertArvStrToJSON(source,strDownloadedLine[0]);



                    }


            }
        }
        catch (Exception ex)
        {
            // Every failure, including malformed JSON and index errors inside the converters, is
            // logged with the source name, the offline flag and the full input lines, and then
            // reported as null.
            Log.e("JSON Array Parser", "Error parsing data " + ex.toString());
            General.ReportError("JSON Array Parser:::Error parsing data " + ex.toString());
            Crashlytics.log("Error::JSON Array Parser::Data::RateSource="+source.getmSource().name()+
                    "::isOfflineParsing="+isOldLine+"::Error Message="+ex.getMessage()+
                            "::StringArray="+toString(strDownloadedLine));
            Crashlytics.logException(ex);
            return null;
        }
        return null;
    }
    /**
     * Formats like "[a, b]", giving "null" for a null array and "[]" for an empty one. Any
     * exception is returned as text, so the logging call in getJsonArray never throws from here.
     */
    public static String toString(Object[] arr) {
        try
        {
            if (arr == null)
                return "null";
            int iMax = arr.length - 1;
            if (iMax == -1)
                return "[]";

            StringBuilder b = new StringBuilder();
            b.append('[');
            for (int i = 0; ; i++) {
                b.append(String.valueOf(arr[i]));
                if (i == iMax)
                    return b.append(']').toString();
                b.append(", ");
            }
        }
        catch (Exception ex)
        {
            return "::toString()::Error::"+ex.getMessage();
        }
    }
    /*Builds the metal rate array from the json array*/
    private ArrayList<MetalPrice> addMetalRate(JSONArray tempJsonArray,RateSource source) throws JSONException
    {
        /*To check the Array is Null or empty*/
        if(tempJsonArray==null)
            return null;
        // An empty array is rejected just like null, so callers never receive an empty list.
        if(tempJsonArray.length()==0)
            return null;
        ArrayList<MetalPrice> metalArray=new ArrayList<MetalPrice>();
        int m=0;
        if(metalArray.size()==tempJsonArray.length()) {

            /*Now we want that the Value of the metal already in the array updated*/
            for (MetalPrice price : metalArray) {
                price.SetPrice(source
                        , tempJsonArray.getJSONObject(m).getString("id")
                        , tempJsonArray.getJSONObject(m).getString("item")
                        , tempJsonArray.getJSONObject(m).getString("price"));
                m++;

            } /* Now all array Value updated*/
        }
        else
        {
            /*As size of metal array and json array is different we have to manual copy the value
             * */
            metalArray.clear();
            // Each object's id, item and price are read with getString, which also accepts numeric
            // ids such as those written by convertJK and ConvertArvStrToJSON.
            for (int j = 0; j < tempJsonArray.length(); j++) {

                metalArray.add(new MetalPrice(source
                        ,tempJsonArray.getJSONObject(j).getString("id")
                        , tempJsonArray.getJSONObject(j).getString("item")
                        , tempJsonArray.getJSONObject(j).getString("price")));
            }
        }
        return  metalArray;
    }
    private boolean updateAllRateSource(RateSource source,ArrayList<MetalPrice> metalArray)
    {
        return true;
    }

    /*Parse the Json Rate to the Rate Details in the MetalArray as MetalPrice Format
    * Saving the JsonString and the RateSource of the MetalRateMain
    * Returns true if the Rate is successfully applied to the MetalPrice Array
    * */
    private boolean ParsingJSONString(Context context, ArrayList<MetalPrice> metalArray, JSONArray tempJsonArray, RateSource source, boolean isOffline, boolean isSave, boolean isDirect)
    {

        // With isDirect true, all range, index and baseline checks are skipped and the new entries
        // are applied at once. Otherwise the entries must pass range, index and price checks
        // before anything is saved or copied into metalArray.
        try{
            ArrayList<MetalPrice> newMetalArray=addMetalRate(tempJsonArray,source);
            if(newMetalArray==null)
                return false;
            if(isDirect)
            {
                if(isSave && isOffline)
                    SetMetalArray(newMetalArray);
                else {
                    metalArray.clear();
                    metalArray.addAll(newMetalArray);
                }
                return true;
            }

            // The source decides whether this entry count is acceptable for it; process runs the
            // same check earlier when isDirect is false.
            if(source.isNotInRange(tempJsonArray.length()))
                return false;
            /*Check Silver and Gold Index so that the Silver and the gold Index are updated with current source*/
            if(!isOffline) {
                // For online data, if the entry at the source's silver index is not of type
                // Silver, the source is asked to relocate its index within the new array, and the
                // data is rejected if it cannot.
                if (!(newMetalArray.get(source.getmRateSilverIndex()).MetalType == MetalPrice.eMaterialType.Silver)) {
                    if (!source.updateSilverIndex(newMetalArray))
                        return false;
                    else
                        updateAllRateSource(source,newMetalArray);
                }
            }
            if(!isOffline) {
                if (!(newMetalArray.get(source.getmRateGoldIndex()).MetalType == MetalPrice.eMaterialType.Gold)) {
                    if (!source.updateGoldIndex(newMetalArray)) {
                        return false;
                    } else
                        updateAllRateSource(source,newMetalArray);
                }
            }
            // Prices are read through the source's slot indices. An index beyond the array throws,
            // and the catch below turns that into false.
            double GoldUsd = newMetalArray.get(source.getmRateGoldUsd()).dReceivedPrice;
            double SilverUsd = newMetalArray.get(source.getmRateSilverUsd()).dReceivedPrice;
            double UsdRs = newMetalArray.get(source.getmRateUsdInr()).dReceivedPrice;
            double gold995 = newMetalArray.get(source.getmRateGoldIndex()).dReceivedPrice;
            double silver = newMetalArray.get(source.getmRateSilverIndex()).dReceivedPrice;
            // Baseline rates are derived from the USD metal prices and the USD-INR rate by
            // PrefUtil.GoldSilverRate, with the last argument choosing gold (true) or silver
            // (false).
            double basicGoldRate = PrefUtil.GoldSilverRate(context, GoldUsd, UsdRs, true);
            double basicSilverRate = PrefUtil.GoldSilverRate(context, SilverUsd, UsdRs, false);
            //gold or silver rate below 1000 is rejected
            if (gold995 < 1000 || silver < 1000)
                return false;
           /*Reject if gold or silver is less than 0.9 of the basic rate*/
            if (!isOffline) {
                // With a gold baseline of 50000, an online gold price under 45000 is rejected;
                // silver is checked the same way against its own baseline.
                if ((gold995 < (basicGoldRate * 0.9)) || (silver < (basicSilverRate * .9)))
                    return false;
                }
            if(isSave)
            {
                if(!isOffline) {
                    // Only online data is persisted, stamped with today's date; this is the only
                    // path that changes mJsonString and MetalUpdateDate after construction.
                    SetAllJsonRate(context, tempJsonArray.toString(), DateTimeUtil.getTodayDate(), source, newMetalArray);
                }
                else
                {
                    SetMetalArray(newMetalArray);
                }
            }
            // When the sizes match, the caller's existing MetalPrice objects are updated in place,
            // so references held elsewhere see the new prices; otherwise the list contents are
            // replaced.
            if (newMetalArray.size() == metalArray.size()) {

                /*Now we want that the Value of the metal already in the array updated*/
                for(int i=0;i<metalArray.size();i++)
                {
                    metalArray.get(i).SetPrice(newMetalArray.get(i));
                }
            }
            else {
                metalArray.clear();
                metalArray.addAll(newMetalArray);
            }
            return true;
        }
        catch (Exception ex)
        {
            General.ReportError(ex.getMessage());
            Crashlytics.logException(ex);
            return false;
        }
    }

    /*Parse the downloaded lines from the Source and Set the value of the metalArray
     * */
    public boolean process(Context context,ArrayList<MetalPrice> metalArray,String strDownloadedLine[],RateSource source,boolean isOfflineData,boolean isSave,boolean isDirect)
    {
        /*Receive the String Details from the Source and Convert it to JsonArray*/
        if(source==null)
            return false;
        // Rejects a null source or null line array before any conversion, then rejects a null or
        // empty converted array.
        if(strDownloadedLine==null)
            return false;
        JSONArray tempJsonArray=getJsonArray(strDownloadedLine,source,isOfflineData);
        if(tempJsonArray==null)
            return false;
        if(tempJsonArray.length()==0)
            return false;
        // With isDirect true, the range check is skipped here and ParsingJSONString skips it too,
        // so any non-empty array is accepted.
        if(source.isNotInRange(tempJsonArray.length()) && !isDirect)
        {
            return false;
        }
        /*Parse the JsonString and update the MetalArray*/
        if(!ParsingJSONString(context,metalArray, tempJsonArray, source,isOfflineData, isSave,isDirect))
            return false;
        return true;
    }
    public boolean process(Context context,String strDownloadedLine[],RateSource source,boolean isOldData)
    {
        // Fills the shared MetalArray with isSave true and isDirect false; with isOldData false, a
        // successful result is also persisted and becomes the new mJsonString.
        if(!process(context,MetalArray,strDownloadedLine,source,isOldData,true,false))
            return false;
        return true;
    }
}
