/*
 * Holds one fetched rate response, which is a fetch time plus its raw JSON text, together with the
 * RateSource that says where each rate sits in the parsed price list. It turns that text into
 * MetalPrice lists through MainActivity.GetMetalArrayFrom and formats them as plain-text or HTML
 * summaries. mIsValid records whether the date and text were usable when they were set. For
 * storage, convertToEncryptedString() and the package-private String constructor pack and unpack
 * the fetch time and the JSON text.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.MainActivity;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.DateTimeUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonStringInfo {
    private Date mFetchDate;
    private String mJSONString;
    /**
     * Set by the constructors and setValues; setValues(JsonStringInfo) copies nothing from an
     * instance whose flag is false.
     */
    public boolean mIsValid = false;
    private RateSource mRateSource;

    JsonStringInfo(String str, RateSource rateSource)
    {
        // True whenever the string could be split and decoded, even if the decoded JSON text is
        // empty.
        mIsValid = convertToDecryptedString(str);
        mRateSource = rateSource;
    }
    public JsonStringInfo(Date fetchDate, String jsonString,RateSource rateSource){
        setValues(fetchDate,jsonString,rateSource);
    }

    /**
     * Same plain-line layout as the fallback in GetMetalCustomString, but the date string includes
     * the day.
     */
    private String GetMetalString(){
        ArrayList<MetalPrice> list;
        StringBuilder strMetalValues = new StringBuilder();
        list = (GetMetalArray(true));
        for(MetalPrice metalPrice : list){
            strMetalValues.append(metalPrice.ToString()).append("\n");
        }
        return DateTimeUtil.getDateTime(mFetchDate)+"\n"+strMetalValues;
    }

    public Date fetchDate() {
        return mFetchDate;
    }

    private String getHtmlFontColorString(Context aActivity,MetalPrice currentRate)
    {
        return Common.getHtmlFontColorString(MetalPrice.getUpDownColor(aActivity,currentRate.IsValueChanged,currentRate.priceInfo));
    }

    /**
     * Returns "" for a null or empty list, or when the positions are out of range for the list
     * size. Otherwise it emits HTML lines, each coloured by whether that price went up or down,
     * under a header carrying the fetch time in nHeaderColor.
     */
    public String GetMetalCustomHtmlString(int nHeaderColor, Context aActivity, ArrayList<MetalPrice> metalPriceArrayList) {
        if (metalPriceArrayList == null) return "";
        if(metalPriceArrayList.size() == 0) return "";

        // The RateSource comes from the first price's mSourceName, not from mRateSource.
        RateSource rateSource = metalPriceArrayList.get(0).mSourceName;
        // Checked before the four indexed get() calls below, which would otherwise throw for a
        // short list.
        if(rateSource.isNotInRange(metalPriceArrayList.size())) return "";

        MetalPrice goldRateUSD = metalPriceArrayList.get(rateSource.getmRateGoldUsd());
        MetalPrice silverRateUSD = metalPriceArrayList.get(rateSource.getmRateSilverUsd());
        MetalPrice usdInrRate = metalPriceArrayList.get(rateSource.getmRateUsdInr());
        MetalPrice silverRate = metalPriceArrayList.get(rateSource.getmRateSilverIndex());
        StringBuilder sbMetal = new StringBuilder();

        sbMetal.append(Common.getResString(aActivity, R.string.live_rate_Gold_Usd)).append(": ")
                .append(getHtmlFontColorString(aActivity,goldRateUSD))
                .append(General.getUSMoneyString(goldRateUSD.dReceivedPrice)).append("</font>")
                .append("<br/>")
                .append(Common.getResString(aActivity, R.string.live_rate_Silver_Usd)).append(": ")
                .append(getHtmlFontColorString(aActivity,silverRateUSD))
                .append(General.getUSMoneyString(silverRateUSD.dReceivedPrice)).append("</font>")
                .append("<br/>")
                .append(Common.getResString(aActivity, R.string.live_rate_usdinr)).append(": ")
                .append(getHtmlFontColorString(aActivity,usdInrRate))
                .append(General.getIndianMoneyString(usdInrRate.dReceivedPrice)).append("</font>")
                .append("<br/>");


        List<RateSource> allRateSources = rateSource.getAllRateSource();
        for (RateSource aRateSource : allRateSources) {
            // The first null entry ends the gold lines; any later sources are not shown.
            if(aRateSource == null) break;

            // Per-source gold positions are not covered by the range check above, so a source
            // whose position is past the list end is skipped.
            if(metalPriceArrayList.size() <= aRateSource.getmRateGoldIndex()) continue;

            MetalPrice goldRate = metalPriceArrayList.get(aRateSource.getmRateGoldIndex());

            sbMetal.append(Common.getResString(aActivity, R.string.live_rate_gold))
                    .append(" ").append(aRateSource.getDisplayName()).append(": ")
                    .append(getHtmlFontColorString(aActivity,goldRate))
                    .append(General.getIndianMoneyWithoutFraction(goldRate.dReceivedPrice)).append("</font>")
                    .append("<br/>");
        }

        sbMetal.append(Common.getResString(aActivity, R.string.live_rate_silver)).append(": ")
                .append(getHtmlFontColorString(aActivity,silverRate))
                .append(General.getIndianMoneyWithoutFraction(silverRate.dReceivedPrice)).append("</font>")
                .append("<br/>");

        return "<b>" + Common.getHtmlFontColorString(nHeaderColor) + DateTimeUtil.getDateTimeWithoutDay(mFetchDate) + "</font></b><br/>" + sbMetal.toString();
    }

    /**
     * First tries the non-public price list. If that list is empty, it falls back to the public
     * list and returns one plain line per price, with no labels.
     */
    public String GetMetalCustomString(Context aActivity) {
        ArrayList<MetalPrice> list;
        boolean processVal = false;
        list = (GetMetalArray(false));
        if (list.size() == 0) {
            processVal = true;
            list = GetMetalArray(true);
            if (list.size() == 0) return "";
        }

        if (processVal) {
            StringBuilder strMetalValues = new StringBuilder();
            for (MetalPrice metalPrice : list) {
                strMetalValues.append(metalPrice.ToString()).append("\n");
            }
            return DateTimeUtil.getDateTimeWithoutDay(mFetchDate) + "\n" + strMetalValues.toString();
        }

        Map<String, MetalPrice> map = new HashMap<>();
        for (MetalPrice aMetalPrice : list) {
            // Keys are trimmed and lower-cased, so " Gold 24K " is stored as "gold 24k". Later
            // prices with the same key replace earlier ones.
            map.put(aMetalPrice.sName.trim().toLowerCase(), aMetalPrice);
        }

        // Applies only to the labelled path; the fallback above never reaches it.
        if(mRateSource.isNotInRange(list.size())) return "";

        MetalPrice goldRateUSD = list.get(mRateSource.getmRateGoldUsd());
        MetalPrice silverRateUSD = list.get(mRateSource.getmRateSilverUsd());
        MetalPrice usdInrRate = list.get(mRateSource.getmRateUsdInr());
        MetalPrice silverRate = list.get(mRateSource.getmRateSilverIndex());
        StringBuilder sbMetal = new StringBuilder();

        sbMetal.append(Common.getResString(aActivity, R.string.live_rate_Gold_Usd)).append(": ")
                .append(General.getUSMoneyString(goldRateUSD.dReceivedPrice)).append("\n")
                .append(Common.getResString(aActivity, R.string.live_rate_Silver_Usd)).append(": ")
                .append(General.getUSMoneyString(silverRateUSD.dReceivedPrice)).append("\n")
                .append(Common.getResString(aActivity, R.string.live_rate_usdinr)).append(": ")
                .append(General.getIndianMoneyString(usdInrRate.dReceivedPrice)).append("\n");


        List<RateSource> allRateSources = mRateSource.getAllRateSource();
        // Gold rates are found by list position here. The else branch finds them by the source's
        // gold-rate name in the map, so list order does not matter there.
        if(!mRateSource.ismIsCheckUsingString()) {
            for (RateSource aRateSource : allRateSources) {
                // A position past the list end still prints the label, with an empty value from
                // getValueString().
                sbMetal.append(Common.getResString(aActivity, R.string.live_rate_gold))
                        .append(" ").append(aRateSource.getDisplayName()).append(": ")
                        .append(getValueString(list, aRateSource.getmRateGoldIndex()))
                        .append("\n");
            }
        }
        else{
            // match gold rates by name instead of by index
            for(RateSource aRateSource : allRateSources ) {
                String key = aRateSource.getmStrGoldRate().trim().toLowerCase();

                // Sources whose name is missing get no line at all. The miss is logged and
                // reported instead.
                if (map.containsKey(key)) {
                    MetalPrice goldRate = map.get(key);
                    sbMetal.append(Common.getResString(aActivity, R.string.live_rate_gold))
                            .append(" ").append(aRateSource.getDisplayName()).append(": ")
                            .append(General.getIndianMoneyWithoutFraction(goldRate.dReceivedPrice))
                            .append("\n");
                }
                else{
                    Log.d("JsonStringInfo","GetMetalCustomString: CheckUsingString::true::Key:" + key+"::not found");
                    General.ReportInfo("JsonStringInfo","GetMetalCustomString: CheckUsingString::true::Key:" + key+"::not found");
                }
            }
        }
        sbMetal.append(Common.getResString(aActivity, R.string.live_rate_silver)).append(": ")
                .append(General.getIndianMoneyWithoutFraction(silverRate.dReceivedPrice))
                .append("\n");
        return DateTimeUtil.getDateTimeWithoutDay(mFetchDate) + "\n" + sbMetal.toString();

    }

    /**
     * Returns "" when the position lies past the list end, instead of throwing.
     */
    private String getValueString(ArrayList<MetalPrice> list,int index)
            {
                if(index >= list.size()) return "";

                return General.getIndianMoneyWithoutFraction(list.get(index).dReceivedPrice);
            }

    private ArrayList<MetalPrice> GetMetalArray(boolean isPublic)
    {
        ArrayList<MetalPrice> metalPriceArrayList = new ArrayList<>();
        // The list is cleared when the call reports failure, so callers see either the full result
        // or an empty list, never a partial one.
        if(!MainActivity.GetMetalArrayFrom(metalPriceArrayList,this.mJSONString,mRateSource,isPublic))
                metalPriceArrayList.clear();
        return metalPriceArrayList;
    }

    /**
     * The rate source is stored even when the call leaves mIsValid false. The flag becomes true
     * only with a non-null date and non-null, non-empty text.
     */
    public void setValues(Date fetchDate, String JSONString,RateSource rateSource){
        mIsValid = false;
        this.mFetchDate  = fetchDate;
        this.mJSONString = JSONString;
        mRateSource = rateSource;
        if(mJSONString == null || mFetchDate == null) return;
        if(mJSONString.isEmpty()) return;
        mIsValid = true;
    }

    /**
     * A source that is invalid or lacks a date or text is ignored, and this instance keeps its
     * current values and flag.
     */
    public void setValues(JsonStringInfo jsonStringInfo){
        if(!jsonStringInfo.mIsValid) return;
        if(jsonStringInfo.mFetchDate == null) return;
        if(jsonStringInfo.mJSONString == null) return;
        if(jsonStringInfo.mJSONString.isEmpty()) return;
        mIsValid = false;
        mFetchDate = jsonStringInfo.mFetchDate;
        mJSONString = jsonStringInfo.mJSONString;
        mRateSource = jsonStringInfo.mRateSource;
        if(mJSONString.isEmpty()) return;
        mIsValid = true;
    }

    /**
     * Produces "<base64 of the epoch-millisecond count as decimal text>,<base64 of the JSON
     * text>". The Base64 alphabet has no comma, so the separator stays unambiguous.
     */
    public String convertToEncryptedString(){
        String code = Base64.encodeToString( Long.valueOf( mFetchDate.getTime()).toString().getBytes(),Base64.DEFAULT);
        String str = Base64.encodeToString(mJSONString.getBytes(),Base64.DEFAULT);
        return code +","+str;
    }

    private boolean convertToDecryptedString(String str){
        if(str == null) return false;
        if(str.isEmpty()) return false;
        String[] strings = str.split(",");
        // Long.parseLong throws NumberFormatException if the first part does not decode to a
        // number, and that exception is not caught here.
        long longValue= Long.parseLong(new String( Base64.decode(strings[0],Base64.DEFAULT)));
        mFetchDate = new Date(longValue);
        mJSONString = new String(Base64.decode(strings[1],Base64.DEFAULT));
        return true;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public String toString(){
        // Uses a 12-hour clock with an AM/PM marker, followed by the raw JSON on the next line.
        return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a").format(mFetchDate) + "\n"
                +mJSONString;
    }
}
