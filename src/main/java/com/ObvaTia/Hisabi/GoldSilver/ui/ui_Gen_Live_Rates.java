/*
 * Drives the live gold and silver rate screen. A Timer set up by initTimer launches a new
 * GetWebLinkConnectAsync on each run. Its background step fetches the URLs of the selected
 * RateSource and an announcement URL, then parses the replies into the shared MetalRateMain
 * object. onPostExecute stores the gold and silver prices through General.SetMetalRate and
 * refreshes the connection label, marquee and price labels on the UI thread. Static fields (the
 * activity, the pause and stop flags, the carat tables) are shared by the instance, its static
 * helpers and the static task, so init must run before onCreateView or any carat lookup.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.DataStructure.MetalRateMain;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.GoldSilverMetalHistory;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.JSONParser;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalHistoryRate;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalPrice;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.RateSource;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.Adapter.HArrayAdapter;
import com.ObvaTia.Hisabi.GoldSilver.util.AppStatus;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.DateTimeUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.ObvaTia.Hisabi.GoldSilver.util.MetalCalcUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.Timer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * One instance serves both the full and the minimal rate layouts. mView points at whichever one is
 * bound, and fetchUiTextData re-reads the label fields from it whenever it changes.
 */
public class ui_Gen_Live_Rates {
    /**
     * Static so the static nested task and the static carat and update helpers can reach the
     * activity; it is null until init runs.
     */
    private static MainActivity mMainview = null;
    View mView;
    /**
     * Start value of the countdown in nextRateSource. With 6, the switch happens on the eighth
     * counted failure, because the check uses the value before the post-decrement.
     */
    private final static int MAX_TIME_OUT_RATE_SOURCE_CHANGE = 6;
    /**
     * Flipped on every update_ui pass, so the update-date label alternates between the Down and
     * UnChanged colours from one refresh to the next.
     */
    private boolean mbDateColorChange = true;
    private ImageView image_connectionStatus;
    private TextView textView_connectionStatus;
    /**
     * Carat key to spinner position. These four carat tables must stay aligned on positions 0 to 4
     * and on the same five keys.
     */
    private static Map<String, Integer> GoldCaratMapString = new HashMap<String, Integer>();
    /**
     * Carat key to the double stored in preferences by storeCaratStringDoubleValue and matched
     * back by GetStringValue.
     */
    private static Map<String, Double> GoldCaratItemsDictionary = new HashMap<String, Double>();
    /**
     * Localized spinner labels in position order; getCaratString reads it by the position from
     * getCaratPosition.
     */
    private static List<String> GoldCaratList = new ArrayList<String>();
    /**
     * Spinner position back to carat key, used when the user picks an entry.
     */
    private SparseArray<String> GoldPosCaratMap = new SparseArray<>();
    /**
     * IsPause is set by onPause, IsPauseForUpdate while UpdateUIJsonParser runs, IsStoppedByUser
     * by StartStopByUser. bgProcess reads all three and returns false when any is set.
     */
    private static boolean IsPause = false, IsPauseForUpdate = false, IsStoppedByUser = false;
    /**
     * Counted down by nextRateSource; it persists across calls and is reset only when a switch
     * happens.
     */
    private static int iTimeOut = MAX_TIME_OUT_RATE_SOURCE_CHANGE;
    /**
     * Most recent task started by the timer; kept so StartStopByUser can cancel it.
     */
    private GetWebLinkConnectAsync mLiveRateTask;
    HArrayAdapter<String> dataAdapter;

    private TextView label_OTHER_1_ITEM_NAME, label_OTHER_1_RECEIVE_PRICE, label_OTHER_1_FINAL_PRICE;
    private TextView label_OTHER_2_ITEM_NAME, label_OTHER_2_RECEIVE_PRICE, label_OTHER_2_FINAL_PRICE;
    private TextView label_OTHER_3_ITEM_NAME, label_OTHER_3_RECEIVE_PRICE;
    private TextView label_Price_Last_updated_Date, label_Price_Current_Metal_Received;

    private TextView label_Gold_3_ItemName, label_Gold_3_Receive_Price, label_Gold_3_Final_Price, label_Gold_3_Carat_Price;
    private TextView label_Silver_2_ItemName, label_Silver_2_Receive_Price, label_Silver_2_Final_Price;

    private Spinner rateSourceSpn;
    /**
     * Null until initTimer, and TimerStart and TimerStop return at once while it is null.
     */
    private Timer tmrBlink = null;
    /**
     * The two inflated layouts that switchToView moves mView between; each stays null until
     * onCreateView receives it.
     */
    private View mLiveRateView, mMinimalDisplayView;
    /**
     * Preference snapshots taken in init; other code here reads PrefUtil directly instead.
     */
    boolean IsCustomerDisplayModeLocal = false, IsCalcAsHomeLocal = false;
    /**
     * Created on the first onCreateView and reused, then rebound to each new view by
     * initDsplChart.
     */
    LiveChart mLiveChart = null;
    public String TAG = ui_Gen_Live_Rates.class.getSimpleName();

    /**
     * Last announcement written to the marquee; updateHighlightConnectionStatus compares against
     * it so the TextView is written only when the text changes.
     */
    private String mOldMarqueeData = "";

    /**
     * Picks the formula used by the SetText and SetHtmlTextSmall overloads that take two
     * MetalPrice values. SetHtmlTextSmall acts only on GoldSilverImportRate and writes nothing for
     * the rest.
     */
    enum eCalcSetText {
        GoldSilverImportRate,
        GetMoneyWithDifferences,
        GoldCaratCalculation,
        GetWithoutGstRate
    }

    /**
     * Initializes the carat lookup tables and the metal rate data.
     *
     * @param mainview Reference from MainActivity
     */
    void init(MainActivity mainview) {
        long lastExecution = DateTime.now().getMillis();
        mMainview = mainview;
        // The map and list are rebuilt, so a repeated init does not add the five labels twice. The
        // dictionary and the position map are reused, but put overwrites the same keys.
        GoldCaratMapString = new HashMap<String, Integer>();
        GoldCaratList = new ArrayList<String>();
        // The add order sets the spinner positions and must match the numbers put into
        // GoldCaratMapString and GoldPosCaratMap below.
        GoldCaratList.add(getResources().getString(R.string.live_rate_18_carat));
        GoldCaratList.add(getResources().getString(R.string.live_rate_21_carat));
        GoldCaratList.add(getResources().getString(R.string.live_rate_22_carat));
        GoldCaratList.add(getResources().getString(R.string.live_rate_23_carat));
        GoldCaratList.add(getResources().getString(R.string.live_rate_916_carat));
        GoldCaratMapString.put("18 Carat", 0);
        GoldCaratMapString.put("21 Carat", 1);
        GoldCaratMapString.put("22 Carat", 2);
        GoldCaratMapString.put("23 Carat", 3);
        GoldCaratMapString.put("916 Hallmark", 4);
        GoldCaratItemsDictionary.put("18 Carat", 18.0);
        GoldCaratItemsDictionary.put("21 Carat", 21.0);
        GoldCaratItemsDictionary.put("22 Carat", 22.0);
        GoldCaratItemsDictionary.put("23 Carat", 23.0);
        GoldCaratItemsDictionary.put("916 Hallmark", 23.18);

        GoldPosCaratMap.put(0, "18 Carat");
        GoldPosCaratMap.put(1, "21 Carat");
        GoldPosCaratMap.put(2, "22 Carat");
        GoldPosCaratMap.put(3, "23 Carat");
        GoldPosCaratMap.put(4, "916 Hallmark");

        IsCustomerDisplayModeLocal = PrefUtil.isMinimalDisplay(mMainview);
        IsCalcAsHomeLocal = PrefUtil.isCalcAsHome(mMainview);

        // Prepares the shared rate object that updateUIMetalPrice, update_ui and the background
        // task all read, so it has to run before any view or timer work.
        MetalRateMain.init(mMainview);

        // Logs how long init took, in milliseconds.
        long timeExecuted = DateTime.now().getMillis() - lastExecution;
        General.ReportInfo("ui_Gen_Live_Rates", "init: Time: Execute: " + timeExecuted + "ms");
    }

    void initTimer() {
        // An AsyncTask instance can be executed only once, so the Runnable builds a fresh task for
        // each run of the timer.
        tmrBlink = new Timer(2000, new Runnable() {
            @Override
            public void run() {
                mLiveRateTask = new GetWebLinkConnectAsync();
                mLiveRateTask.execute();
            }
        });
    }

    public void onPause() {
        // On the calculator display only the save runs. The timer keeps going and IsPause stays
        // false, so onResume will not restart anything.
        if (mMainview.mIsCalcDisplay) {
            General.atPauseSaveToFile(false);
            return;
        }

        // IsPause is set before stopping the timer so a task already in flight gets false from
        // bgProcess and skips UpdateArrJsonParserAsync.
        IsPause = true;
        TimerStop();
        General.atPauseSaveToFile(false);
        General.ReportInfo(TAG, "onPause: Timer is Paused in MainActivity");
    }

    public void onResume() {
        // Restarts only after a pause that onPause actually applied. TimerStart still leaves the
        // timer stopped if the user stopped it.
        if (IsPause) {
            IsPause = false;

            TimerStart();
            General.ReportInfo(TAG, "onPause: Timer is Resume in MainActivity");
        }
    }

    void onCreateView(final View view, boolean IsMinimalDisplay) {
        mView = view;
        // Clearing the cached text makes the next tick see a change and write the announcement
        // into the new view's marquee.
        mOldMarqueeData = ""; // The new view's marquee gets the announcement on the next tick.
        // The flag files this view into the minimal or the full slot, and switchToView later
        // chooses between the two slots.
        if (IsMinimalDisplay) {
            mMinimalDisplayView = mView;
        } else {
            mLiveRateView = mView;
        }

        final Spinner listCaratspinner = (Spinner) mView.findViewById(R.id.GoldCaratSpinner);
        rateSourceSpn = (Spinner) mView.findViewById(R.id.RateSourceSpinner);
        final TextView marqueeTextView = (TextView) mView.findViewById(R.id.TextView03_marquee);

        // A TextView scrolls its marquee only while selected.
        marqueeTextView.setSelected(true);

        if (mLiveChart == null) {
            mLiveChart = new LiveChart();
            mLiveChart.onCreate(mMainview);
        }

        mLiveChart.initDsplChart(mView, IsMinimalDisplay);

        // The carat spinner may be absent from a layout, in which case findViewById returns null
        // and the carat selection is skipped.
        if (listCaratspinner != null) {
            listCaratspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                    // Stopping and restarting the timer around the refresh also rewrites the
                    // connection label, first as STOPUSER and then as the restarted status.
                    TimerStop();
                    storeCaratStringDoubleValue(position);
                    mMainview.mMetalHistoryListAdptr.updateResults();
                    updateUIMetalPrice();
                    TimerStart();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {
                }
            });
            HArrayAdapter<String> adapter = new HArrayAdapter<>(mMainview, R.layout.spinner_item, GoldCaratList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            listCaratspinner.setAdapter(adapter);
            // Restores the saved carat. getCaratPosition also stores the default key on first run,
            // when no valid key is saved.
            listCaratspinner.setSelection(getCaratPosition(), true);
        }

        if (rateSourceSpn != null) {
            rateSourceSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                    // A change of source persists the index and redraws prices through
                    // changeRateSource.
                    changeRateSource(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {
                }
            });

            dataAdapter = new HArrayAdapter<>(mMainview, R.layout.spinner_item, RateSource.getSourceList());
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rateSourceSpn.setAdapter(dataAdapter);
            // LoadSettings returns the saved source index, so the spinner opens on the last chosen
            // source.
            rateSourceSpn.setSelection(RateSource.LoadSettings(mMainview), true);
        }
        // The label and status view fields must be bound before the status and price refreshes
        // below, which write into them.
        fetchUiTextData();
        updateConnectionStatus();
        updateUIMetalPrice();

        // The first fetch comes from the timer, so the rates shown here are whatever MetalRateMain
        // already holds.
        TimerStart(); //Activate the calling of the Server for getting rates on a backend job.

        if (mLiveChart != null) {
            // The chart is fed only when rate data exists; otherwise the error is logged and the
            // chart stays empty.
            if (MetalRateMain.getMainMetalRateObject().MetalArray.size() == 0) {
                General.ReportError("Metal Data is not available to update.");
            } else
                mLiveChart.feedMultiple(IsMinimalDisplay);
        }
    }

    private void nextRateSource() {
        final AppStatus.eNetworkStatus conenctionStatus = AppStatus.getInstance().getNetworkStatus();
        // Only PARSINGERROR and URLSERVERDOWN count down. The two cases listed as break, and any
        // status not listed, leave the counter untouched, so a success does not reset it.
        switch (conenctionStatus) {
            case NWDISCONNECTED:
            case NWCONNECTED:
                break;
            case PARSINGERROR:
            case URLSERVERDOWN:
                //So the URL is not able to reach, so set the next rate source.
                if ((iTimeOut--) < 0) {
                    iTimeOut = MAX_TIME_OUT_RATE_SOURCE_CHANGE;
                    final int rateSourceIndex = RateSource.setNextRateSource();
                    if (rateSourceSpn != null) {
                        // Selecting the new index in the spinner fires its listener, which calls
                        // changeRateSource.
                        rateSourceSpn.setSelection(rateSourceIndex);
                    }
                    // Saved here as well, so the switch is kept when no rate source spinner is
                    // bound.
                    RateSource.SaveSettings(mMainview, rateSourceIndex);
                }
                break;
        }
    }

    private void changeRateSource(int position) {
        // The new index is saved while the timer is stopped, and the timer restarts after the
        // prices have been redrawn.
        TimerStop();
        RateSource.SaveSettings(mMainview, position);
        mMainview.mMetalHistoryListAdptr.updateResults();
        updateUIMetalPrice();
        TimerStart();
    }

    private String getScrollResText() {
        return getResources().getString(R.string.scrollText);
    }

    /**
     * Expects two lines, each a language code, a comma, a space and the text. For "en, Market
     * closed\ngu, X" in English it returns "Market closed". A missing line, an extra ", " inside
     * the text, an unmatched code or a language other than English and Gujarati each fall back to
     * the scroll string resource.
     */
    private String getMarqueeAnnouncement() {
        if (Common.sRepliedData == null)
            return getScrollResText();
        else if (Common.sRepliedData.isEmpty())
            return getScrollResText();

        String[] langDelimiter = Common.sRepliedData.split("\n");

        if (langDelimiter.length != 2) {
            return getScrollResText();
        }

        String[] engLangDelimiter = langDelimiter[0].split(", ");
        String[] gujLangDelimiter = langDelimiter[1].split(", ");

        if (engLangDelimiter.length != 2) {
            return getScrollResText();
        }

        if (gujLangDelimiter.length != 2) {
            return getScrollResText();
        }

        String enResult = "";
        String guResult = "";

        // The code is lowercased first, so "EN" also matches.
        if (engLangDelimiter[0].toLowerCase().equals("en")) {
            enResult = engLangDelimiter[1];
        }

        if (gujLangDelimiter[0].toLowerCase().equals("gu")) {
            guResult = gujLangDelimiter[1];
        }

        String displayText = "";

        // Any other app language leaves displayText empty, which leads to the fallback below.
        if (LocaleHelper.getLanguages() == LocaleHelper.AppLangConstants.English) {
            displayText = enResult;
        } else if (LocaleHelper.getLanguages() == LocaleHelper.AppLangConstants.GUJARATI) {
            displayText = guResult;
        }

        if (displayText.isEmpty()) {
            return getScrollResText();
        }

        return displayText;
    }

    public void updateConnectionStatus() {
        final AppStatus.eNetworkStatus conenctionStatus = AppStatus.getInstance().getNetworkStatus();
        updateConnectionStatus(conenctionStatus);
    }

    public void updateHighlightConnectionStatus() {
        // With no bound view there is no marquee to update.
        if (mView == null)
            return;
        String newData = getMarqueeAnnouncement();

        if (!mOldMarqueeData.equals(newData)) {
            mOldMarqueeData = newData;
            CustomTextView marqueeText;
            marqueeText = (CustomTextView) mView.findViewById(R.id.TextView03_marquee);

            // The text is fetched again rather than reusing newData; both come from the same
            // sRepliedData.
            marqueeText.setText(getMarqueeAnnouncement());
        }
    }

    /**
     * Does nothing until a rate screen has bound its views (a MainActivity recreated on another
     * screen resumes its timer first). Ends with nextRateSource, so every status refresh,
     * including those from TimerStart and TimerStop, counts toward a rate source switch.
     */
    public void updateConnectionStatus(AppStatus.eNetworkStatus conenctionStatus) {
        if (mView == null)
            return;
        switch (conenctionStatus) {
            case PARSINGERROR:
                // PARSINGERROR and URLSERVERDOWN share the light red colour, NWDISCONNECTED uses a
                // darker red, and NWCONNECTED and STOPUSER share yellow.
                image_connectionStatus.setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.material_red_300));
                textView_connectionStatus.setText(getResources().getString(R.string.conn_parsing_error));
                break;
            case URLSERVERDOWN:
                image_connectionStatus.setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.material_red_300));
                textView_connectionStatus.setText(getResources().getString(R.string.conn_server_down));
                break;
            case NWDISCONNECTED:
                image_connectionStatus.setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.material_red_600));
                textView_connectionStatus.setText(getResources().getString(R.string.conn_not_connected));
                break;
            case URLCONNECTED:
                image_connectionStatus.setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.material_green_600));
                textView_connectionStatus.setText(getResources().getString(R.string.conn_connected));
                break;
            case NWCONNECTED:
                image_connectionStatus.setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.material_yellow_600));
                textView_connectionStatus.setText(getResources().getString(R.string.conn_trying_to_nw));
                break;
            case STOPUSER:
                image_connectionStatus.setColorFilter(ContextCompat.getColor(mView.getContext(), R.color.material_yellow_600));
                textView_connectionStatus.setText(getResources().getString(R.string.conn_stop_user));
                break;
        }
        nextRateSource();
    }

    //Updating UI with a new set of data recently arrived
    void updateUIMetalPrice() {
        // Both the activity and a bound view are needed, because the labels and resources come
        // from them.
        if (mMainview == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        // An empty rate array means nothing has been parsed or loaded yet.
        if (MetalRateMain.getMainMetalRateObject().MetalArray.size() == 0) {
            General.ReportError("Metal Data is not available to update.");
            return;
        }
        RateSource mRateSource = MetalRateMain.getMainMetalRateObject().mRateSource;
        // The refresh is skipped when the current source's isNotInRange rejects the array size, so
        // the indexed reads in update_ui are not reached.
        if (mRateSource.isNotInRange(MetalRateMain.getMainMetalRateObject().MetalArray.size()))
            return;

        // The full-data summary appears only in the full layout. It uses the colour flag before
        // update_ui flips it, so it blinks in step with the date label.
        if (!PrefUtil.isMinimalDisplay(mMainview)) {
            if (label_Price_Current_Metal_Received != null) {
                Common.SetHtmlText(label_Price_Current_Metal_Received,
                        MetalRateMain.getMainMetalRateObject().getJsonStringInfo().GetMetalCustomHtmlString(
                                Common.getColorChange(mMainview, mbDateColorChange), mMainview, MetalRateMain.getMainMetalRateObject().MetalArray));
            }
        }

        update_ui(mRateSource,
                label_Price_Last_updated_Date,
                label_OTHER_1_ITEM_NAME,
                label_OTHER_1_RECEIVE_PRICE,
                label_OTHER_1_FINAL_PRICE,
                label_OTHER_2_ITEM_NAME,
                label_OTHER_2_RECEIVE_PRICE,
                label_OTHER_2_FINAL_PRICE,
                label_OTHER_3_ITEM_NAME,
                label_OTHER_3_RECEIVE_PRICE,
                label_Gold_3_ItemName,
                label_Gold_3_Receive_Price,
                label_Gold_3_Final_Price,
                label_Gold_3_Carat_Price,
                label_Silver_2_ItemName,
                label_Silver_2_Receive_Price,
                label_Silver_2_Final_Price);
        // Looked up on the activity rather than on mView. GetFirstMetalHistoryShortString also
        // shows or hides the card around it.
        TextView label_text_metal_histories = (TextView) mMainview.findViewById(R.id.label_Main_Metal_Histories);
        if (label_text_metal_histories != null) {
            Common.SetHtmlText(label_text_metal_histories, "" + GetFirstMetalHistoryShortString());
        }
    }

    private void update_ui(RateSource mRateSource, TextView label_Price_Last_updated_Date,
                           TextView label_OTHER_1_ITEM_NAME, TextView label_OTHER_1_RECEIVE_PRICE,
                           TextView label_OTHER_1_FINAL_PRICE,
                           TextView label_OTHER_2_ITEM_NAME, TextView label_OTHER_2_RECEIVE_PRICE,
                           TextView label_OTHER_2_FINAL_PRICE,
                           TextView label_OTHER_3_ITEM_NAME, TextView label_OTHER_3_RECEIVE_PRICE,
                           TextView label_Gold_3_ItemName, TextView label_Gold_3_Receive_Price,
                           TextView label_Gold_3_Final_Price, TextView label_Gold_3_Carat_Price,
                           TextView label_Silver_2_ItemName, TextView label_Silver_2_Receive_Price,
                           TextView label_Silver_2_Final_Price) {
        // The date is written first and the flag flipped right after, so consecutive refreshes
        // alternate the date colour.
        SetText(label_Price_Last_updated_Date, MetalRateMain.getMainMetalRateObject().MetalUpdateDate, mbDateColorChange);
        mbDateColorChange = !mbDateColorChange;

        // The price indexes come from the source recorded in the first MetalPrice, not from the
        // mRateSource parameter, which is used here only for city names.
        RateSource mSourceName = MetalRateMain.getMainMetalRateObject().MetalArray.get(0).mSourceName;

        MetalPrice mRateForGoldUsd = MetalRateMain.getMainMetalRateObject().MetalArray.get(mSourceName.getmRateGoldUsd());
        MetalPrice mRateForSilverUsd = MetalRateMain.getMainMetalRateObject().MetalArray.get(mSourceName.getmRateSilverUsd());
        MetalPrice mRateForUsdInr = MetalRateMain.getMainMetalRateObject().MetalArray.get(mSourceName.getmRateUsdInr());

        MetalPrice mRateForGold = MetalRateMain.getMainMetalRateObject().MetalArray.get(mSourceName.getmRateGoldIndex());
        MetalPrice mRateForSilver = MetalRateMain.getMainMetalRateObject().MetalArray.get(mSourceName.getmRateSilverIndex());

        SetText(label_OTHER_1_ITEM_NAME, R.string.live_rate_Gold_Usd);
        SetText(label_OTHER_1_RECEIVE_PRICE, mRateForGoldUsd, true);
        // true marks gold for the import-rate formula; the silver row below passes false.
        SetHtmlTextSmall(label_OTHER_1_FINAL_PRICE, mRateForGoldUsd, mRateForUsdInr, true, eCalcSetText.GoldSilverImportRate);

        SetText(label_OTHER_2_ITEM_NAME, R.string.live_rate_Silver_Usd);
        SetText(label_OTHER_2_RECEIVE_PRICE, mRateForSilverUsd, true);
        SetHtmlTextSmall(label_OTHER_2_FINAL_PRICE, mRateForSilverUsd, mRateForUsdInr, false, eCalcSetText.GoldSilverImportRate);

        SetText(label_OTHER_3_ITEM_NAME, R.string.live_rate_usdinr);
        // The USD/INR row shows the received price with a small caption from the string resource.
        SetHtmlTextSmall(label_OTHER_3_RECEIVE_PRICE, mRateForUsdInr, R.string.live_rate_usdinr_value);

        Common.SetHtmlText(label_Gold_3_ItemName, getResources().getString(R.string.live_rate_gold) + " <small>" + mRateSource.getCityName(mMainview) + "</small>");
        // GoldCaratCalculation adds the gold difference itself, so the carat price takes the received rate.
        final MetalPrice mRateForGoldCarat = mRateForGold;
        if (PrefUtil.isMinimalDisplay(mMainview)) {
            // In minimal display the other prices shown below are replaced by GetMoneyWithDiffDouble
            // results, with true for gold and false for silver.
            mRateForGold = new MetalPrice(mRateForGold, General.GetMoneyWithDiffDouble(mMainview, mRateForGold.dReceivedPrice, true));
            mRateForSilver = new MetalPrice(mRateForSilver, General.GetMoneyWithDiffDouble(mMainview, mRateForSilver.dReceivedPrice, false));
        }

        SetText(label_Gold_3_Receive_Price, mRateForGold, false);
        // Both final-price rows show General.GetWithoutGSTRate of the received price, which in
        // minimal display is the adjusted price built above.
        SetText(label_Gold_3_Final_Price, mRateForGold, null, true, eCalcSetText.GetWithoutGstRate);
        SetText(label_Gold_3_Carat_Price, mRateForGoldCarat, null, true, eCalcSetText.GoldCaratCalculation);

        // The Mumbai source labels silver with the Mumbai city string; any other source uses its
        // own getCityName.
        if (mRateSource.getMiSourceIndex() == RateSource.getRateSource(RateSource.eRateSourceName.SpnMumbai).getMiSourceIndex()) {
            Common.SetHtmlText(label_Silver_2_ItemName, getResources().getString(R.string.live_rate_silver) +
                    " <small>" + getResources().getString(R.string.city_mumbai) + "</small>");
        } else {
            Common.SetHtmlText(label_Silver_2_ItemName, getResources().getString(R.string.live_rate_silver) + " <small>" + mRateSource.getCityName(mMainview) + "</small>");
        }
        SetText(label_Silver_2_Receive_Price, mRateForSilver, false);
        SetText(label_Silver_2_Final_Price, mRateForSilver, null, false, eCalcSetText.GetWithoutGstRate);

        if (mLiveChart != null) {
            // The chart gets its values after the labels, on the same pass.
            mLiveChart.updateGoldSilverValue(mView, PrefUtil.isMinimalDisplay(mMainview));
        }
    }

    void switchToView() {
        if (mView == null) {
            return;
        }

        // In minimal display with another view bound, mView moves to the minimal layout if it has
        // been inflated. It returns in either case, leaving mView unchanged when the minimal
        // layout does not exist.
        if (PrefUtil.isMinimalDisplay(mMainview)) {
            if (mView != mMinimalDisplayView) {
                if (mMinimalDisplayView != null) {
                    mView = mMinimalDisplayView;
                    // The label fields must be re-read from the new view, or later updates would
                    // keep writing into the previous layout.
                    fetchUiTextData();
                    General.ReportInfo(ui_Gen_Live_Rates.class.getSimpleName(), "Switch to Minimal Display.");
                }
                return;
            }
        }

        if (mLiveRateView != null) {
            // Rebinding the fields follows for the same reason as in the minimal branch.
            mView = mLiveRateView;
            fetchUiTextData();
            General.ReportInfo(ui_Gen_Live_Rates.class.getSimpleName(), "Switch to Live Rate.");
        }
    }

    private void storeCaratStringDoubleValue(int position) {
        // SparseArray.get returns null for an unmapped position, and the String overload then
        // stores the default key.
        storeCaratStringDoubleValue(GoldPosCaratMap.get(position));
    }

    public static String getCaratString() {
        // The localized label at the saved position, such as the "22 Carat" label when that key is
        // saved.
        return GoldCaratList.get(getCaratPosition());
    }

    /**
     * Static and based on the application instance, so it works without a bound view but needs the
     * tables filled by init.
     */
    private static int getCaratPosition() {
        String stringCaratValue = PrefUtil.getCaratStringValue(HisabiRateApp.getInstance());
        // An unknown saved key, including the first run with nothing saved, is replaced by the
        // default key, whose position is returned.
        if (GoldCaratItemsDictionary.get(stringCaratValue) == null) {
            //So it's first time, setting the Carat value...
            storeCaratStringDoubleValue(PrefUtil.mDefaultGoldCaratValue);
            return GoldCaratMapString.get(PrefUtil.mDefaultGoldCaratValue);
        } else {
            return GoldCaratMapString.get(stringCaratValue);
        }
    }

    /**
     * An unknown key stores the default key. The key is then read back, so the stored double
     * always matches the persisted key, e.g. "22 Carat" gives 22.0.
     */
    private static void storeCaratStringDoubleValue(String caratKey) {
        if ((GoldCaratItemsDictionary.get(caratKey)) == null) {
            PrefUtil.setCaratStringValue(HisabiRateApp.getInstance(), PrefUtil.mDefaultGoldCaratValue);
        } else {
            PrefUtil.setCaratStringValue(HisabiRateApp.getInstance(), caratKey);
        }
        // Reading the key back from preferences makes the double follow what was actually
        // persisted, default included.
        String stringCaratValue = PrefUtil.getCaratStringValue(HisabiRateApp.getAppContext());
        if (GoldCaratItemsDictionary.get(stringCaratValue) == null) {
            // Used only if even the persisted key is missing from the dictionary.
            PrefUtil.setCaratDoubleValue(HisabiRateApp.getInstance(), PrefUtil.mDefaultCaratValue);
        } else {
            PrefUtil.setCaratDoubleValue(HisabiRateApp.getInstance(), GoldCaratItemsDictionary.get(stringCaratValue));
        }
    }

    /**
     * Reverse lookup with a 0.01 tolerance: 22.004 gives "22 Carat", and 19.0 gives "". The stored
     * values are at least 0.18 apart, so at most one key can match and the HashMap order does not
     * matter.
     */
    String GetStringValue(double value) {
        for (Map.Entry<String, Double> entry : GoldCaratItemsDictionary.entrySet()) {
            if (Math.abs(entry.getValue() - value) < 0.01) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Each SetText and SetHtmlTextSmall overload ignores a null TextView, so labels missing from a
     * layout are skipped.
     */
    private void SetText(TextView mTextBox, int ResId) {
        if (mTextBox == null)
            return;
        mTextBox.setText(getResources().getString(ResId));
    }

    private void SetText(TextView mTextBox, String Str) {
        if (mTextBox == null)
            return;

        mTextBox.setText(Str);
    }

    /**
     * bColorChange true paints with the Down colour and false with UnChanged, always as a changed
     * value.
     */
    private void SetText(TextView mTextBox, String Str, boolean bColorChange) {
        if (mTextBox == null)
            return;

        mTextBox.setText(Str);

        if (bColorChange)
            SetTextColor(true, MetalPrice.ePriceType.Down, mTextBox);
        else
            SetTextColor(true, MetalPrice.ePriceType.UnChanged, mTextBox);

    }

    private void SetText(TextView mTextBox, Date date, boolean bColorChange) {
        if (mTextBox == null)
            return;

        // The Date is formatted by DateTimeUtil.GetTodayDateTime before display.
        mTextBox.setText(DateTimeUtil.GetTodayDateTime(date));

        if (bColorChange)
            SetTextColor(true, MetalPrice.ePriceType.Down, mTextBox);
        else
            SetTextColor(true, MetalPrice.ePriceType.UnChanged, mTextBox);

    }

    private void SetText(TextView mTextBox, String Str, MetalPrice.ePriceType ePriceType, boolean IsValueChanged) {
        if (mTextBox == null) {
            return;
        }
        mTextBox.setText(Str);
        SetTextColor(IsValueChanged, ePriceType, mTextBox);
    }

    private void SetText(TextView mTextBox, MetalPrice mMetalPrice, boolean IsDollar) {
        if (mTextBox == null)
            return;
        // IsDollar picks US money formatting for the USD rows and Indian formatting for the rupee
        // rows; both use the received price.
        if (IsDollar)
            mTextBox.setText(General.getUSMoneyString(mMetalPrice.dReceivedPrice));
        else
            mTextBox.setText(General.getIndianMoneyString(mMetalPrice.dReceivedPrice));

        // The colour follows the price's own change flag and direction.
        SetTextColor(mMetalPrice.IsValueChanged, mMetalPrice.priceInfo, mTextBox);

    }

    private void SetHtmlTextSmall(TextView mTextBox, MetalPrice mMetalPrice, int UsdEqualToText) {
        if (mTextBox == null)
            return;

        // Only the value is wrapped in the colour font tag; the caption after it stays in small,
        // uncoloured text.
        String strFinalValueTxt = Common.getHtmlFontColorString(MetalPrice.getUpDownColor(mMainview, mMetalPrice.IsValueChanged, mMetalPrice.priceInfo)) +
                General.getIndianMoneyString(mMetalPrice.dReceivedPrice) + "</font> <small>" + (getResources().getString(UsdEqualToText)) + "</small>";

        Common.SetHtmlText(mTextBox, strFinalValueTxt);
    }

    /**
     * Has no null check of its own and relies on the callers' checks.
     */
    private void SetTextColor(boolean IsValueChanged, MetalPrice.ePriceType priceInfo, TextView mTextBox) {
        mTextBox.setTextColor(MetalPrice.getUpDownColor(mMainview, IsValueChanged, priceInfo));
    }

    Resources getResources() {
        // Depends on the static mMainview, so any call before init fails.
        return mMainview.getResources();
    }

    private void SetHtmlTextSmall(TextView mTextBox, MetalPrice dMetalValue, MetalPrice dUsdInr, boolean IsGold, eCalcSetText eCalcSetText) {
        if (mTextBox == null)
            return;
        switch (eCalcSetText) {
            case GoldSilverImportRate:
                // Highlighted if either the metal price or the USD/INR rate changed, but the up or
                // down colour follows the USD/INR direction.
                final String strFinalValueTxt = Common.getHtmlFontColorString(
                        MetalPrice.getUpDownColor(mMainview, (dMetalValue.IsValueChanged || dUsdInr.IsValueChanged), dUsdInr.priceInfo)) +
                        PrefUtil.GoldSilverImportRate(mMainview, dMetalValue.dReceivedPrice, dUsdInr.dReceivedPrice, IsGold) + "</font><small>(" + Common.getResString(mMainview, R.string.live_rate_with_import_duty) + ")</small>";
                Common.SetHtmlText(mTextBox, strFinalValueTxt);
                break;
        }
    }

    /**
     * GoldSilverImportRate reads dUsdInr, so that case needs it non-null. The other cases use only
     * the metal price.
     */
    private void SetText(TextView mTextBox, MetalPrice dMetalValue, MetalPrice dUsdInr, boolean IsGold, eCalcSetText eCalcSetText) {
        if (mTextBox == null)
            return;
        switch (eCalcSetText) {
            case GoldSilverImportRate:
                Common.SetHtmlText(mTextBox,
                        PrefUtil.GoldSilverImportRate(mMainview, dMetalValue.dReceivedPrice, dUsdInr.dReceivedPrice, IsGold) +
                                " (<small>" + Common.getResString(mMainview, R.string.live_rate_with_import_duty) + "</small>)");
                break;
            case GetMoneyWithDifferences:
                mTextBox.setText(General.GetMoneyWithDifferences(mMainview,dMetalValue.dReceivedPrice, IsGold));
                break;
            case GoldCaratCalculation:
                mTextBox.setText(MetalCalcUtil.GoldCaratCalculation(mMainview, dMetalValue.dReceivedPrice));
                break;
            case GetWithoutGstRate:
                mTextBox.setText(General.GetWithoutGSTRate(dMetalValue.dReceivedPrice));
                break;
        }

        // With a USD/INR value, a change in either input marks the text as changed; the colour
        // direction always comes from the metal price.
        if (dUsdInr != null) {
            SetTextColor((dMetalValue.IsValueChanged || dUsdInr.IsValueChanged), dMetalValue.priceInfo, mTextBox);
        } else {
            SetTextColor(dMetalValue.IsValueChanged, dMetalValue.priceInfo, mTextBox);
        }
    }


    /**
     * Every label, the status image and the status text are re-resolved from mView. Any id missing
     * from the layout leaves its field null.
     */
    private void fetchUiTextData() {
        label_OTHER_1_ITEM_NAME = (TextView) mView.findViewById(R.id.label_OTHER_1_ITEM_NAME);
        label_OTHER_1_RECEIVE_PRICE = (TextView) mView.findViewById(R.id.label_OTHER_1_RECEIVE_PRICE);
        label_OTHER_1_FINAL_PRICE = (TextView) mView.findViewById(R.id.label_OTHER_1_FINAL_PRICE);

        label_OTHER_2_ITEM_NAME = (TextView) mView.findViewById(R.id.label_OTHER_2_ITEM_NAME);
        label_OTHER_2_RECEIVE_PRICE = (TextView) mView.findViewById(R.id.label_OTHER_2_RECEIVE_PRICE);
        label_OTHER_2_FINAL_PRICE = (TextView) mView.findViewById(R.id.label_OTHER_2_FINAL_PRICE);

        label_OTHER_3_ITEM_NAME = (TextView) mView.findViewById(R.id.label_OTHER_3_ITEM_NAME);
        label_OTHER_3_RECEIVE_PRICE = (TextView) mView.findViewById(R.id.label_OTHER_3_RECEIVE_PRICE);

        label_Gold_3_ItemName = (TextView) mView.findViewById(R.id.label_Gold_3_ItemName);
        label_Gold_3_Receive_Price = (TextView) mView.findViewById(R.id.label_Gold_3_Receive_Price);
        label_Gold_3_Final_Price = (TextView) mView.findViewById(R.id.label_Gold_3_Final_Price);
        label_Gold_3_Carat_Price = (TextView) mView.findViewById(R.id.label_Gold_3_Carat_Price);

        label_Silver_2_ItemName = (TextView) mView.findViewById(R.id.label_Silver_2_ItemName);
        label_Silver_2_Receive_Price = (TextView) mView.findViewById(R.id.label_Silver_2_Receive_Price);
        label_Silver_2_Final_Price = (TextView) mView.findViewById(R.id.label_Silver_2_Final_Price);

        label_Price_Last_updated_Date = (TextView) mView.findViewById(R.id.live_price_time);
        label_Price_Current_Metal_Received = (TextView) mView.findViewById(R.id.label_Current_Metal_Received);

        image_connectionStatus = (ImageView) mView.findViewById(R.id.live_chart_connection_image);
        textView_connectionStatus = (TextView) mView.findViewById(R.id.live_chart_connection_text);
    }

    public void TimerStart() {
        if (tmrBlink == null)
            return;

        // The timer stays stopped after a user stop and is not started twice. The status reset and
        // label refresh below run either way.
        if ((!IsStoppedByUser) && (!tmrBlink.getIsTicking())) {
            tmrBlink.start();
        }
        // AppStatus.setBothNwStatus sets both statuses before the label is redrawn, and that
        // redraw also counts in nextRateSource.
        AppStatus.getInstance().setBothNwStatus();
        updateConnectionStatus();
    }

    public void TimerStop() {
        if (tmrBlink == null) {
            return;
        }

        if (tmrBlink.getIsTicking()) {
            tmrBlink.stop();
        }
        // Both statuses become STOPUSER, which the label shows and nextRateSource does not count.
        AppStatus.getInstance().updateBothNwStatus(AppStatus.eNetworkStatus.STOPUSER);
        updateConnectionStatus();
    }

    public void StartStopByUser(boolean IsStop) {
        if (IsStop) {
            // Stopping the timer prevents new tasks. cancel(true) interrupts the one in flight,
            // and AsyncTask then skips its onPostExecute.
            TimerStop();
            if (mLiveRateTask != null) {
                mLiveRateTask.cancel(true);
            }
            General.atPauseSaveToFile(false);
            // The flag is set only after TimerStop, and cleared before TimerStart on restart,
            // because TimerStart refuses to start the timer while it is set.
            IsStoppedByUser = true;
        } else {
            IsStoppedByUser = false;
            TimerStart();
        }
    }

    public boolean IsStartTimer() {
        // Before initTimer there is no timer, so the user's choice stands in for its state.
        if (tmrBlink == null)
            return !IsStoppedByUser;

        return tmrBlink.getIsTicking();
    }

    public String GetMetalHistoriesShortString() {
        // Returns "" when there is no history dictionary. Otherwise the HTML of each non-null
        // entry is joined in the map's iteration order.
        if (General.GoldSortedDictionary == null)
            return "";

        StringBuilder mStringBuilder = new StringBuilder();
        for (Map.Entry<Date, GoldSilverMetalHistory> entry : General.GoldSortedDictionary.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            mStringBuilder.append(GetMetalHistoriesShortString(entry.getValue()));
        }
        return mStringBuilder.toString();
    }

    private GoldSilverMetalHistory getTodayGoldSilverMetalHistory() {
        if (General.GoldSilverMetalDictionary == null)
            return null;

        if (General.GoldSilverMetalDictionary.size() == 0)
            return null;

        // Today's date is formatted into the string form used as the dictionary's key.
        String mStrTodayDate = DateTimeUtil.getDate(DateTimeUtil.getTodayDate());
        if (General.GoldSilverMetalDictionary.containsKey(mStrTodayDate))
            return General.GoldSilverMetalDictionary.get(mStrTodayDate);
        else
            return null;
    }

    private String GetFirstMetalHistoryShortString() {
        final String strTodayHistory = GetMetalHistoriesShortString(getTodayGoldSilverMetalHistory());
        // The history card is hidden when today has no entry and shown again when one appears.
        if (strTodayHistory.isEmpty())
            mMainview.findViewById(R.id.cardView_Main_Metal_Histories).setVisibility(View.GONE);
        else
            mMainview.findViewById(R.id.cardView_Main_Metal_Histories).setVisibility(View.VISIBLE);

        return strTodayHistory;
    }

    private String GetMetalHistoriesShortString(GoldSilverMetalHistory mGoldSilverMetalHistory) {
        if (mGoldSilverMetalHistory == null) {
            return "";
        }

        // The HTML is built with the bound view's context, so no view means no text.
        if (mView == null)
            return "";

        return mGoldSilverMetalHistory.getHtmlString(mView.getContext(), false);
    }

    public String GetMetalHistoriesFullString(Map<String, MetalHistoryRate> mMetalHistoryRateMap) {
        StringBuilder mStringBuilder = new StringBuilder();
        int i = 1;
        // Debug listing numbered from 1, for example "Key 1: <key>" followed by the value's
        // toString on the next line.
        for (Map.Entry<String, MetalHistoryRate> entry : mMetalHistoryRateMap.entrySet()) {
            mStringBuilder.append("Key ").append(i++).append(": ").append(entry.getKey()).append("\n").append(entry.getValue().toString()).append("\n");
        }
        return mStringBuilder.toString();
    }

    private String MetalPriceToString(ArrayList<MetalPrice> arrayList) {
        String s = "";
        // Each item is framed by two star lines. An exception, such as a null list, is logged and
        // the text built so far is returned.
        try {
            for (MetalPrice item : arrayList) {
                s += "\n*************************************";
                s += item.toString();
                s += "\n*************************************";
            }
        } catch (Exception e) {
            General.ReportError(e.getMessage());
        }
        return s;
    }

    /**
     * Called from onPostExecute on the main thread. It stores rates only after a successful parse
     * and only while not paused.
     */
    private static void UpdateArrJsonParserAsync(final boolean bSuccessfulParse) {
        if (bSuccessfulParse) {
            if (IsPause)
                return;

            if (MetalRateMain.getMainMetalRateObject().MetalArray.isEmpty()) {
                General.ReportError("Size of Metal Array is Zero." + "bSuccessfulParse=" + bSuccessfulParse + ", IsPause=" + IsPause);
                return;
            }

            RateSource mRateSource = MetalRateMain.getMainMetalRateObject().mRateSource;
            // The gold and silver received prices are taken at the indexes of the source held in
            // MetalRateMain.
            General.SetMetalRate(mMainview, mRateSource,
                                    MetalRateMain.getMainMetalRateObject().MetalUpdateDate,
                                    MetalRateMain.getMainMetalRateObject().mJsonString,
                                    MetalRateMain.getMainMetalRateObject().MetalArray.get(mRateSource.getmRateGoldIndex()).dReceivedPrice,
                                    MetalRateMain.getMainMetalRateObject().MetalArray.get(mRateSource.getmRateSilverIndex()).dReceivedPrice);

            // Below 5 history entries the save runs with false on every success. From 5 on, it
            // runs with true only when General.IsDbFileExist reports no file.
            if (General.GoldSortedDictionary.size() < 5) {
                General.atPauseSaveToFile(false);
            } else {
                if (!General.IsDbFileExist()) {
                    //If Files are not existed, right now! save it.
                    General.atPauseSaveToFile(true);
                }
            }
        }
    }

    private static void UpdateUIJsonParser(final boolean bSuccessfulParse, AppStatus.eNetworkStatus iNetworkStatus) {
        // Set for the whole UI update, so a task whose bgProcess starts meanwhile returns false
        // instead of fetching.
        IsPauseForUpdate = true;
        long lastExecution = DateTime.now().getMillis();
        // Status and marquee are refreshed on failure too, but only while the Live Rate screen is
        // selected. Calls go through mMainview.mLiveRateObj because this method is static.
        if (MainActivity.mSelectedNavItemId == R.id.nav_Live_Rate) {
            mMainview.mLiveRateObj.updateConnectionStatus(iNetworkStatus);
            mMainview.mLiveRateObj.updateHighlightConnectionStatus();
        }
        // Prices are redrawn only after a successful parse, when not paused and not on the
        // calculator display, and only for the Live Rate or Metal History screen.
        if (bSuccessfulParse) {
            if (!IsPause) {
                if (!mMainview.mIsCalcDisplay) {
                    if (MainActivity.mSelectedNavItemId == R.id.nav_Live_Rate) {
                        mMainview.mLiveRateObj.updateUIMetalPrice();
                    }
                    else if (MainActivity.mSelectedNavItemId == R.id.nav_metal_History_Rate) {
                        mMainview.metalHistoryUI.updateUIMetalPrice();
                        mMainview.mMetalHistoryListAdptr.updateResults();
                    }
                }
            }
        }
        long timeExecuted = DateTime.now().getMillis() - lastExecution;
        General.ReportInfo("ui_Gen_Live_Rate", "UpdateUIJsonParser:: Execution time: " + timeExecuted + "ms");
        IsPauseForUpdate = false;
    }

    public void updateData() {
    }

    /**
     * Static, so it holds no reference to an outer instance and reaches the screen only through
     * the static mMainview.
     */
    static class GetWebLinkConnectAsync extends AsyncTask<String, String, Boolean> {

        JSONParser jsonParser = new JSONParser();

        public GetWebLinkConnectAsync() {
        }

        @Override
        protected void onPreExecute() {
            if (mMainview == null) {
            }
        }

        /**
         * Maps a null or empty string to "No", and returns any other string unchanged.
         */
        private String getString(String data) {
            if (data == null)
                return "No";
            else if (data.isEmpty())
                return "No";
            return data;
        }

        private Boolean bgProcess() {
            // The flags and the activity are checked before any network call, so a stopped, paused
            // or mid-update screen makes no request.
            if (IsStoppedByUser)
                return false;

            if (IsPauseForUpdate)
                return false;

            if (IsPause)
                return false;

            if (mMainview == null)
                return false;

            RateSource mRateSource = RateSource.SelectedRatesource();
            if (mRateSource == null)
                return false;

            String mStrUrl = "";

            try {
                final String reqMethod = "GET";
                String mStrJsonData[];
                HashMap<String, String> params = new HashMap<String, String>();
                mStrJsonData = new String[RateSource.SelectedRatesource().getmURL().length];
                // The source's URLs are fetched in order, and the status is set after each one.
                // The first empty reply, or any exception, ends the fetch with false before
                // parsing.
                for (int i = 0; i < RateSource.SelectedRatesource().getmURL().length; i++) {
                    try {
                        mStrUrl = RateSource.SelectedRatesource().getmURL()[i];
                        mStrJsonData[i] = jsonParser.makeHttpRequest(mStrUrl, reqMethod, params);
                        // A null reply throws at isEmpty and lands in the catch below, so it too
                        // ends as URLSERVERDOWN.
                        if (mStrJsonData[i].isEmpty())
                            AppStatus.getInstance().setNetworkStatus(AppStatus.eNetworkStatus.URLSERVERDOWN);
                        else
                            AppStatus.getInstance().setNetworkStatus(AppStatus.eNetworkStatus.URLCONNECTED);
                        General.ReportInfo("response of Url:index=" + i + "::" + mStrJsonData[i]);

                        if (mStrJsonData[i] == null)
                            return false;
                        else if (mStrJsonData[i].trim().isEmpty())
                            return false;
                    } catch (Exception e) {
                        General.ReportError("JSON Array Parser::Error parsing data " + e.toString(), e);
                        AppStatus.getInstance().setNetworkStatus(AppStatus.eNetworkStatus.URLSERVERDOWN);
                        return false;
                    }
                }

                // The announcement uses a separate highlight status and its own try block, so its
                // failure never fails the rate fetch. If the request throws, sRepliedData keeps
                // the previous announcement.
                try {
                    Common.sRepliedData = jsonParser.makeHttpRequest(Common.sURL, reqMethod, params);
                    if (Common.sRepliedData.isEmpty())
                        AppStatus.getInstance().setHighlightNetworkStatus(AppStatus.eNetworkStatus.URLSERVERDOWN);
                    else
                        AppStatus.getInstance().setHighlightNetworkStatus(AppStatus.eNetworkStatus.URLCONNECTED);
                } catch (Exception e) {
                    General.ReportError("Announcement Website::Error connecting data " + e.toString(), e);
                    AppStatus.getInstance().setHighlightNetworkStatus(AppStatus.eNetworkStatus.URLSERVERDOWN);
                }

                //Lets check if the response is correct via parsing it...
                final boolean bSuccessfulParse = MetalRateMain.getMainMetalRateObject().process(mMainview, mStrJsonData, mRateSource, false);
                if (!bSuccessfulParse)
                    AppStatus.getInstance().setNetworkStatus(AppStatus.eNetworkStatus.PARSINGERROR);

                return bSuccessfulParse;
            } catch (Exception ex) {
                General.ReportError("WebFetch:bgProcess::Msg:OutsideForLoop:" + ex.getMessage() + ":stackTrace::" + ex.toString(), ex);
                AppStatus.getInstance().setNetworkStatus(AppStatus.eNetworkStatus.PARSINGERROR);
                ex.printStackTrace();
                return false;
            }
        }

        // Handle JSONString in the background
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Unless the last fetch connected, setNetworkConnection is called again. A status
                // of NWDISCONNECTED then ends the task without any request.
                if (AppStatus.getInstance().getNetworkStatus() != AppStatus.eNetworkStatus.URLCONNECTED)
                    AppStatus.getInstance().setNetworkConnection();
                if (AppStatus.getInstance().getNetworkStatus() == AppStatus.eNetworkStatus.NWDISCONNECTED)
                    return false;

                // Any failure in bgProcess is turned into an exception, so each failure path
                // returns false from the catch below.
                if (!bgProcess()) {
                    throw new Exception("Background processing error");
                }
            } catch (Exception ex) {
                if (mMainview == null) {
                    General.ReportError("WebFetch:doInBackground::--mMainView is null.--::Msg:" + ex.getMessage() + ":stackTrace::" + ex.toString(), ex);
                }
                return false;
            }
            return true;
        }

        /*
         * Stores the fetched rates on success and refreshes the UI on the main thread.
         */
        @Override
        protected void onPostExecute(Boolean isJsonValid) {
            super.onPostExecute(isJsonValid);

            // doInBackground returns only true or false, so this guard never stops a result it
            // produced.
            if (isJsonValid == null) {
                return;
            }

            // On failure nothing is stored; only the status, marquee and screen checks run through
            // UpdateUIJsonParser.
            if (!isJsonValid) {
                mMainview.runOnUiThread(new Runnable() {
                                            public void run() {
                                                UpdateUIJsonParser(isJsonValid, AppStatus.getInstance().getNetworkStatus());
                                            }
                                        }
                );
                return;
            }

            // Storing comes before the UI refresh. Called from the main thread, runOnUiThread runs
            // the Runnable at once, so the history data is already updated when the screen
            // redraws.
            UpdateArrJsonParserAsync(isJsonValid);
            mMainview.runOnUiThread(new Runnable() {
                                        public void run() {
                                            UpdateUIJsonParser(isJsonValid, AppStatus.getInstance().getNetworkStatus());
                                        }
                                    }
            );
        }
    }
}
