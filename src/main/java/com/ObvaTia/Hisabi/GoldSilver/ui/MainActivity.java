/*
 * Runs the app's main screen: a side drawer and a bottom bar both route through
 * clickOnNavigationMenu into onNavigationItemSelected, which picks a fragment and hands it to
 * navigateToFragment to place in the single fragment_container. A helper object, mLiveRateObj,
 * owns the live-rate timer; the round floating button toggles that timer, and the activity
 * forwards pause and resume to it. The static mSelectedNavItemId records the current screen, and
 * the back handlers combine it with the fragment now in the container to decide where Back leads.
 * Language and dark-theme choices from the toolbar menu are saved and applied by recreating the
 * activity, and attachBaseContext applies the saved locale to each new instance.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.DataStructure.MetalRateMain;
import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseFragment;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalLocalRate;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalPrice;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.RateSource;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.Adapter.MetalHistoryDetailsAdapter;
import com.ObvaTia.Hisabi.GoldSilver.ui.Adapter.MetalHistoryListAdapter;
import com.ObvaTia.Hisabi.GoldSilver.util.AppStatus;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.DateTimeUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.UpdaterUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.UpiUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.rateCalcUtil;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;

public class MainActivity extends BaseActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        CustomerDisplay.OnFragmentInteractionListener,
        MetalHistoryFragment.OnFragmentInteractionListener,
        Live_Rates.OnFragmentInteractionListener,
        SettingsFragment.OnFragmentInteractionListener,
        MetalHistoryDetails.OnFragmentInteractionListener,
        LocalRateFragment.OnFragmentInteractionListener
{
    /**
     * Bound to the history list adapter at the end of onCreate, and only when the layout contains
     * R.id.listView; otherwise it stays null.
     */
    public ListView lv;
    static int code;
    /**
     * Created once in onCreate and reused on every history selection. onNavigationItemSelected
     * dereferences it without a check, so it must be set before the first navigation.
     */
    MetalHistoryFragment  metalHistoryUI =null;
    /**
     * Created lazily on the first local-rate selection and reused afterwards; the share action
     * calls shareView on it only while the local-rate screen is selected.
     */
    LocalRateFragment mLocalRateUi=null;
    final String TAG = "MainActivity";
    MetalHistoryListAdapter mMetalHistoryListAdptr=null;
    MetalHistoryDetailsAdapter mMetalDetailsAdptr=null;
    /**
     * While true, the next navigateToFragment does a plain replace instead of going through the
     * Common helpers. It is cleared by that first call and set again when the customer display
     * mode changes.
     */
    boolean IsFirstTime=true;
    LinearLayout layAd;

    /**
     * Delegates to the static method of ui_Gen_Live_Rates, so callers can read the value without
     * holding the live-rate object.
     */
    public static String getCaratString() {
        return ui_Gen_Live_Rates.getCaratString();
    }

    /**
     * Static, so it outlives a recreated activity within the same process; onCreate reopens this
     * screen after a language or theme change. It defaults to the live-rate entry.
     */
    static int mSelectedNavItemId= R.id.nav_Live_Rate;

    /**
     * Created in onCreate. The floating button, onPause and onResume call it without a null check,
     * so onCreate must have run first.
     */
    public ui_Gen_Live_Rates mLiveRateObj = null;
    /**
     * Holds the donation dialog builder prepared by createBottomDlg; its callbacks capture the
     * dialog type passed there.
     */
    BottomDialog.Builder btmDlg = null;
    /**
     * Chooses both the back-press strategy in onBackPressed and, in navigateToFragment, whether
     * screen changes go through the back-stack helper.
     */
    private boolean mIsUsedBackStack = false;
    boolean mIsCalcDisplay = false;

    /**
     * Controls the negative button of the donation dialog: with eBackButton, Cancel also performs
     * the default back action; with ePause it only closes.
     */
    public enum eDonateDlgType {
        eBackButton,
        ePause
    }

    /**
     * Results with request code 1 are treated as UPI payment results and passed to UpiUtil; every
     * other result reaches only the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final int UPI_PAYMENT = 1;

        if(requestCode == UPI_PAYMENT) {

            UpiUtil.onUpiActivityResult(MainActivity.this,requestCode,resultCode,data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the app-wide reference points at this instance from
        // the very start of creation.
        HisabiRateApp.mMainView = MainActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (PrefUtil.isKeepScreenOn(this)) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Paired with endTime at the end of onCreate to log how long creation took in
        // milliseconds.
        long startTime = DateTime.now().getMillis();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Shown for the whole setup and dismissed just before the timing log at the end of this
        // method.
        ProgressDialog mProgressDlg = Common.showProgressDialog(this,"Loading");

        // Called with the context before the no-argument getInstance() used a few lines below.
        AppStatus.getInstance(this);

        // Both storage permissions are requested together when either one is missing. The request
        // is asynchronous, so onCreate carries on without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    0);
        }

        // Checking internet connection at launch.
        AppStatus.getInstance().setBothNwStatus();

        UpdaterUtil.updateAppLib(this);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle wires the toolbar's hamburger icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        final FloatingActionButton fab = findViewById(R.id.fab);
        FloatingActionButton action_fab1 = findViewById(R.id.fab_First);
        FloatingActionButton actionFab2 = findViewById(R.id.fab_Second);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        BottomNavigationView bottomNavigationView = findViewById(R.id.navigationBottom);
        // Returning false means the bottom bar does not mark the item itself.
        // onNavigationItemSelected checks the matching bottom item only when the selection
        // actually succeeds.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                clickOnNavigationMenu(menuItem.getItemId());
                return false;
            }
        });

        // While the app bar is expanded the floating shortcut buttons are shown, otherwise the toolbar actions.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                boolean IsVisible = false;
                // The threshold is 150dp converted to pixels. For example, on a 3x-density screen
                // it is 450px, so an offset of -400 keeps the floating shortcuts shown, while -500
                // switches to the toolbar actions.
                if (Math.abs(verticalOffset) > Common.dpToPx(MainActivity.this, 150)) {
                    IsVisible = false;
                } else {
                    IsVisible = true;
                }
                if (IsVisible) {
                    FloatingActionButton action_fab1 = (FloatingActionButton) findViewById(R.id.fab_First);
                    FloatingActionButton actionFab2 = (FloatingActionButton) findViewById(R.id.fab_Second);
                    ActionMenuItemView menu_item_fab1= findViewById(R.id.action_calc);
                    ActionMenuItemView menu_item_fab2= findViewById(R.id.action_share);

                    // The isShown checks skip redundant visibility changes. The null checks cover
                    // toolbar action views that do not exist until the options menu has been
                    // inflated.
                    if (menu_item_fab1 != null && menu_item_fab1.isShown()) {
                        menu_item_fab1.setVisibility(View.GONE);
                    }
                    if (menu_item_fab2 != null && menu_item_fab2.isShown()) {
                        menu_item_fab2.setVisibility(View.GONE);
                    }

                    if (action_fab1 != null && !action_fab1.isShown()) {
                        action_fab1.setVisibility(View.VISIBLE);
                    }
                    if (actionFab2 != null && !actionFab2.isShown()) {
                        actionFab2.setVisibility(View.VISIBLE);
                    }

                } else {

                    ActionMenuItemView menu_item_fab1= findViewById(R.id.action_calc);
                    ActionMenuItemView menu_item_fab2= findViewById(R.id.action_share);

                    if (menu_item_fab1 != null && !menu_item_fab1.isShown()) {
                        menu_item_fab1.setVisibility(View.VISIBLE);
                    }
                    if (menu_item_fab2 != null && !menu_item_fab2.isShown()) {
                        menu_item_fab2.setVisibility(View.VISIBLE);
                    }

                    FloatingActionButton action_fab1 = (FloatingActionButton) findViewById(R.id.fab_First);
                    FloatingActionButton actionFab2 = (FloatingActionButton) findViewById(R.id.fab_Second);
                    if (action_fab1 != null && action_fab1.isShown()) {
                        action_fab1.setVisibility(View.GONE);
                    }
                    if (actionFab2 != null && actionFab2.isShown()) {
                        actionFab2.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Both shortcut buttons reuse the integer overload of onOptionsItemSelected, so they
        // behave exactly like the calculator and share toolbar actions.
        action_fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(R.id.action_calc);
            }
        });
        actionFab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(R.id.action_share);
            }
        });

        if (mLiveRateObj == null) {
            mLiveRateObj = new ui_Gen_Live_Rates();
            mLiveRateObj.init(MainActivity.this);
        }

        // Builds the donation dialog in back-button mode; here it is only built, not shown.
        createBottomDlg(eDonateDlgType.eBackButton);


        // The icon shows the action the button will take next: play while the timer is stopped,
        // pause while it runs.
        if (!mLiveRateObj.IsStartTimer()) {
            fab.setImageResource(android.R.drawable.ic_media_play);
        } else {
            fab.setImageResource(android.R.drawable.ic_media_pause);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // StartStopByUser gets true when the timer is running (the snackbar then reports a
                // stop) and false when it is stopped, and the icon is switched to match.
                if (mLiveRateObj.IsStartTimer()) {
                    mLiveRateObj.StartStopByUser(true);
                    FloatingActionButton fab1 = (FloatingActionButton) findViewById(R.id.fab);
                    fab1.setImageResource(android.R.drawable.ic_media_play);
                    Snackbar.make(view, Common.getResString(MainActivity.this, R.string.live_rate_stop), Snackbar.LENGTH_LONG).show();
                } else {
                    mLiveRateObj.StartStopByUser(false);
                    FloatingActionButton fab1 = (FloatingActionButton) findViewById(R.id.fab);
                    fab1.setImageResource(android.R.drawable.ic_media_pause);
                    Snackbar.make(view, Common.getResString(MainActivity.this, R.string.live_rate_start), Snackbar.LENGTH_LONG).show();
                }
            }
        });

        // The fragment and both adapters are created once per activity instance and kept in fields
        // for reuse on later navigation.
        if (metalHistoryUI == null) {
            metalHistoryUI = new MetalHistoryFragment();
        }

        if (mMetalHistoryListAdptr == null) {
            mMetalHistoryListAdptr = new MetalHistoryListAdapter(MainActivity.this);
        }

        if(mMetalDetailsAdptr == null)
        {
            mMetalDetailsAdptr = new MetalHistoryDetailsAdapter(MainActivity.this);
        }

        // Reopens the last selected screen. When the calculator is set as home, the calculator
        // activity is then launched on top, while the live-rate screen stays underneath.
        clickOnNavigationMenu(mSelectedNavItemId);

        if (mLiveRateObj.IsCalcAsHomeLocal) {
            clickOnNavigationMenu(R.id.nav_Calc);
        }
        // The timer is initialised only after the first screen has been chosen.
        mLiveRateObj.initTimer();

        lv = (ListView) findViewById(R.id.listView);

        if (lv != null) {
            lv.setAdapter(mMetalHistoryListAdptr);
        }

        boolean isMessageCardHide = false;
        CardView notification_message = findViewById(R.id.cardViewNotifyMainMessage);

        // The message card is hidden when the date of the first entry in the local rate dictionary
        // is today. For example, a first date of today gives 0 days, so the card is hidden;
        // yesterday gives 1, so it is shown.
        if(MetalLocalRate.mLocalRateSortedDictionary != null && MetalLocalRate.mLocalRateSortedDictionary.size() != 0) {

            Date firstDate = MetalLocalRate.mLocalRateSortedDictionary.firstEntry().getKey();
            if (DateTimeUtil.getDayBetweenDates(firstDate, DateTimeUtil.getTodayDate()) == 0) {
                isMessageCardHide = true;
                notification_message.setVisibility(View.GONE);
            }
        }

        if (!isMessageCardHide)
            notification_message.setVisibility(View.VISIBLE);

        if(notification_message != null)
        {
            notification_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping the card opens the same rate dialog that the share action uses
                    // outside the local-rate screen.
                    rateCalcUtil rateCalc = new rateCalcUtil();
                    rateCalc.showDlgForRate(MainActivity.this);
                }
            });
        }
        // The close icon only hides the card for this instance; a new onCreate decides its
        // visibility again from the dictionary.
        ImageView notification_message_close = findViewById(R.id.closeNotifyMessage);
        if(notification_message_close != null)
        {
            notification_message_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(notification_message != null)
                    {
                        notification_message.setVisibility(View.GONE);
                    }

                }
            });
        }

        mProgressDlg.dismiss();
        long endTime = DateTime.now().getMillis();

        General.ReportInfo(TAG,"onCreate: Execution time: "+Long.toString(endTime-startTime)+"ms");
    }

    /**
     * Public so other classes can hide the message card; unlike the close-icon handler, it does no
     * null check on the card.
     */
    public void closeNotifyMessage(){

        CardView notification_message = findViewById(R.id.cardViewNotifyMainMessage);
        notification_message.setVisibility(View.GONE);
    }

    /**
     * Uses the button's animated hide; onNavigationItemSelected shows it again on the next
     * navigation.
     */
    public void hideFab() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        if (fab != null)
            fab.hide();
    }

    /**
     * Looks the id up in the drawer menu. An id missing from that menu gives null, which
     * onNavigationItemSelected rejects with false, so nothing changes. The drawer item is checked
     * only when the selection reports success, which the calculator entry never does.
     */
    public boolean clickOnNavigationMenu(int menuId) {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        MenuItem menuItem = navigationView.getMenu().findItem(menuId);
        if (onNavigationItemSelected(menuItem)) {
            navigationView.getMenu().findItem(menuId).setChecked(true);
            return true;
        }
        return false;
    }

    /**
     * Wraps the single source name in a one-element array, passes fixed flags true and false, and
     * returns the boolean from MetalRateMain.process together with the caller's list.
     */
    public static boolean GetMetalArrayFrom(ArrayList<MetalPrice> mRateList, String source, RateSource rateSrc, boolean IsAllMetal) {

        MetalRateMain rate = MetalRateMain.getMainMetalRateObject();
        return rate.process(HisabiRateApp.getAppContext(), mRateList, new String[]{source}, rateSrc, true, false, IsAllMetal);
    }

    /**
     * Only when the saved minimal-display preference differs from the cached one does it record
     * the new mode, empty the support fragment back stack (a null name with
     * POP_BACK_STACK_INCLUSIVE pops every entry) and reset IsFirstTime. After that it always
     * reopens the live-rate screen, which picks Live_Rates or CustomerDisplay from the same
     * preference, and restarts the timer.
     */
    public void ChangeCustomerDisplayMode() {
        if (mLiveRateObj.IsCustomerDisplayModeLocal != PrefUtil.isMinimalDisplay(MainActivity.this)) {
            IsFirstTime = true;
            mLiveRateObj.IsCustomerDisplayModeLocal = PrefUtil.isMinimalDisplay(MainActivity.this);
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        mLiveRateObj.switchToView();
        clickOnNavigationMenu(R.id.nav_Live_Rate);
        mLiveRateObj.TimerStart();
    }

    /**
     * Syncs the cached calculator-as-home flag and empties the back stack only on a change, then
     * opens the calculator or the live-rate screen according to the flag.
     */
    public void ChangeCalcAsHome() {
        if (mLiveRateObj.IsCalcAsHomeLocal != PrefUtil.isCalcAsHome(MainActivity.this)) {
            mLiveRateObj.IsCalcAsHomeLocal = PrefUtil.isCalcAsHome(MainActivity.this);
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        if (mLiveRateObj.IsCalcAsHomeLocal) {
            clickOnNavigationMenu(R.id.nav_Calc);
        } else {
            clickOnNavigationMenu(R.id.nav_Live_Rate);
        }

    }

    /**
     * Cancel performs the default back action only for eBackButton. Donate builds a UPI payment
     * URI from a fixed amount and the user's unique id, then starts the payment.
     */
    private void createBottomDlg(final eDonateDlgType type)
    {
        btmDlg = new BottomDialog.Builder(this)
                .setTitle(R.string.donate_title)
                .setContent(R.string.donate_description)
                .setIcon(R.drawable.app_logo_icon)
                .setPositiveText(R.string.donate)
                .setNegativeText(R.string.Cancel)
                .onNegative(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull BottomDialog dialog) {

                        if(type == eDonateDlgType.eBackButton)
                        {
                            MainActivity.super.onBackPressed();
                        }
                    }
                })
                .onPositive(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull BottomDialog dialog) {

                        // The amount is kept as a string and converted by UpiUtil.getUpiAmount
                        // before it goes into the URI.
                        String donateAmount = "100";
                        Uri payString = UpiUtil.getUpiString(UpiUtil.getUpiAmount(donateAmount) , PrefUtil.getUserUniqueId(MainActivity.this), "");
                        UpiUtil.PayUsingUPI(MainActivity.this,payString);
                    }
                });

    }

    // The donation dialog is not shown here; only the default back action is performed.
    private boolean ShowDonateDialog() {

        super.onBackPressed();
        return false;
    }

    /**
     * Remembers the fragment shown before going back, lets the base class go back one step, and
     * then chooses a follow-up from the selected navigation id and the fragment now on screen.
     * With an empty back stack, Back leaves the app from the live-rate screen and returns to it
     * from anywhere else.
     */
    private void onBackPressWithBackStack() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            Fragment previuosFragment = fragmentManager.findFragmentById(R.id.fragment_container);
            super.onBackPressed();
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
            // After popping once more, the test fragmentPop instanceof Live_Rates ==
            // isMinimalDisplay is true exactly when the revealed fragment does not match the
            // current display mode. For example, a Live_Rates fragment while minimal display is on
            // is popped too, and Back runs again; a matching fragment leads to the default back
            // action instead.
            if (mSelectedNavItemId == R.id.nav_Live_Rate
                    && (currentFragment instanceof Live_Rates || currentFragment instanceof CustomerDisplay)
                    ) {
                fragmentManager.popBackStack();
                Fragment fragmentPop = fragmentManager.findFragmentById(R.id.fragment_container);
                if (fragmentPop != null
                        && (fragmentPop instanceof Live_Rates == PrefUtil.isMinimalDisplay(MainActivity.this))
                        ) {
                    fragmentManager.popBackStack();
                    onBackPressed();
                } else {
                    ShowDonateDialog();
                }
            } else if(mSelectedNavItemId == R.id.nav_local_rate
                && currentFragment instanceof LocalRateFragment) {
                fragmentManager.popBackStack();
                clickOnNavigationMenu(R.id.nav_Live_Rate);

            } else if( mSelectedNavItemId == R.id.nav_metal_History_Rate
                    && currentFragment instanceof MetalHistoryFragment
                    ) {
                // Coming back from the details screen into history stays on history; any other
                // arrival at history returns to the live-rate screen.
                if(previuosFragment instanceof MetalHistoryDetails) {

                } else {
                    General.ReportInfo(TAG, "onBackPressed: CurrentFragment is instance of MetalHistory");
                    fragmentManager.popBackStack();
                    clickOnNavigationMenu(R.id.nav_Live_Rate);
                }
            } else if (mSelectedNavItemId == R.id.nav_Settings_App
                    && currentFragment instanceof HPreferenceFragment
                    ) {
                fragmentManager.popBackStack();
                clickOnNavigationMenu(R.id.nav_Live_Rate);

            } else if (mSelectedNavItemId == R.id.nav_Calc) {
                fragmentManager.popBackStack();
                clickOnNavigationMenu(R.id.nav_Live_Rate);
            }
            else if (currentFragment instanceof LocalRateFragment) {
                clickOnNavigationMenu(R.id.nav_Live_Rate);
            }
            else if (currentFragment instanceof Live_Rates || currentFragment instanceof CustomerDisplay) {
                clickOnNavigationMenu(R.id.nav_Live_Rate);
            } else if (currentFragment instanceof MetalHistoryFragment) {
                clickOnNavigationMenu(R.id.nav_Live_Rate);
            } else if (currentFragment instanceof HPreferenceFragment) {
                clickOnNavigationMenu(R.id.nav_Live_Rate);
            }else if(currentFragment instanceof MetalHistoryDetails) {
                General.ReportInfo(TAG, "onBackPressed: current fragment is instance of MetalHistoryDetails");
            } else {
                General.ReportInfo(TAG, "onBackPressed: else Live_Rates");
            }
        }
        else {
            General.ReportInfo("HISABI-onBackPressed", "else getBackStackEntryCount() <= 0");
            if (mSelectedNavItemId == R.id.nav_Live_Rate) {
                General.ReportInfo("HISABI-onBackPressed", "mSelectedNavItemId = nav_Live_Rate");
                super.onBackPressed();
            }
            else {
                clickOnNavigationMenu(R.id.nav_Live_Rate);
            }
        }
    }

    /**
     * Refreshes only the four fragment types listed, through the IBaseFragment interface, so each
     * of them must implement it. Settings, details, other fragments or an empty container are left
     * untouched.
     */
    public  void updateCurrentFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);

        if (currentFragment instanceof Live_Rates || currentFragment instanceof CustomerDisplay || currentFragment instanceof MetalHistoryFragment
        ||  currentFragment instanceof LocalRateFragment
        ) {

            ((IBaseFragment) currentFragment).updateFragment();
        }
    }

    /**
     * Maps the visible fragment to a destination: the local-rate, history and settings screens
     * return to live rates, the details screen returns to history, and the live-rate screens
     * perform the default back action. Any other case, including an empty container, does nothing.
     */
    private void onBackPressWithoutBackStack() {

        FragmentManager fragmentManager = getFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);

        if (currentFragment instanceof LocalRateFragment) {
            clickOnNavigationMenu(R.id.nav_Live_Rate);
        }
        else if (currentFragment instanceof Live_Rates || currentFragment instanceof CustomerDisplay) {
            ShowDonateDialog();
        } else if (currentFragment instanceof MetalHistoryFragment) {
            clickOnNavigationMenu(R.id.nav_Live_Rate);
        } else if (currentFragment instanceof HPreferenceFragment) {
            clickOnNavigationMenu(R.id.nav_Live_Rate);
        }else if(currentFragment instanceof MetalHistoryDetails) {
            clickOnNavigationMenu(R.id.nav_metal_History_Rate);
        }
    }

    /**
     * An open drawer absorbs the press and only closes. Either way,
     * General.atPauseSaveToFile(false) runs after every back press.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (mIsUsedBackStack) {
                onBackPressWithBackStack();
            } else {
                onBackPressWithoutBackStack();
            }
        }

        General.atPauseSaveToFile(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Syncs the dark-theme checkbox with the saved night mode as soon as the menu is inflated.
        setDarkThemeMenu(menu.findItem(R.id.action_dark_theme));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Maps toolbar action ids onto drawer entries or language changes and returns true for every
     * id. The calculator action launches the calculator directly when the calculator entry is
     * already selected, and through navigation otherwise. The language actions recreate the
     * activity only when the chosen language differs from the current one.
     */
    public boolean onOptionsItemSelected(int id) {
        if (id == R.id.action_settings) {
            clickOnNavigationMenu(R.id.nav_Settings_App);
            return true;
        }
        else if (id == R.id.action_calc) {

            if (mSelectedNavItemId == R.id.nav_Calc) {
                Common.startCalcWzrdInitActivity(MainActivity.this, null);
            } else {
                clickOnNavigationMenu(R.id.nav_Calc);
            }

            return true;
        }
        else if (id == R.id.action_share) {
            clickOnNavigationMenu(R.id.nav_share);
        } else if (id == R.id.action_send) {
            clickOnNavigationMenu(R.id.nav_send);
        } else if (id == R.id.action_donate) {
            clickOnNavigationMenu(R.id.nav_donate);
        } else if( id == R.id.action_setngs_language_english) {
            updateLanguage(MainActivity.this, LocaleHelper.AppLangConstants.English,true);
        } else if(id == R.id.action_setngs_language_gujarati) {
            updateLanguage(MainActivity.this, LocaleHelper.AppLangConstants.GUJARATI,true);
        }

        return true;
    }

	/**
	 * Flips the checkbox only when it disagrees with the saved night mode, so afterwards it always
	 * mirrors getNightMode.
	 */
	public void setDarkThemeMenu(MenuItem item){
		boolean isNightModeOn = getNightMode();
		boolean isThemeCheckBoxChecked = item.isChecked();
		if(isThemeCheckBoxChecked == isNightModeOn) {
			//Do nothing
		} else {
			item.setChecked(!item.isChecked());
		}
	}

    /**
     * For dark theme, saves the opposite of the current checkbox, re-syncs the checkbox from the
     * saved mode, then applies it. Every other id goes to the integer overload. The base class is
     * called in both cases, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_dark_theme) {
			setNightMode(this,!item.isChecked());
			setDarkThemeMenu(item);
            setNightMode();
        } else {
            onOptionsItemSelected(id);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the lifecycle so the live-rate object can pause its own work along with the
        // activity.
        mLiveRateObj.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLiveRateObj.onResume();
    }

    /**
     * Each call first restores the bottom bar and the floating button, then lets the chosen branch
     * hide what its screen does not use. Live rates get a new fragment each time, typed by the
     * minimal-display preference; history and local rates reuse their instances; the calculator
     * launches a separate activity and reports false. Share, send, donate and what's-new fall into
     * the last branch with a null fragment, so navigateToFragment returns at once, and the action
     * block below then sets the result back to false.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        if (item == null) {
            return false;
        }
        boolean isNavigationItemSelected = false;
        Fragment fragment = null;

        final BottomNavigationView bottomNavigationView = findViewById(R.id.navigationBottom);
        FloatingActionButton fab = findViewById(R.id.fab);

        if (bottomNavigationView != null && bottomNavigationView.getVisibility() == View.GONE)
            bottomNavigationView.setVisibility(View.VISIBLE);

        if (fab != null && !fab.isShown()) {
            fab.show();
        }

        int id = item.getItemId();
        if(mSelectedNavItemId == R.id.nav_Calc) {
            fab.show();
        }

        if (id == R.id.nav_metal_History_Rate)
        {
            isNavigationItemSelected = true;
            AppBarLayout appBarLayout = findViewById(R.id.app_bar);
            // Collapsing the app bar also switches the header from the floating shortcuts to the
            // toolbar actions, through the offset listener set up in onCreate.
            appBarLayout.setExpanded(false, true);
            fragment = metalHistoryUI;
            metalHistoryUI.mMainview = this;
            mSelectedNavItemId = id;
        }
        else if (id == R.id.nav_Live_Rate)
        {
            isNavigationItemSelected = true;
            if (!PrefUtil.isMinimalDisplay(this)) {
                fragment = new Live_Rates();
                ((Live_Rates)fragment).mMainview = this;
            } else {
                fragment = new CustomerDisplay();
                ((CustomerDisplay)fragment).mMainview = this;
            }
            mSelectedNavItemId = id;

        }
        else if (id == R.id.nav_Settings_App)
        {
            isNavigationItemSelected = true;
            if(fab != null)
            {
                fab.hide();
            }
            fragment = new HPreferenceFragment();
            AppBarLayout appBarLayout = findViewById(R.id.app_bar);
            appBarLayout.setExpanded(false,true);

            mSelectedNavItemId = id;
            // Settings hides both the floating button and the bottom bar; the next navigation
            // shows them again.
            bottomNavigationView.setVisibility(View.GONE);
        }
        else if(id == R.id.nav_Calc)
        {
            isNavigationItemSelected = false;
            mIsCalcDisplay = true;

            Common.startCalcWzrdInitActivity(MainActivity.this, null);

        }
        else
        {
            if(id == R.id.nav_local_rate){
                if(mLocalRateUi == null)
                    mLocalRateUi = new LocalRateFragment();
                fab.hide();
                // The card and its chart fit between the bars only below a collapsed app bar.
                ((AppBarLayout) findViewById(R.id.app_bar)).setExpanded(false, true);
                fragment = mLocalRateUi;
                mSelectedNavItemId = id;
            }
            isNavigationItemSelected = true;
        }

        if (isNavigationItemSelected) {
            navigateToFragment(fragment,mSelectedNavItemId);
            if(mSelectedNavItemId == R.id.nav_Live_Rate){
                if(mLiveRateObj != null && mLiveRateObj.mView != null){
                    // A marquee TextView scrolls only while it is selected, so selection is set
                    // again after returning to the live-rate screen.
                    CustomTextView movingText = (CustomTextView) mLiveRateObj.mView.findViewById(R.id.TextView03_marquee);
                    if (movingText != null) {
                        movingText.setSelected(true);
                        Log.d("MainActivity", "onNavigationItemSelected: Focus is changed...");
                    }
                }
            }
        }


        // Action items are not kept as the selected navigation item.
        if (id == R.id.nav_New_alert) {

            UpdaterUtil.ShowWhatsNew(MainActivity.this);
            isNavigationItemSelected = false;

        } else if (id == R.id.nav_share) {

            // On the local-rate screen, share hides the floating button and shares that fragment's
            // view; anywhere else it opens the rate dialog.
            if(mSelectedNavItemId == R.id.nav_local_rate) {
                if(fab!=null)
                {
                    fab.hide();
                }

                if(mLocalRateUi!=null)
                    mLocalRateUi.shareView();
            }
            else{

                rateCalcUtil rateCalc = new rateCalcUtil();
                rateCalc.showDlgForRate(MainActivity.this);
            }
            isNavigationItemSelected = false;
        } else if (id == R.id.nav_send) {

            Common.ShareText(MainActivity.this, Common.getShareAppText(MainActivity.this));
            isNavigationItemSelected = false;
        } else if (id == R.id.nav_donate) {

            UpiUtil.UpiPaymentDialog(this);
            isNavigationItemSelected = false;

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Only successful screen changes mark the bottom bar, and only if the id also exists in
        // the bottom menu.
        if (isNavigationItemSelected)
        {
            Menu menu = bottomNavigationView.getMenu();
            MenuItem menuItemBottom = menu.findItem(id);
            if(menuItemBottom!=null)
                menuItemBottom.setChecked(true);
        }

        return isNavigationItemSelected;
    }

    /**
     * A null fragment is ignored. The first call replaces the container directly, tagged with the
     * fragment's class name and without any back-stack entry; later calls go through the Common
     * helper chosen by mIsUsedBackStack.
     */
    public void navigateToFragment(Fragment fragment, int navigateTo) {
        if (fragment == null)
            return;

        FragmentManager fragmentManager = getFragmentManager();
        if(IsFirstTime)
        {
            IsFirstTime = false;
            fragmentManager.beginTransaction().
                    replace(R.id.fragment_container, fragment, fragment.getClass().getName()).
                    commit();

        } else {

            if (mIsUsedBackStack) {
                Common.setFragmentWithBack(getFragmentManager(), R.id.fragment_container, fragment);
            } else {
                Common.setFragmentWithoutBack(getFragmentManager(), R.id.fragment_container, fragment);
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Reads the saved language through LocaleHelper using this activity as context.
     */
    public LocaleHelper.AppLangConstants getAppLanguage() {
        return LocaleHelper.getLanguages(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the saved locale before any resources load, so a recreated
        // activity comes up in the newly chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * With chechChanged true, it sets the locale and recreates the activity only when the language
     * differs; with false, it always does both. It returns true whenever a recreate was requested.
     */
    public static boolean updateLanguage(Activity activity, LocaleHelper.AppLangConstants lang, boolean chechChanged) {
        return updateViews(activity, lang, chechChanged);

    }

    private static boolean updateViews(Activity activity, LocaleHelper.AppLangConstants lang, boolean chechChanged) {


        if (chechChanged) {
            if (LocaleHelper.getLanguages() != lang) {
                LocaleHelper.setLocale(activity, lang);
                activity.recreate();

                return true;
            }
        } else {
            LocaleHelper.setLocale(activity, lang);
            activity.recreate();

            return true;
        }
        return false;
    }

    /**
     * Its onReceive only writes a debug log line on each connectivity broadcast.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("app","Network connectivity change");

        }
    };
}
