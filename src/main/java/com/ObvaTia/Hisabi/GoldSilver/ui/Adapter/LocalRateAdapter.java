/*
 * Shows one card per date in a RecyclerView: each position maps to a Date in the given list, and
 * binding looks that date up in MetalLocalRate's shared sorted dictionary. The rate object it
 * finds then writes its values into the holder's text fields. The holder finds every TextView once
 * when the row is inflated, so binding only fills in text.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalLocalRate;
import com.ObvaTia.Hisabi.GoldSilver.R;

import java.util.Date;
import java.util.List;

public class LocalRateAdapter extends RecyclerView.Adapter<LocalRateAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference. Its size sets the row count, and each entry must be a
     * key of MetalLocalRate.mLocalRateSortedDictionary, or the lookup in onBindViewHolder yields
     * null.
     */
    private List<Date> data;
    private Context mContext;
    private int itemHeight;
    public LocalRateAdapter(Context mContext, List<Date> data) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView must sit in an Activity, because its context is cast to one to reach
        // the window manager; any other context throws ClassCastException here.
        Activity context = (Activity) recyclerView.getContext();
        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        int screenHeight = point.y;
        // Takes 65% of the display height in pixels and rounds it, for example 2000 * 0.65 = 1300;
        // the result is kept in itemHeight.
        int desiredHeight = Math.round(screenHeight * 0.65f); // 65% of the screen height
        this.itemHeight = desiredHeight;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_localrate, parent, false);
        // Inflating with attachToRoot false gives layout params derived from the parent; these are
        // then replaced so each row spans the full width and is only as tall as its content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Picks the rate for this row's date and passes the row view plus all eight text fields to
        // its setText, in the argument order that method expects.
        MetalLocalRate.mLocalRateSortedDictionary.get(data.get(position))
                .setText(holder.mItemView, false,
                holder.textDate,holder.textFineGold,holder.textFineSilver
                ,holder.text22Carat,holder.text21Carat,holder.text916Hallmark,
                holder.text916HallmarkBuyBack,holder.textRateTitle);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's views so that binding does not repeat findViewById; overlay is a separate
     * view whose background can be tinted.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        private TextView textDate;
        private TextView textFineGold;
        private TextView textFineSilver;
        private TextView text22Carat;
        private TextView text21Carat;
        private TextView text916Hallmark;
        private TextView text916HallmarkBuyBack;
        private TextView textRateTitle;
        private View overlay;
        public ViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            textDate = itemView.findViewById(R.id.text_DlgRate_Date);
            textFineGold = itemView.findViewById(R.id.text_DlgRate_fine_gold_val);
            textFineSilver = itemView.findViewById(R.id.text_Fine_silver_rate);
            text22Carat = itemView.findViewById(R.id.text_DlgRate_TwentyTwo_carat_rate);
            text21Carat = itemView.findViewById(R.id.text_DlgRate_TwentyOne_carat_rate);
            text916Hallmark = itemView.findViewById(R.id.text_DlgRate_Halmrk_val);
            text916HallmarkBuyBack = itemView.findViewById(R.id.text_DlgRate_Halmrk_BuyBack_val);
            textRateTitle = itemView.findViewById(R.id.text_DlgRate_Description);
            overlay = itemView.findViewById(R.id.overlay);
        }

        /**
         * The color is a packed ARGB int, not a color resource id.
         */
        public void setOverlayColor(@ColorInt int color) {
            overlay.setBackgroundColor(color);
        }

    }

}
