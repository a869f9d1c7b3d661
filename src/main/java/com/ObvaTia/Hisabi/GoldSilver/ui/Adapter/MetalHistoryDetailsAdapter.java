/*
 * Feeds a ListView with the detail rows of one GoldSilverMetalHistory: init copies the
 * Metalhistory values out of that history's metal map, and getView builds one row per value. Each
 * row shows the gold rate's title and low/high values, and the same low and high converted by
 * MetalCalcUtil to carat figures. It also shows the silver rate's title and low/high values, and
 * the from/to JSON strings of both rates. init must run before the list is shown, and a null
 * history sends the main view back instead of loading.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.GoldSilverMetalHistory;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.Metalhistory;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.MainActivity;
import com.ObvaTia.Hisabi.GoldSilver.ui.ui_Gen_Live_Rates;
import com.ObvaTia.Hisabi.GoldSilver.util.MetalCalcUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MetalHistoryDetailsAdapter extends BaseAdapter {

    /**
     * A snapshot of the history's values in the map's iteration order; it is refilled only by init
     * and does not follow later changes in the map.
     */
    List<Metalhistory> mMetalHistoryList = new ArrayList<Metalhistory>();
    private LayoutInflater inflater = null;
    private Context context;

    public MetalHistoryDetailsAdapter(MainActivity context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does not call notifyDataSetChanged, so a caller that reloads an attached adapter must do
     * that itself.
     */
    public void init(GoldSilverMetalHistory goldSilverMetalHistory) {

        // With no history there is nothing to show, so the main view is popped back; the old list
        // is left as it was because the method returns before clearing.
        if (goldSilverMetalHistory == null) {
            HisabiRateApp.mMainView.onBackPressed();
            return;
        }
        // Clearing first keeps repeated calls from appending duplicates of entries from an earlier
        // load.
        mMetalHistoryList.clear();

        Iterator iterator = goldSilverMetalHistory.getMetalList().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry mapElement = (Map.Entry) iterator.next();
            Metalhistory value = (Metalhistory) mapElement.getValue();
            mMetalHistoryList.add(value);

        }
    }

    @Override
    public int getCount() {
        return mMetalHistoryList.size();
    }

    @Override
    public Metalhistory getItem(int position) {
        // Positions past the end return null rather than throwing; a negative position still
        // reaches get and throws IndexOutOfBoundsException.
        if (position < mMetalHistoryList.size())
            return mMetalHistoryList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        // A fresh row is inflated on each call with no parent passed, so the row is built from the
        // layout alone.
        rowView = inflater.inflate(R.layout.metal_selected_history_list, null);

        if (rowView == null)
            return null;

        // A null item only occurs for an out-of-range position; the inflated row is returned with
        // no text set, so the list still gets a view.
        if (getItem(position) == null)
            return rowView;

        holder.listTitle = (TextView) rowView.findViewById(R.id.list_title);
        holder.GoldValueTitle = (TextView) rowView.findViewById(R.id.list_gold_value);
        holder.GoldValueLow = (TextView) rowView.findViewById(R.id.list_gold_value_Low);
        holder.GoldValueHigh = (TextView) rowView.findViewById(R.id.list_gold_value_High);
        holder.GoldCaratTitle = (TextView) rowView.findViewById(R.id.list_gold_Carat_Title);
        holder.GoldCaratValueLow = (TextView) rowView.findViewById(R.id.list_gold_value_Carat_Low);
        holder.GoldCaratValueHigh = (TextView) rowView.findViewById(R.id.list_gold_value_Carat_High);
        holder.SilverValueTitle = (TextView) rowView.findViewById(R.id.list_silver_value);
        holder.SilverValueLow = (TextView) rowView.findViewById(R.id.list_silver_value_Low);
        holder.SilverValueHigh = (TextView) rowView.findViewById(R.id.list_silver_value_High);

        holder.listTitle.setText(getItem(position).mGoldRate.getTitle(context));
        holder.GoldValueTitle.setText(getItem(position).mGoldRate.toTitleString());
        holder.GoldValueLow.setText(getItem(position).mGoldRate.toLowValString());
        holder.GoldValueHigh.setText(getItem(position).mGoldRate.toHighValString());

        holder.GoldCaratTitle.setText(ui_Gen_Live_Rates.getCaratString());
        // Both ends of the gold range go through the same carat calculation, so the low and high
        // carat cells correspond to mStartFrom and mEndTo.
        holder.GoldCaratValueLow.setText(MetalCalcUtil.GoldCaratCalculation(context, getItem(position).mGoldRate.mStartFrom));
        holder.GoldCaratValueHigh.setText(MetalCalcUtil.GoldCaratCalculation(context, getItem(position).mGoldRate.mEndTo));

        holder.SilverValueTitle.setText(getItem(position).mSilverRate.toTitleString());
        holder.SilverValueLow.setText(getItem(position).mSilverRate.toLowValString());
        holder.SilverValueHigh.setText(getItem(position).mSilverRate.toHighValString());

        // Each metal's from and to text comes from its rate object using the context, one string
        // for each end of the range.
        holder.goldJsonStringFrom = (TextView) rowView.findViewById(R.id.list_gold_jsonString_From);
        holder.goldJsonStringTo = (TextView) rowView.findViewById(R.id.list_gold_jsonString_To);
        holder.silverJsonStringFrom = (TextView) rowView.findViewById(R.id.list_silver_jsonString_From);
        holder.silverJsonStringTo = (TextView) rowView.findViewById(R.id.list_silver_jsonString_To);

        holder.goldJsonStringFrom.setText(getItem(position).mGoldRate.getJsonStringFrom(context));
        holder.goldJsonStringTo.setText(getItem(position).mGoldRate.getJsonStringTo(context));
        holder.silverJsonStringFrom.setText(getItem(position).mSilverRate.getJsonStringFrom(context));
        holder.silverJsonStringTo.setText(getItem(position).mSilverRate.getJsonStringTo(context));


        return rowView;
    }

    /**
     * Groups the TextViews of one row for the length of a single getView call.
     */
    public class Holder {
        TextView listTitle;

        TextView GoldValueTitle;
        TextView GoldValueLow;
        TextView GoldValueHigh;

        TextView GoldCaratTitle;
        TextView GoldCaratValueLow;
        TextView GoldCaratValueHigh;

        TextView SilverValueTitle;
        TextView SilverValueLow;
        TextView SilverValueHigh;

        TextView goldJsonStringFrom;
        TextView goldJsonStringTo;
        TextView silverJsonStringFrom;
        TextView silverJsonStringTo;
    }

}
