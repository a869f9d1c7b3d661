/*
 * Draws and refreshes a pair of line charts that plot each day's gold and silver price range from
 * a shared date-sorted history map. It also fills text views with the current prices and their
 * change since the day's opening price. onCreate must run first: it stores the activity and builds
 * mMetalRateList, whose date index i is plotted at two x positions, 2i and 2i+1. initDsplChart
 * then configures a chart, addEntry (directly, or through feedMultiple on the UI thread) rebuilds
 * its gold set at index 0 and silver set at index 1, and updateGoldSilverValue either appends a
 * newly fetched day or rewrites the last day's points. Running minimum and maximum prices kept in
 * fields set both y-axis ranges each time updateChart runs.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.DataStructure.GoldSilverEntryVal;
import com.ObvaTia.Hisabi.GoldSilver.DataStructure.MetalRateMain;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.GoldSilverMetalHistory;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalPrice;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.PriceRateSource;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.RateSource;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.DateTimeUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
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
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;

class LiveChart implements OnChartValueSelectedListener {
    /**
     * Used in two ways: as the least number of dates kept when older history is needed, and as the
     * visible x range, which at two x units per date shows four days at a time.
     */
    private final float mMaxVisibleCount=8f;
    /**
     * Days back from now that set the cutoff in getDateWiseList; dates later than it are added
     * without the eight-date limit.
     */
    private final int mMaxDayBefore=30;
    /**
     * Loop counter of the rebuild in addEntry, held as a field.
     */
    private int miIndex;

    /**
     * Dates used as keys into the sorted history map; list position i is plotted at x 2i and 2i+1.
     * The list is null until onCreate first runs.
     */
    private List<Date> mMetalRateList;
    /**
     * History key of the latest update date, used by loadOpeningBalance to find that day's opening
     * prices.
     */
    private String msFetchDateKey;
    /**
     * Opening prices that the differences shown in the text views are measured from.
     */
    private double mdGoldOpeningPrice, mdSilverOpeningPrice;
    /**
     * Lowest and highest gold and silver prices over the plotted dates; null means no date has
     * been processed since construction or the last reset in addEntry. updateChart unboxes them,
     * so at least one date must be processed before it runs.
     */
    private Float minGoldPrice,maxGoldPrice,minSilverPrice,maxSilverPrice;

    /**
     * Background thread of the latest feedMultiple call, interrupted when a new call starts.
     */
    private Thread thread;


    /**
     * Activity given to onCreate; it supplies resources, colours and the UI thread.
     */
    private Activity mContext;
    /**
     * Charts for the compact and the full display; each stays null until initDsplChart sets it for
     * its mode.
     */
    private LineChart mChartMaximumDspl,mChartMinimalDspl;

    /**
     * The list starts null so that the first onCreate builds it; later onCreate calls keep the
     * list already built.
     */
    LiveChart(){
        this.mMetalRateList=null;
    }

    /**
     * Resets the opening prices, date key and loop index on each call, but fills the date list
     * only when it does not exist yet. The reversal puts the list in the opposite of the map's
     * order, so the map's first key, which updateGoldSilverValue treats as the latest date, ends
     * up last.
     */
    void onCreate(Activity context){
        this.mContext=context;

        this.mdGoldOpeningPrice=this.mdSilverOpeningPrice=0;
        this.msFetchDateKey=null;
        this.miIndex=0;

        if(this.mMetalRateList==null){
            this.mMetalRateList=new ArrayList<>();
            getDateWiseList();
            Collections.reverse(this.mMetalRateList);
        }
    }

    /**
     * Walks the map in its own order, adding each date later than the cutoff; at an older date it
     * adds it only while the list holds fewer than eight dates, and otherwise stops. Example:
     * three recent dates followed by older ones give the three recent ones plus five older ones,
     * and the walk stops at the ninth date.
     */
    private void getDateWiseList(){
        int nCounter=0;

        // Empty history leaves the list empty, which the callers check for.
        if(getSortedHistoryArray().size()==0) return;

        Date sDateBeforeNow = DateTimeUtil.getDateBeforeFromNow(mMaxDayBefore);
        for (Map.Entry<Date, GoldSilverMetalHistory> od : getSortedHistoryArray().entrySet()) {
            // Null keys are skipped, since compareTo needs a date.
            if(od.getKey()==null) continue;

            // A negative result means the history date is later than the cutoff.
            int nCheck=sDateBeforeNow.compareTo(od.getKey());
            if(nCheck<0){
                this.mMetalRateList.add(od.getKey());
            }else if(this.mMetalRateList.size()<mMaxVisibleCount){
                this.mMetalRateList.add(od.getKey());
                nCounter++;
                if(nCounter>mMaxDayBefore) break;
            }else{
                break;
            }
        }

    }


    /**
     * Both modes look up the same view id; the flag only chooses which field keeps the chart, so
     * that updateGoldSilverValue and addEntry find the chart for that mode.
     */
    public void initDsplChart(View view, boolean bMinimalDisplay) {
        if(bMinimalDisplay) {
            this.mChartMinimalDspl=initGoldChart(view, R.id.layout_live_chart);
        }else{
            this.mChartMaximumDspl=initGoldChart(view, R.id.layout_live_chart);
        }
    }

    /**
     * Sets up one chart with empty data, the marker, a line legend and hidden axis lines and
     * labels; the data sets themselves are created later by addEntry.
     */
    private LineChart initGoldChart(View view,int lyoutID) {

        LineChart lChart = (LineChart) view.findViewById(lyoutID);
        lChart.setOnChartValueSelectedListener(this);

        // no description text
        lChart.getDescription().setEnabled(false);

        // enable touch gestures
        lChart.setTouchEnabled(true);

        // enable scaling and dragging
        lChart.setDragEnabled(true);
        // With scaling off, only dragging moves the view across dates.
        lChart.setScaleEnabled(false);
        lChart.setDrawGridBackground(false);

        // if disabled, scaling can be done on x- and y-axis separately
        lChart.setPinchZoom(true);

        // Starts with no data sets; addEntry adds gold at index 0 and silver at index 1.
        LineData data = new LineData();
        data.setValueTextColor(Common.getNormalColor(mContext));

        // add empty data

        lChart.setData(data);

        // The marker shows a touched point's price, source, date and time.
        YMarkerView mv = new YMarkerView(lChart, mContext);
        lChart.setMarker(mv); // Set the marker to the chart
        lChart.setDrawMarkers(true);

        // get the legend (only possible after setting data)
        Legend l = lChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(Common.getNormalColor(mContext));

        XAxis xAxis = lChart.getXAxis();
        xAxis.setTextColor(Common.getNormalColor(mContext));
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(false);
        // x runs from 0 to the last point's position: n dates give points 0 through 2n-1, so five
        // dates give an axis maximum of 9.
        xAxis.setAxisMinimum(0f);

        if(mMetalRateList.size()>0){
            xAxis.setAxisMaximum(((mMetalRateList.size() - 1) * 2 )+ 1);
        }
        xAxis.setGranularity(1f);


        // The left axis carries the gold set and the right axis the silver set, as createGoldSet
        // and createSilverSet choose; updateChart sets both ranges later.
        YAxis leftAxis = lChart.getAxisLeft();
        leftAxis.setTextColor(Common.getNormalColor(mContext));
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        // Formats axis values as Indian money with no fraction.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return General.getIndianMoneyWithoutFraction((double) value);
            }
        });


        YAxis rightAxis = lChart.getAxisRight();
        rightAxis.setTextColor(Common.getNormalColor(mContext));
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setEnabled(true);
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return General.getIndianMoneyWithoutFraction((double) value);
            }
        });

        return lChart;
    }

    /**
     * Refreshes the price text and the chart for one display mode. It rebuilds the date list and
     * chart if the list is empty, stops when no metal prices are loaded, then shows silver and, in
     * the full display only, gold, each with its change since the opening price. Finally, if the
     * chart already holds points, it either appends the map's newest date or rewrites the last
     * date's points.
     */
    public void updateGoldSilverValue(View view, boolean bMinimalDisplay){

        TextView txtSilver=view.findViewById(R.id.silver_chart_value);
        TextView txtSilverDiff=view.findViewById(R.id.silver_chart_difference);
        LinearLayout layoutGold = view.findViewById(R.id.gold_side_rate_linear_layout);
        LineChart dspl;

        if(bMinimalDisplay){
            dspl=mChartMinimalDspl;
        }else{
            dspl=mChartMaximumDspl;
        }

        // An empty list means no history was found earlier; it is retried here on each refresh
        // until dates exist.
        if(this.mMetalRateList.size()==0){
            getDateWiseList();
            // Oldest first, as onCreate orders it.
            Collections.reverse(this.mMetalRateList);
            if(this.mMetalRateList.size()>0 && dspl!=null){
                // The first rates: the data sets are made here, as on a feed at start.
                addEntry(bMinimalDisplay);
            }
        }

        // Nothing is shown until rates are loaded, and the chart part below is skipped as well.
        if(MetalRateMain.getMainMetalRateObject().MetalArray.size()==0) return;

        // The first price entry's source decides which array positions hold gold and silver.
        RateSource rSource = MetalRateMain.getMainMetalRateObject().MetalArray.get(0).mSourceName;

        MetalPrice metalGoldPrice = MetalRateMain.getMainMetalRateObject().MetalArray.get(rSource.getmRateGoldIndex());
        MetalPrice metalSilverPrice = MetalRateMain.getMainMetalRateObject().MetalArray.get(rSource.getmRateSilverIndex());

        // Must run before the differences below, which subtract the opening prices it sets.
        loadOpeningBalance();

        double dSilver = metalSilverPrice.dReceivedPrice;
        // In the compact display the shown silver price, and so its difference, goes through
        // GetMoneyWithDiffDouble first.
        if(bMinimalDisplay){
            dSilver= General.GetMoneyWithDiffDouble(this.mContext,dSilver, false);
        }

        txtSilver.setText(General.getIndianMoneyString(Double.valueOf(dSilver)));
        // Example: a price of 75.50 against an opening of 74.00 gives a difference of 1.50, shown
        // with a plus sign and the up colour.
        dSilver =dSilver-this.mdSilverOpeningPrice;
        txtSilverDiff.setText(getDifferenceString(dSilver));
        setTextColor(txtSilverDiff, dSilver);

        if(!bMinimalDisplay) {
            TextView txtGold = view.findViewById(R.id.gold_chart_value);
            TextView txtGoldDiff = view.findViewById(R.id.gold_chart_difference);
            layoutGold.setVisibility(View.VISIBLE);

            txtGold.setText(General.GetMoneyWithDifferences(view.getContext(), Double.valueOf(metalGoldPrice.dReceivedPrice), true));
            double dGold = metalGoldPrice.dReceivedPrice-this.mdGoldOpeningPrice;
            txtGoldDiff.setText(getDifferenceString(dGold));
            setTextColor(txtGoldDiff,dGold);
        }else{
            layoutGold.setVisibility(View.GONE);
        }

        if(dspl!=null){
            // Only a chart already filled by addEntry is updated here; points are added in pairs,
            // so a non-empty gold set holds the two points setValueToChart reads.
            if(dspl.getData()!=null && dspl.getData().getDataSetByIndex(0)!=null && dspl.getData().getDataSetByIndex(0).getEntryCount()>0){
                int nCount=this.mMetalRateList.size();

                if(nCount>0){
                    Date dNow = this.mMetalRateList.get(nCount-1);
                    // The map's first key is taken as the latest fetched date: if it differs from
                    // the last plotted date, the new date is appended and plotted, otherwise the
                    // last date's range is refreshed in place.
                    Date fetchNowDate = getSortedHistoryArray().firstKey();

                    if(!dNow.equals(fetchNowDate)){
                        this.mMetalRateList.add(fetchNowDate);
                        setValueToChart(true, dspl);
                    }else{
                        setValueToChart(false, dspl);
                    }
                }
            }
        }
    }

    /**
     * Returns the map held in General itself, so each call sees its current contents.
     */
    private TreeMap<Date,GoldSilverMetalHistory> getSortedHistoryArray(){
        return General.GoldSortedDictionary;
    }

    /**
     * Only positive values get an added "+"; zero and negative values are returned as formatted.
     */
    private String getDifferenceString(double dDifference){
        if(dDifference>0){
            return "+" + General.getMoneyString(dDifference);
        }else if(dDifference<0){
            return General.getMoneyString(dDifference);
        }else{
            return General.getMoneyString(dDifference);
        }
    }

    /**
     * Used by createGoldSet and createSilverSet for the legend labels.
     */
    Resources getResources(){
        return this.mContext.getResources();
    }

    /**
     * Picks the up, down or normal colour for a difference.
     */
    private void setTextColor(TextView txtDiffView, double dDifference){
        // getPriceType takes old minus new, as MetalPrice does; dDifference is new minus opening.
        MetalPrice.ePriceType mType = General.getPriceType(-dDifference);

        if(mType== MetalPrice.ePriceType.Up){
            txtDiffView.setTextColor(Common.getUpColor(HisabiRateApp.mMainView));
        }else if(mType== MetalPrice.ePriceType.Down){
            txtDiffView.setTextColor(Common.getDownColor(HisabiRateApp.mMainView));
        }else{
            txtDiffView.setTextColor(Common.getNormalColor(HisabiRateApp.mMainView));
        }
    }

    /**
     * Sets the opening prices for the current update date. It looks the date's key up in the
     * history dictionary and takes the stored opening gold and silver prices; if the key, the
     * dictionary or the entry is missing, it falls back to the current received prices.
     */
    private void loadOpeningBalance(){
        String sOldDateKey = this.msFetchDateKey;
        this.msFetchDateKey = General.getMetalHistoryKey(MetalRateMain.getMainMetalRateObject().MetalUpdateDate);

        if(sOldDateKey!=null && !sOldDateKey.isEmpty()) {
            if (sOldDateKey.equals(this.msFetchDateKey)) {
            }
        }

        boolean bCanGetSilverGoldPrice=true;
        if(this.msFetchDateKey!=null){
            if (General.GoldSilverMetalDictionary != null) {
                if(General.GoldSilverMetalDictionary.containsKey(this.msFetchDateKey)) {
                    GoldSilverMetalHistory goldSilverMetalHistory = General.GoldSilverMetalDictionary.get(this.msFetchDateKey);
                    if (goldSilverMetalHistory != null) {
                        this.mdGoldOpeningPrice = goldSilverMetalHistory.getOpeningGoldPrice();
                        this.mdSilverOpeningPrice = goldSilverMetalHistory.getOpeningSilverPrice();
                        bCanGetSilverGoldPrice=false;
                    }
                }
            }
        }

        if(bCanGetSilverGoldPrice) {
            RateSource rSource = MetalRateMain.getMainMetalRateObject().mRateSource;

            this.mdGoldOpeningPrice = MetalRateMain.getMainMetalRateObject().MetalArray.get(rSource.getmRateGoldIndex()).dReceivedPrice;
            this.mdSilverOpeningPrice = MetalRateMain.getMainMetalRateObject().MetalArray.get(rSource.getmRateSilverIndex()).dReceivedPrice;
        }
    }

    /**
     * Maps an x position back to its date index: x 7 has remainder 1 and gives (7 - 1) / 2 = 3,
     * and x 6 also gives 3.
     */
    private int getIndexFromX(float fValue){
        float fRemainder = fValue % 2;

        return (int)((fValue-fRemainder)/2);
    }

    /**
     * Either rewrites the last date's four points (bAppend false) or adds four points for the date
     * just appended to the list, then redraws without animation or scrolling.
     */
    private void setValueToChart(boolean bAppend, LineChart chart){
        GoldSilverEntryVal  obj;

        if(!bAppend){
            ILineDataSet gSet=chart.getData().getDataSetByIndex(0);
            ILineDataSet sSet=chart.getData().getDataSetByIndex(1);

            Entry goldLastValue=gSet.getEntryForIndex(gSet.getEntryCount()-1);
            Entry silverLastValue=sSet.getEntryForIndex(sSet.getEntryCount()-1);
            Entry goldLastValuePrev=gSet.getEntryForIndex(gSet.getEntryCount()-2);
            Entry silverLastValuePrev=sSet.getEntryForIndex(sSet.getEntryCount()-2);

            // The date index comes from the last gold x, so it matches the list entry those points
            // were built from.
            int nIndex=getIndexFromX(goldLastValue.getX());

            // Reading the history again also widens the running min and max if the day's range has
            // grown.
            obj = getGoldSilverChartEntryVal(this.mMetalRateList.get(nIndex), nIndex);
            if(obj==null) return;

            // Passes the points currently drawn to isUpdated before they are overwritten.
            obj.isUpdated(getGoldSilverChartLastValue(chart));

            // Only y values change; x stays the same, which keeps the sets sorted by x.
            goldLastValuePrev.setY((float)obj.mfGold_prev_Y.dValue);
            goldLastValue.setY((float)obj.mfGold_next_Y.dValue);
            silverLastValuePrev.setY((float)obj.mfSilver_prev_Y.dValue);
            silverLastValue.setY((float)obj.mfSilver_next_Y.dValue);
        }else {
            // The caller has just appended the new date, so it is the last list entry.
            int nLastIndex = mMetalRateList.size() - 1;
            obj = getGoldSilverChartEntryVal(this.mMetalRateList.get(nLastIndex), nLastIndex);
            if (obj == null) return;

            insertToDataSet(chart.getData(),obj);
        }

        this.updateChart(chart, chart.getData(), false, false);
    }

    /**
     * Copies the x and y values of each set's last two points into a new GoldSilverEntryVal.
     */
    private GoldSilverEntryVal getGoldSilverChartLastValue(LineChart chart){
        ILineDataSet gSet=chart.getData().getDataSetByIndex(0);
        ILineDataSet sSet=chart.getData().getDataSetByIndex(1);

        Entry goldLastValue=gSet.getEntryForIndex(gSet.getEntryCount()-1);
        Entry silverLastValue=sSet.getEntryForIndex(sSet.getEntryCount()-1);
        Entry goldLastValuePrev=gSet.getEntryForIndex(gSet.getEntryCount()-2);
        Entry silverLastValuePrev=sSet.getEntryForIndex(sSet.getEntryCount()-2);

        GoldSilverEntryVal  result=new GoldSilverEntryVal(true);
        result.mPrev_X=goldLastValuePrev.getX();
        result.mNext_X=goldLastValue.getX();

        result.mfGold_next_Y.dValue=goldLastValue.getY();
        result.mfSilver_next_Y.dValue=silverLastValue.getY();

        result.mfGold_prev_Y.dValue=goldLastValuePrev.getY();
        result.mfSilver_prev_Y.dValue=silverLastValuePrev.getY();

        return result;
    }

    /**
     * Builds the two points for one date at x 2·index and 2·index+1, with y values set by
     * SetValues from the date's minimum and maximum gold and silver prices. It returns null,
     * leaving the running range untouched, when either SetValues call fails. Otherwise it widens
     * the running range: a running gold range of 5000–5200 and a day of 4950–5100 give 4950–5200.
     */
    private GoldSilverEntryVal getGoldSilverChartEntryVal(Date keyDate, int index){
        GoldSilverMetalHistory obj = getSortedHistoryArray().get(keyDate);

        GoldSilverEntryVal result=new GoldSilverEntryVal(false);
        result.mPrev_X=(index*2);
        result.mNext_X=(index*2)+1;

        if(!result.SetValues(obj.getMinimumGoldPrice(), obj.getMaximumGoldPrice(),true)){
            return null;
        }

        if(!result.SetValues(obj.getMinimumSilverPrice(), obj.getMaximumSilverPrice(),false)){
            return null;
        }

        float fMinGold=(float) obj.getMinimumGoldPrice().dValue;
        float fMaxGold=(float) obj.getMaximumGoldPrice().dValue;
        float fMinSilver=(float) obj.getMinimumSilverPrice().dValue;
        float fMaxSilver=(float) obj.getMaximumSilverPrice().dValue;

        // A null maximum marks the first date since construction or a reset, so this date's values
        // become the starting range.
        if(this.maxGoldPrice==null){
            this.minGoldPrice=fMinGold;
            this.maxGoldPrice=fMaxGold;
            this.minSilverPrice=fMinSilver;
            this.maxSilverPrice=fMaxSilver;
        }else{
            this.minGoldPrice=Math.min(this.minGoldPrice, fMinGold );
            this.maxGoldPrice=Math.max(this.maxGoldPrice, fMaxGold );
            this.minSilverPrice=Math.min(this.minSilverPrice, fMinSilver );
            this.maxSilverPrice=Math.max(this.maxSilverPrice, fMaxSilver );
        }
        return result;
    }

    /**
     * Gold goes to set 0 and silver to set 1. Each point carries its price object as data, which
     * YMarkerView reads back as a PriceRateSource. The prev point is added before the next one, so
     * x keeps rising within each set.
     */
    private void insertToDataSet(LineData data,GoldSilverEntryVal  obj){
        data.addEntry(new Entry(obj.mPrev_X, (float)obj.mfGold_prev_Y.dValue, obj.mfGold_prev_Y), 0);
        data.addEntry(new Entry(obj.mNext_X, (float)obj.mfGold_next_Y.dValue, obj.mfGold_next_Y),0);

        data.addEntry(new Entry(obj.mPrev_X, (float)obj.mfSilver_prev_Y.dValue, obj.mfSilver_prev_Y),1);
        data.addEntry(new Entry(obj.mNext_X, (float)obj.mfSilver_next_Y.dValue, obj.mfSilver_next_Y),1);
    }

    /**
     * Recomputes the axis ranges from the running min and max and redraws. The larger of the two
     * spreads is added below the gold range and above the silver range, which puts gold in the
     * upper part and silver in the lower part. Example: gold 5000–5200 (spread 200) and silver
     * 60–70 (spread 10) give a left axis of 4800–5200 and a right axis of 60–270.
     */
    private void updateChart(LineChart lChart,LineData data,boolean bAnimated,boolean bScrollToEnd){
        if (lChart == null) return;
        if (data == null) return;

        // The data recomputes its own bounds before the chart is told to redraw below.
        data.notifyDataChanged();

        // Set y-axis ranges
        double dGoldValue=this.maxGoldPrice-this.minGoldPrice;
        double dSilverValue=this.maxSilverPrice-this.minSilverPrice;

        float dMax=(float)Math.max(dGoldValue,dSilverValue);

        if(dGoldValue>0){
            lChart.getAxisLeft().setAxisMinimum(this.minGoldPrice-dMax);
            lChart.getAxisLeft().setAxisMaximum(this.maxGoldPrice);
        }else{
            // A flat gold range gets a fixed margin of 100 instead, so the axis does not collapse
            // to zero height.
            lChart.getAxisLeft().setAxisMinimum(this.minGoldPrice-100f);
            lChart.getAxisLeft().setAxisMaximum(this.maxGoldPrice);
        }

        if(dSilverValue>0){
            lChart.getAxisRight().setAxisMinimum(this.minSilverPrice);
            lChart.getAxisRight().setAxisMaximum(this.maxSilverPrice+dMax);
        }else{
            // A flat silver range likewise gets a fixed margin of 100 above it.
            lChart.getAxisRight().setAxisMinimum(this.minSilverPrice);
            lChart.getAxisRight().setAxisMaximum(this.maxSilverPrice+100f);
        }

        XAxis xAxis = lChart.getXAxis();
        // Keeps the x axis ending at the last point as dates are appended.
        if(mMetalRateList.size()>0){
            xAxis.setAxisMaximum(((mMetalRateList.size() - 1) * 2 )+ 1);
        }

        // set the visible range
        lChart.setVisibleXRangeMaximum(mMaxVisibleCount);

        // scroll to the latest entry
        if(bScrollToEnd){
            // Moves to the last point's x, for example 9 for five dates.
            lChart.moveViewToX(((mMetalRateList.size() - 1) * 2 )+ 1);
        }

        // mark data-set dirty to indicate that it
        // requires redraw in #onDraw
        lChart.notifyDataSetChanged();

        if(bAnimated){
            // Only the full rebuild from addEntry animates; in-place updates just call
            // postInvalidate, which Android allows from any thread.
            lChart.animateX(2000);
        }else {
            lChart.postInvalidate();
        }
    }


    /**
     * Rebuilds the chart of the given mode from the whole date list, and an empty list just clears
     * the chart. Otherwise it clears all values, recreates the gold and silver sets where absent,
     * and resets the running range. It then adds two points for each date with usable values, logs
     * the time taken, and redraws with animation, scrolled to the newest date.
     */
    private void addEntry(boolean bMinimalDisplay) {
        LineChart dspl;
        long millis = DateTime.now().getMillis();

        if(bMinimalDisplay){
            dspl=this.mChartMinimalDspl;
        }else{
            dspl=this.mChartMaximumDspl;
        }

        if(this.mMetalRateList.size()==0){
            LineData data = dspl.getData();
            if(data!=null){
                data.clearValues();
            }
            return;
        }

        LineData data = dspl.getData();

        if (data != null) {
            // A rebuild: a second feed of the same chart (a recreated activity binds two views) adds no points twice.
            data.clearValues();

            ILineDataSet setGold = data.getDataSetByIndex(0);
            ILineDataSet setSilver = data.getDataSetByIndex(1);

            // Set order matters: elsewhere index 0 is read as gold and index 1 as silver.
            if (setGold == null) {
                setGold = createGoldSet();
                data.addDataSet(setGold);
            }

            if (setSilver == null) {
                setSilver = createSilverSet();
                data.addDataSet(setSilver);
            }

            // Cleared so that the range reflects only the dates added below.
            this.maxGoldPrice =null;
            this.minGoldPrice =null;
            this.maxSilverPrice =null;
            this.minSilverPrice =null;

            for(miIndex = 0; miIndex < this.mMetalRateList.size(); miIndex++){
                GoldSilverEntryVal  obj=getGoldSilverChartEntryVal(this.mMetalRateList.get(miIndex), miIndex);
                // Dates whose values fail SetValues add no points, so their x positions stay
                // empty.
                if(obj!=null)
                    insertToDataSet(data,obj);
            }

            long millisTo = DateTime.now().getMillis();
            General.ReportInfo("LiveChart","addEntry:: Execution time: " + (millisTo-millis) + "ms");

            updateChart(dspl, data,true, true);
        }
    }


    /**
     * Silver is drawn against the right axis in a fixed material colour; its values are hidden
     * because the marker shows them.
     */
    private LineDataSet createSilverSet() {
        LineDataSet result;

        result = new LineDataSet(null, getResources().getString(R.string.silver));
        result.setAxisDependency(YAxis.AxisDependency.RIGHT);
        int nColor=ColorTemplate.MATERIAL_COLORS[3];

        result.setColor(nColor);
        result.setCircleColor(nColor);
        result.setCircleColorHole(nColor);
        result.setLineWidth(2f);
        result.setCircleRadius(4f);
        result.setFillAlpha(65);
        result.setFillColor(nColor);
        result.setHighLightColor(Color.rgb(244, 117, 117));
        result.setValueTextColor(Common.getNormalColor(mContext));
        result.setValueTextSize(9f);
        result.setDrawValues(false);
        return result;
    }

    /**
     * Matches the silver set except for the left axis and a different material colour, so the two
     * lines can be told apart.
     */
    private LineDataSet createGoldSet() {
        LineDataSet result;

        result = new LineDataSet(null, getResources().getString(R.string.gold));
        result.setAxisDependency(YAxis.AxisDependency.LEFT);
        int nColor=ColorTemplate.MATERIAL_COLORS[1];

        result.setColor(nColor);
        result.setCircleColor(nColor);
        result.setCircleColorHole(nColor);
        result.setLineWidth(2f);
        result.setCircleRadius(4f);
        result.setFillAlpha(65);
        result.setFillColor(nColor);
        result.setHighLightColor(Color.rgb(244, 117, 117));
        result.setValueTextColor(Common.getNormalColor(mContext));
        result.setValueTextSize(9f);
        result.setDrawValues(false);
        return result;
    }

    /**
     * Starts a thread that posts one addEntry call to the UI thread, where Android requires view
     * changes to happen, and then sleeps briefly. An earlier thread still running is interrupted
     * first.
     */
    void feedMultiple(boolean bMinimalDsply) {
        if (thread != null)
            thread.interrupt();

        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                addEntry(bMinimalDsply);
            }
        };

        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                mContext.runOnUiThread(runnable);

                try {
                    // An interrupt ends this sleep early, and the stack trace is printed.
                    Thread.sleep(505);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    /**
     * Selecting a point needs no action here, because the marker shows its details.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

// *******************************************************************************************
//  Marker Class
// *******************************************************************************************

    class YMarkerView extends MarkerView {

        private LineChart mChart;
        private TextView tvContent;
        private DecimalFormat format;

        /**
         * Inflates the marker layout and ties it to the chart so that it can place itself within
         * the chart's bounds.
         */
        public YMarkerView(LineChart chc, Context context) {
            super(context, R.layout.custom_marker_view);
            this.mChart = chc;

            tvContent = (TextView) findViewById(R.id.tvContent);

            format = new DecimalFormat("###.0");
            setChartView(mChart);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The cast holds for points made by insertToDataSet, whose data is a price object.
            PriceRateSource price= (PriceRateSource) e.getData();

            // Builds four lines: the price, the source name, and the date and time of the rate.
            String sContent=General.getIndianMoneyString((double) e.getY());

            sContent+="\n"+price.mRateSource.getmDisplayedName(LiveChart.this.mContext);
            sContent+="\n"+ DateTimeUtil.getDateMonthLocale(price.rateDate);
            sContent+="\n"+ DateTimeUtil.getTime(price.rateDate);

            tvContent.setText(sContent);
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {

            // The negative offsets centre the marker horizontally over the point and place it
            // above the point.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }
}
