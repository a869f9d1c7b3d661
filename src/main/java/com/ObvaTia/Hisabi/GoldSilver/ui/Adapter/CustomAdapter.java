/*
 * Shows the gold and silver rate history from General.GoldSortedDictionary as one list row per
 * dated entry. updateResults walks that date-ordered map and skips null entries. For each
 * remaining day it takes the first metal entry and turns its gold and silver rates into a
 * GoldSilverCombinedResult whose display strings are built once, up front. Rows are stored by
 * consecutive position from zero, with a second map from date to position, and mTotalCount records
 * how many rows exist. getView inflates a fresh row on each call, greys weekend titles and fills
 * text from the precomputed result for that position.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.GoldSilverMetalHistory;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalHistoryRate;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.Metalhistory;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.MainActivity;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.MetalCalcUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.joda.time.DateTime;

public class CustomAdapter extends BaseAdapter {
    public class GoldSilverCombinedResult {
        /**
         * Builds the strings getView shows, so GoldValue and SilverValue have to be set before
         * calling it. The gold text is the short rate string, a line break, the carat calculation
         * from the rate's mStartFrom, and then the app's metal_history_to string between spaces.
         */
        void updateData (Context context){
            sTitle = GoldValue.getTitle(context);
            sDay = GoldValue.getDayOfWeek();
            sGoldValue = GoldValue.toListShortString();
            sGoldValue = sGoldValue + "\n";
            sGoldValue += MetalCalcUtil.GoldCaratCalculation(context, GoldValue.mStartFrom) +
                    " " + HisabiRateApp.getInstance().getString(R.string.metal_history_to) +
                    " ";
            sSilverValue = SilverValue.toListShortString();
        }
        MetalHistoryRate GoldValue;
        MetalHistoryRate SilverValue;
        String sTitle;
        String sDay;
        String sGoldValue;
        String sSilverValue;
        String sKey;
    }
    public class Holder {
        TextView listTitle;
        TextView GoldValue;
        TextView SilverValue;
        TextView goldJsonStringFrom;
        TextView goldJsonStringTo;
        TextView silverJsonStringFrom;
        TextView silverJsonStringTo;
    }

    enum eViewType {
        SELECTED,
        NOT_SELECTED,
    };
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Maps each history's date to its row position; while it is empty, updateResults rebuilds
     * everything.
     */
    private TreeMap<Date, Integer> mCombinedGoldSilverRate = new TreeMap<>();
    /**
     * Maps each row position to its precomputed row; keys run from 0 to mTotalCount - 1 with no
     * gaps.
     */
    private TreeMap<Integer, GoldSilverCombinedResult> mCombinedPositionRate = new TreeMap<>();
    private Integer mTotalCount = 0;


    /**
     * updateResults runs before context and inflater are assigned, so its rows read the app's
     * resources.
     */
    CustomAdapter( MainActivity context ) {
        updateResults(General.GoldSortedDictionary);
        this.context = context;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts only histories that were non-null at the last rebuild, so it can be smaller than
        // the dictionary's size.
        return mTotalCount ;
    }

    @Override
    public GoldSilverCombinedResult getItem(int position) {
         // Returns null for a position outside 0 to getCount() - 1, since the map has no such key.
         return mCombinedPositionRate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateResults(){
        updateResults(General.GoldSortedDictionary);
    }

    private void updateResults(TreeMap<Date, GoldSilverMetalHistory> histories) {
        // Start of the execution time logged at the end, in milliseconds.
        Long startCountTime = DateTime.now().getMillis();

                // Rows are built only while the date map is empty; once it is filled, later calls
                // leave them as they are. If every history is null the maps stay empty, so the
                // next call scans again.
                if( mCombinedGoldSilverRate.size() == 0 ) {
                    // New maps are filled locally and swapped in together below, so the count and
                    // both maps change at the same point.
                    TreeMap<Date, Integer> dataCombinedGoldSilverRate = new TreeMap<>();
                    TreeMap<Integer, GoldSilverCombinedResult> dataCombinedPositionRate = new TreeMap<>();

                    Integer goldSilverCount = 0;
                    // Count the non-null history entries
                    Set<Map.Entry<Date, GoldSilverMetalHistory>> entrySet = histories
                            .entrySet();

                    Iterator<Map.Entry<Date, GoldSilverMetalHistory>> iterSet = entrySet.iterator();
                    // Example: entries for three dates whose middle value is null give positions 0
                    // and 1, and the date map has no key for the null date.
                    while (iterSet.hasNext()) {
                        Map.Entry<Date, GoldSilverMetalHistory> item = iterSet.next();
                        if (item.getValue() == null)
                            continue;

                        // Each row shows the day's first source.
                        Metalhistory metal = item.getValue().getMetalList().firstEntry().getValue();
                        GoldSilverCombinedResult result = new GoldSilverCombinedResult();
                        result.GoldValue = metal.mGoldRate;
                        result.SilverValue = metal.mSilverRate;
                        // The application instance supplies resources here because the constructor
                        // calls this before its own context is set.
                        result.updateData(HisabiRateApp.getInstance());
                        dataCombinedGoldSilverRate.put(item.getKey(), goldSilverCount);
                        dataCombinedPositionRate.put(goldSilverCount, result);
                        goldSilverCount++;
                    }

        // Positions count only the non-null histories, in the map's order.
        mCombinedGoldSilverRate = dataCombinedGoldSilverRate;
        mTotalCount = goldSilverCount;
        mCombinedPositionRate = dataCombinedPositionRate;
                }else{
                    boolean bDateFound;
                    Date dToCheck;
                    dToCheck = DateTime.now().toDate();
                    bDateFound = histories.containsKey(dToCheck);
                    if (bDateFound)
                    {
                        GoldSilverMetalHistory hist = histories
                                .get(dToCheck);
                    }
                }

        Long endCountTime = DateTime.now().getMillis();
        General.ReportInfo("Live_Rates", "updateUIMetalPrice:: Execution time: "
                + (endCountTime - startCountTime) + "ms");
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Views are inflated each time and the holder is not kept on the view, so nothing from a
        // recycled row is reused; colours left unset fall back to the layout's.
        Holder holder = new Holder ();
        
        eViewType viewType = getViewType(position);

        if (viewType == eViewType.NOT_SELECTED) {
            view = inflater.inflate(R.layout.metal_history_list, null);
        } else {
            view = inflater.inflate(R.layout.metal_selected_history_list, null);
        }

        holder.listTitle = view.findViewById(R.id.list_title);
        if (viewType == eViewType.SELECTED){
            holder.GoldValue = view.findViewById(R.id.list_gold_value);
            holder.SilverValue = view.findViewById(R.id.list_silver_value);
            holder.goldJsonStringFrom = view.findViewById(R.id.list_gold_jsonString_From);
            holder.goldJsonStringTo = view.findViewById(R.id.list_gold_jsonString_To);
            holder.silverJsonStringFrom = view.findViewById(R.id.list_silver_jsonString_From);
            holder.silverJsonStringTo = view.findViewById(R.id.list_silver_jsonString_To);
        }
        // Both colours are read from the adapter's context on every row.
        final int textColorForDisabledDate = context.getResources().getColor(R.color.color_metal_Disable_Value);
        final int textColorForNonDisabledDate = context.getResources().getColor(R.color.color_metal_Text_Value);
        // Check for Saturday / Sunday
        if( getItem(position).sDay.toLowerCase().contains("sat") == true ||
                getItem(position).sDay.toLowerCase().contains("sun") == true){

            // The lowercased day name is matched by substring, so "Saturday" becomes "saturday",
            // which contains "sat", and the title is drawn in the disabled colour.
            holder.listTitle.setTextColor(textColorForDisabledDate);
            if (viewType == eViewType.SELECTED){
                holder.GoldValue.setTextColor(textColorForDisabledDate);
                holder.SilverValue.setTextColor(textColorForDisabledDate);
            }
        }else {
            // Mark color for texts
            if (viewType == eViewType.SELECTED){
                holder.GoldValue.setTextColor(textColorForNonDisabledDate);
                holder.SilverValue.setTextColor(textColorForNonDisabledDate);
            }
        }
        holder.listTitle.setText(getItem(position).sTitle);

        if (viewType == eViewType.SELECTED){
            holder.GoldValue.setText
                    (getItem(position).sGoldValue);
            holder.SilverValue.setText
                    (getItem(position).sSilverValue);

            {
                // JsonString update
                holder.goldJsonStringFrom.setText(getItem(position).GoldValue.getJsonStringFrom(context));
                holder.goldJsonStringTo.setText(getItem(position).GoldValue.getJsonStringTo(context));
                holder.silverJsonStringFrom.setText(getItem(position).SilverValue.getJsonStringFrom(context));
                holder.silverJsonStringTo.setText(getItem(position).SilverValue.getJsonStringTo(context));
            }
        }

        return view;
    }

    /**
     * Returns NOT_SELECTED for every position, so getView uses metal_history_list and fills only
     * the title; the gold, silver and json fields are set only for SELECTED rows.
     */
    private eViewType getViewType(int position) {
        return eViewType.NOT_SELECTED ;
    }
}
