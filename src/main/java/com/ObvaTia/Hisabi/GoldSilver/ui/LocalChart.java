/*
 * Plots the locally saved gold and silver rates as two lines on one MPAndroidChart LineChart, with
 * one point per date key of the shared MetalLocalRate.mLocalRateSortedDictionary. onCreate copies
 * the dates once, and initChart styles the chart and installs an empty LineData and a marker.
 * feedMultiple then runs addEntry on the UI thread. addEntry builds the gold and silver data sets
 * and passes each date through getGoldSilverChartEntryVal, which tracks running minimum and
 * maximum prices, and then through insertToDataSet. updateChart uses those extremes to set both Y
 * axes, and each Entry carries its MetalLocalRate so the marker can show that rate's date and
 * time.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalLocalRate;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.DateTimeUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.joda.time.DateTime;

public class LocalChart implements
        OnChartValueSelectedListener {
    /**
     * Set by onCreate and used for resources, colors and the UI thread; initChart reads colors
     * from it, so onCreate must run first.
     */
    private Activity mContext ;
    private LineChart mChartLocalDspl ;
    /**
     * Largest X span shown at once; since each date takes one X unit, about eight dates fit before
     * the user has to drag.
     */
    private final float mMaxVisibleCount = 8;
    private final int mMaxDayBefore = 15;
    /**
     * Dates to plot, in plot order; each entry's X value is its index in this list. It stays null
     * until onCreate fills it, and the null check there means it is filled only once per instance.
     */
    private List<Date> mMetalRateList = null;
    /**
     * Must run before initChart, which reads the size of this list for the X axis range.
     */
    void onCreate(Activity activity)
    {
        mContext = activity;
        if(mMetalRateList == null) {
            mMetalRateList = new ArrayList<>();
            getDateWiseList();
            // oldest dates first, so the latest is at the end
            Collections.reverse(mMetalRateList);
        }
    }

    /**
     * Copies the TreeMap keys in the map's order, newest first. An empty map leaves the list empty, and
     * addEntry then only clears the chart.
     */
    private void getDateWiseList()
    {
        if (getSortedHistoryArray().size() == 0) {
            return;
        }

        mMetalRateList.addAll(getSortedHistoryArray().keySet());

    }

    /**
     * Finds the chart in the view, styles it and installs an empty LineData so addEntry can later
     * add data sets to it. It needs onCreate first, and it stores the chart in mChartLocalDspl,
     * which addEntry reads.
     */
    void initChart(View view, int id) {
        LineChart lineChart = view.findViewById(id);
        lineChart.setOnChartValueSelectedListener(this);
        mChartLocalDspl = lineChart;
        Description description = lineChart.getDescription();
        description.setEnabled(false) ;
        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(false);
        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);
        LineData data = new LineData();
        data.setValueTextColor(Common.getNormalColor(mContext));
        // add empty data
        lineChart.setData(data);
        // The marker casts each Entry's data to MetalLocalRate, so every entry added to this chart
        // must carry one.
        lineChart.setMarker(new YMarkerView(lineChart, mContext));
        lineChart.setDrawMarkers(true);
        // get the legend (only possible after setting data)
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(Common.getNormalColor(mContext));
        XAxis xl = lineChart.getXAxis();
        xl.setTextColor(Common.getNormalColor(mContext));
        xl.setDrawGridLines(false);
        xl.setAvoidFirstLastClipping(true);
        xl.setEnabled(true);
        xl.setDrawAxisLine(false);
        // X values are list indexes, not dates, so X labels stay hidden and the dates appear only
        // in the marker.
        xl.setDrawLabels(false);
      xl.setAxisMinimum(0);
        if(mMetalRateList.size()>0) {
            // Provisional maximum that updateChart later replaces with the list size; for 5 dates
            // this gives (5-1)*2+1 = 9.
            xl.setAxisMaximum((mMetalRateList.size()-1)*2 + 1);
        }
        xl.setGranularity(1f);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Common.getNormalColor(mContext));
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return General.getIndianMoneyWithoutFraction((double) value);
            }
        });

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setTextColor(Common.getNormalColor(mContext));
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        // Silver plots against this right axis and gold against the left one, each with its own
        // range set in updateChart.
        rightAxis.setEnabled(true);
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return General.getIndianMoneyWithoutFraction((double) value);
            }
        });
    }

    /**
     * Popup drawn above a highlighted point, showing the entry's price in Indian money format and
     * its rate's date and time.
     */
    class YMarkerView extends MarkerView {

        private TextView tvContent;
        private DecimalFormat format ;
        private LineChart mChart;

        public YMarkerView(LineChart lineChart, Context context) {
            super(context, R.layout.custom_marker_view);
            mChart = lineChart;
            tvContent = (TextView) findViewById(R.id.tvContent);
            format = new DecimalFormat("###.0");
            setChartView(mChart);
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The cast holds because insertToDataSet attaches the MetalLocalRate to both the gold
            // and silver entries of a date, so either line shows the same date.
            MetalLocalRate rate = (MetalLocalRate) e.getData();
            String strRate = General.getIndianMoneyString((double) e.getY()) + "\n" +
                    DateTimeUtil.getDateMonthLocale(rate.getmRateDate()) + "\n" +
                    DateTimeUtil.getTime(rate.getmRateDate());
            tvContent.setText(strRate);

            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Moves the marker left by half its width and up by its full height, so it sits
            // centered just above the point.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }


    /**
     * Sets both Y axis ranges from the extremes gathered by getGoldSilverChartEntryVal, limits and
     * scrolls the view, then redraws. The Float fields must be non-null by this point, which holds
     * once addEntry has fed at least one date.
     */
    private void updateChart(LineChart lineChart, LineData data, boolean animate, boolean isHistory)
    {
        if (lineChart == null)
            return;
        if (data== null)
            return;
        data.notifyDataChanged();
        // Both axes get the same span, the larger of the two ranges, so gold stays in the upper
        // half and silver in the lower half. Example: gold from 5000 to 5200 and silver from 60 to
        // 70 give max 200, a left axis of 4800 to 5200, and a right axis of 60 to 270.
        double goldRange = maxGoldPrice - minGoldPrice;
        double silverRange = maxSilverPrice - minSilverPrice;
        float max = (float)Math.max(goldRange , silverRange);
        if (goldRange> 0)
        {
            lineChart.getAxisLeft().setAxisMinimum( minGoldPrice - max);
            lineChart.getAxisLeft().setAxisMaximum( maxGoldPrice );
        }
        else
        {
            // With no gold spread, as with a single date, a fixed pad of 100 below keeps the flat
            // gold line at the top of its axis.
            lineChart.getAxisLeft().setAxisMinimum( minGoldPrice - 100);
            lineChart.getAxisLeft().setAxisMaximum( maxGoldPrice );
        }
        if (silverRange> 0)
        {
            lineChart.getAxisRight().setAxisMinimum( minSilverPrice);
            lineChart.getAxisRight().setAxisMaximum( maxSilverPrice + max);
        }
        else
        {
            lineChart.getAxisRight().setAxisMinimum( minSilverPrice);
            // Likewise, a flat silver line sits at the bottom of its axis, 100 below the axis
            // maximum.
            lineChart.getAxisRight().setAxisMaximum( maxSilverPrice + 100);
        }
        if(mMetalRateList.size()>0) {
            // One unit past the last index; this replaces the provisional maximum set in
            // initChart.
            lineChart.getXAxis().setAxisMaximum(mMetalRateList.size());
        }
        // limit the number of visible entries
        lineChart.setVisibleXRangeMaximum(mMaxVisibleCount);

        // move to the latest entry
        if (isHistory)
            lineChart.moveViewToX(mMetalRateList.size());

        // this automatically refreshes the chart (calls invalidate())
        lineChart.notifyDataSetChanged() ;
        // addEntry passes true, so the lines sweep in over 2000 ms.
        if(animate)
            lineChart.animateX(2000);
        else
            lineChart.postInvalidate();
    }

    /**
     * Runs on the UI thread through feedMultiple, and reads mChartLocalDspl, so initChart must
     * have run first. Each call appends one entry per date to each set, so a second call on the
     * same chart adds every point again.
     */
    private void addEntry() {
        long startTime = DateTime.now().getMillis();
        LineChart lineChart = mChartLocalDspl;
        // With no dates, any plotted values are dropped and updateChart is skipped, because its
        // axis math needs the min and max fields set.
        if (mMetalRateList.size() == 0)
        {
            LineData data = lineChart.getData();
            if (data != null) {
                data.clearValues();
            }
            return;
        }

        LineData data = lineChart.getData();
        if (data != null) {
            // Set 0 must be gold and set 1 silver to match insertToDataSet; on a fresh LineData,
            // adding gold before silver gives that order.
            ILineDataSet goldDataSet = data.getDataSetByIndex(0);
            ILineDataSet silverDataSet = data.getDataSetByIndex(1);

            if (goldDataSet == null) {
                goldDataSet = createGoldSet();
                data.addDataSet(goldDataSet);
            }
            if (silverDataSet == null) {
                silverDataSet = createSilverSet();
                data.addDataSet(silverDataSet);
            }

            int count = 0;
            MetalLocalRate metalRateLH ;
            if (mMetalRateList != null) {
                for (Date dateTime : mMetalRateList) {
                    // Widens the running price extremes before this date's points are added.
                    metalRateLH = getGoldSilverChartEntryVal(dateTime, count);
                    insertToDataSet(data, metalRateLH, count);
                    count++ ;
                }
            }
            long endTime = DateTime.now().getMillis();
            // Logs how long building the sets took, measured from method entry.
            General.ReportInfo("LiveChart", "addEntry:: Execution time: " + (endTime-startTime) + "ms");
            updateChart(lineChart, data, true, true);
        }
    }

    /**
     * Looks up the rate for a date and expects the date to be a key in the map. The first call
     * sets all four extremes from that rate; after that they only widen, so they cover every date
     * fed to this instance.
     */
    private MetalLocalRate getGoldSilverChartEntryVal(Date dateTime, int entryCount) {
       MetalLocalRate metalRateLH = getSortedHistoryArray().get(dateTime) ;
        float gold =  (float) metalRateLH.getmGoldFineRate();
        float silver =  (float) metalRateLH.getmSilverFineRate();
        if (maxGoldPrice == null){
            maxGoldPrice =  gold ;
            minGoldPrice = maxGoldPrice;
            maxSilverPrice= silver ;
            minSilverPrice = maxSilverPrice;
        }
        else {
              minGoldPrice = Math.min(minGoldPrice, gold);
              maxGoldPrice = Math.max(maxGoldPrice, gold);
              maxSilverPrice = Math.max(maxSilverPrice, silver);
              minSilverPrice = Math.min(minSilverPrice, silver);
        }
        return metalRateLH;
    }


    /**
     * Null until the first date is fed; updateChart reads these as floats.
     */
    private Float maxGoldPrice, minGoldPrice;
    private Float maxSilverPrice, minSilverPrice;

  Resources getResources() {
        return mContext.getResources();
    }
    /**
     * Adds both points at the same X index, gold to set 0 and silver to set 1, each carrying the
     * rate for the marker.
     */
    private void insertToDataSet(LineData data, MetalLocalRate metalRateLH, int xIndex)
    {
            float gold =  (float) metalRateLH.getmGoldFineRate();
            float silver =  (float) metalRateLH.getmSilverFineRate();
            data.addEntry(new Entry(xIndex, gold, metalRateLH), 0);
            data.addEntry(new Entry(xIndex, silver, metalRateLH), 1);
    }

    /**
     * Silver line bound to the right axis; points are drawn but value labels are off, so prices
     * appear only through the marker.
     */
    private LineDataSet createSilverSet() {
        LineDataSet set = new LineDataSet(null, getResources().getString(R.string.silver));
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        int color = ColorTemplate.MATERIAL_COLORS[3];
        set.setColor(color);
        set.setCircleColor(color);
        set.setCircleColorHole(color);
        set.setLineWidth(2f);
        set.setCircleRadius(4f);
        set.setFillAlpha(65);
        set.setFillColor(color);
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextColor(Common.getNormalColor(mContext));
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        return set;
    }

    /**
     * Gold counterpart of createSilverSet, bound to the left axis and using a different material
     * color.
     */
    private LineDataSet createGoldSet() {
        LineDataSet set = new LineDataSet(null, getResources().getString(R.string.gold));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        int color = ColorTemplate.MATERIAL_COLORS[1];
        set.setColor(color);
        set.setCircleColor(color);
        set.setCircleColorHole(color);
        set.setLineWidth(2f);
        set.setCircleRadius(4f);
        set.setFillAlpha(65);
        set.setFillColor(color);
        set.setValueTextColor(Common.getNormalColor(mContext));
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        return set;
    }

    /**
     * Static map of saved rates keyed by date; both this chart and LocalRateFragment read it.
     */
    private TreeMap<Date, MetalLocalRate> getSortedHistoryArray(){
        return MetalLocalRate.mLocalRateSortedDictionary;
    }

    /**
     * Interrupts any previous feed thread, then starts a new one that posts a single addEntry call
     * to the UI thread and sleeps 505 ms before ending. An interrupt only cuts that sleep short.
     */
    void feedMultiple() {

        if (thread != null)
            thread.interrupt();

         final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                addEntry();
            }
        };

        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                mContext.runOnUiThread(runnable);

                try {
                    Thread.sleep(505);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

   /**
    * Thread from the last feedMultiple call, kept so the next call can interrupt it.
    */
   private Thread thread;

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }

}
