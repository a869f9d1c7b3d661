/*
 * Lists the dates of the shared General.GoldSortedDictionary in a ListView, one row per key, and
 * resolves each row to its GoldSilverMetalHistory through that map. Because the map is a TreeMap,
 * the key list comes out in ascending date order. The key list is rebuilt only when its size no
 * longer matches the map's, and that is also the only case in which updateResults notifies the
 * view. Rows whose day of the week names a Saturday or Sunday are drawn in the disabled-value
 * color.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.GoldSilverMetalHistory;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.MainActivity;
import com.ObvaTia.Hisabi.GoldSilver.util.General;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class MetalHistoryListAdapter extends BaseAdapter {

    /**
     * Refers to the shared map itself, so getItem reads whatever value the map holds at that
     * moment, even between rebuilds of the key list.
     */
    TreeMap<Date, GoldSilverMetalHistory> mMetalSortedDictionary = null;
    List<Date> mMetalHistoryList = new ArrayList<Date>();
    private LayoutInflater inflater = null;
    private Context context;

    public MetalHistoryListAdapter(MainActivity context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    private void init() {

        mMetalSortedDictionary = General.GoldSortedDictionary;
        // Comparing counts is the only change check. Adding or removing entries triggers a
        // rebuild, but swapping one key for another keeps the count and leaves the old keys
        // listed.
        if (mMetalSortedDictionary.size() != mMetalHistoryList.size()) {
            mMetalHistoryList.clear();
            mMetalHistoryList.addAll(mMetalSortedDictionary.keySet());
        }

    }

    @Override
    public int getCount() {
        return mMetalHistoryList.size();
    }

    @Override
    public GoldSilverMetalHistory getItem(int position) {
        // If a listed date has since been removed from the map, this returns null, and getView
        // then returns the row with no text set.
        return mMetalSortedDictionary.get(mMetalHistoryList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Call this after the shared map changes. It refreshes and notifies only when the entry count
     * differs, for example 10 listed dates against 11 map entries.
     */
    public void updateResults() {

        if (mMetalHistoryList.size() != mMetalSortedDictionary.size()) {
            init();
            // Triggers the list update
            notifyDataSetChanged();
        }

    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.metal_history_list, null);

        if (rowView == null)
            return null;

        if (position < 0)
            return rowView;

        if (getItem(position) == null)
            return rowView;

        holder.listTitle = (TextView) rowView.findViewById(R.id.list_title);

        if (holder.listTitle == null)
            return rowView;

        holder.listTitle.setText(getItem(position).getTitle());
        int holidayColor = context.getResources().getColor(R.color.color_metal_Disable_Value);

        // The check is a lowercase substring test, so "Saturday" and "SUN" both match; weekday
        // rows keep the layout's default text color.
        if (getItem(position).getDayOfWeek().toLowerCase().contains("sat") ||
                getItem(position).getDayOfWeek().toLowerCase().contains("sun"))
            holder.listTitle.setTextColor(holidayColor);

        return rowView;
    }

    public class Holder {
        TextView listTitle;
    }
}
