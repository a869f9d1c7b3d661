/*
 * Runs a multi-slide calculation wizard on the material-intro slide activity and picks the slide
 * set from the "mode" extra. Each known option gets four or five slides, and each slide's fragment
 * receives its index, step mode and the option. On a page change, the page being left saves its
 * data and the newly selected page initialises itself; the first slide is loaded on the first
 * scroll event instead. A static reference to the latest instance lets fragments read the selected
 * option. A static flag set in onPause lets onResume close the wizard when its stored values
 * changed state.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ObvaTia.Hisabi.GoldSilver.DataStructure.CalcModeOptionData;
import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseCalcWzrd;
import com.ObvaTia.Hisabi.GoldSilver.Interface.MyCallback;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.Adapter.CalcAvgTanchListAdapter;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.heinrichreimersoftware.materialintro.app.OnNavigationBlockedListener;
import com.heinrichreimersoftware.materialintro.slide.FragmentSlide;

import java.util.HashMap;
import java.util.Map;

public class CalcWizrdActivity extends BaseIntroActivity {
    /**
     * Holds the latest created wizard. Fragments reach it through getActivityObj and
     * getSelectedOption, so it must be set before any slide fragment is built.
     */
    private static CalcWizrdActivity mThisActivity;
    /**
     * Holds colour resource IDs from R.color, not resolved colour values, and they are passed
     * unchanged to the slide builders.
     */
    public int mBackgroundColor;
    public int mBackgroundDarkColor;
    /**
     * Shared list adapter, created only for the AvgTanchList option. Each average slide binds its
     * list to this one instance, and its callback refreshes the current slide.
     */
    CalcAvgTanchListAdapter mAvgListAdptr;
    Map<IBaseCalcWzrd.eCalcWzrdMode, Object> mStoreValue = new HashMap<>();
    Map<Integer, CalcModeOptionData> mDataStore = new HashMap<>();
    /**
     * Read by the average slides: step1 adds one blank list entry while this is true and then
     * clears it. Asking to add another item sets it true again before returning to slide 0.
     */
    boolean mIsWantToAdd = true;
    /**
     * Makes the first scroll callback at slide 0 call loading() only once per instance.
     */
    boolean isFirstTime = true;
    static boolean isValueStored;
    /**
     * Boxed index of the selected slide, used as the key into mDataStore. It is 0 at the end of
     * onCreate and changes on every page selection.
     */
    private Integer miCurrentSlide;
    /**
     * The slide whose data is saved when the next page is selected.
     */
    private int mPrevPosition = 0;

    static CalcWizrdActivity getActivityObj() {
        return mThisActivity;
    }

    static IBaseCalcWzrd.eCalcWzrdOptions getSelectedOption() {
        return mThisActivity.mSelectedOptions;
    }

    private IBaseCalcWzrd.eCalcWzrdOptions mSelectedOptions;


    IBaseCalcWzrd.eCalcWzrdMode getSelectedMode() {
        return mDataStore.get(miCurrentSlide).mMode;
    }
    /**
     * A negative index returns null without a map lookup; any other index must already have an
     * entry in mDataStore.
     */
    IBaseCalcWzrd.eCalcWzrdMode getMode(int i) {
        if(i < 0) return null;
        return mDataStore.get(i).mMode;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The "mode" extra must hold the exact name of an eCalcWzrdOptions constant, because
        // valueOf throws IllegalArgumentException otherwise. Without extras, the option stays
        // unset.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mSelectedOptions  = IBaseCalcWzrd.eCalcWzrdOptions.valueOf(b.getString("mode"));
        }
        mDataStore.clear();
        // A fresh start has nothing to compare; only a recreated wizard keeps the flag of the one it replaces.
        if (savedInstanceState == null) isValueStored = false;

        setFullscreen(false);
        // Assigned before the slides are built below, because the average fragments' newInstance
        // reads the selected option through this static reference.
        mThisActivity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        super.onCreate(savedInstanceState);

        // This request comes after the base onCreate and replaces the unspecified one, so the
        // wizard stays in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setButtonBackFunction(2);
        setButtonNextFunction(2);

        setButtonBackVisible(true);
        setButtonNextVisible(true);
        setButtonCtaVisible(false);
        setButtonCtaTintMode(2);

        mBackgroundColor = R.color.activity_background;
        mBackgroundDarkColor =  R.color.colorPrimaryDark;

        int mBckColor = mBackgroundColor;
        int mBckColorDark = mBackgroundDarkColor;

        // The index passed to each newInstance equals the slide's position, so getItem(n) returns
        // the fragment built with index n. PercMetl and DesceasePercMetl get three steps plus a
        // result, IncreasePercMetl and CalcPercSoldrdMetl add step4, and any unlisted option adds
        // no slides.
        switch (mSelectedOptions){

            case PercMetl:
            case DesceasePercMetl:
                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdFragment.newInstance(0,IBaseCalcWzrd.eCalcWzrdMode.step1,mSelectedOptions))
                        .build()
                );

                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdFragment.newInstance(1,IBaseCalcWzrd.eCalcWzrdMode.step2,mSelectedOptions))
                        .build()
                );

                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdFragment.newInstance(2,IBaseCalcWzrd.eCalcWzrdMode.step3,mSelectedOptions))
                        .build()
                );
                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdFragment.newInstance(3,IBaseCalcWzrd.eCalcWzrdMode.result,mSelectedOptions))
                        .build()
                );

                break;


            case IncreasePercMetl:
            case CalcPercSoldrdMetl:
                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdFragment.newInstance(0,IBaseCalcWzrd.eCalcWzrdMode.step1,mSelectedOptions))
                        .build()
                );

                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdFragment.newInstance(1,IBaseCalcWzrd.eCalcWzrdMode.step2,mSelectedOptions))
                        .build()
                );

                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdFragment.newInstance(2,IBaseCalcWzrd.eCalcWzrdMode.step3,mSelectedOptions))
                        .build()
                );
                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdFragment.newInstance(3,IBaseCalcWzrd.eCalcWzrdMode.step4,mSelectedOptions))
                        .build()
                );
                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdFragment.newInstance(4,IBaseCalcWzrd.eCalcWzrdMode.result,mSelectedOptions))
                        .build()
                );

                break;

            case AvgTanchList:
                // Built before the slides so that the average fragments find it when they create
                // their views and bind their lists.
                mAvgListAdptr = new CalcAvgTanchListAdapter(this, CalcAvgTanchListAdapter.eCalcAvgTanchList.NonEditableListView);

                // The adapter fires this callback. Only the current slide is refreshed, and only
                // when it is a wizard fragment for AvgTanchList; its update() runs init in its
                // re-init form.
                mAvgListAdptr.callback = new MyCallback() {
                    @Override
                    public void callbackCall() {
                        Fragment fragment = getItem(getCurrentSlidePosition());
                        if(fragment != null  &&  fragment instanceof IBaseCalcWzrd) {
                            IBaseCalcWzrd calcWzrdFrag = ((IBaseCalcWzrd) fragment);
                            if(calcWzrdFrag.getOptions() == IBaseCalcWzrd.eCalcWzrdOptions.AvgTanchList) {
                                calcWzrdFrag.update();
                            }
                        }
                    }
                };


                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdAvgTanchFragment.newInstance(0,IBaseCalcWzrd.eCalcWzrdMode.step1))
                        .build()
                );

                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdAvgTanchFragment.newInstance(1,IBaseCalcWzrd.eCalcWzrdMode.step2))
                        .build()
                );

                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdAvgTanchFragment.newInstance(2,IBaseCalcWzrd.eCalcWzrdMode.step3))
                        .build()
                );

                addSlide(new FragmentSlide.Builder()
                        .background(mBckColor)
                        .backgroundDark(mBckColorDark)
                        .fragment(CalcWzrdAvgTanchFragment.newInstance(3,IBaseCalcWzrd.eCalcWzrdMode.result))
                        .build()
                );

                break;
                // GstCalc uses five slides: four steps and a result.
                case GstCalc:
                    addSlide(new FragmentSlide.Builder()
                            .background(mBckColor)
                            .backgroundDark(mBckColorDark)
                            .fragment(CalcWzrdGSTFragment.newInstance(0,IBaseCalcWzrd.eCalcWzrdMode.step1))
                            .build()
                    );

                    addSlide(new FragmentSlide.Builder()
                            .background(mBckColor)
                            .backgroundDark(mBckColorDark)
                            .fragment(CalcWzrdGSTFragment.newInstance(1,IBaseCalcWzrd.eCalcWzrdMode.step2))
                            .build()
                    );

                    addSlide(new FragmentSlide.Builder()
                            .background(mBckColor)
                            .backgroundDark(mBckColorDark)
                            .fragment(CalcWzrdGSTFragment.newInstance(2,IBaseCalcWzrd.eCalcWzrdMode.step3))
                            .build()
                    );
                    addSlide(new FragmentSlide.Builder()
                            .background(mBckColor)
                            .backgroundDark(mBckColorDark)
                            .fragment(CalcWzrdGSTFragment.newInstance(3,IBaseCalcWzrd.eCalcWzrdMode.step4))
                            .build()
                    );
                    addSlide(new FragmentSlide.Builder()
                            .background(mBckColor)
                            .backgroundDark(mBckColorDark)
                            .fragment(CalcWzrdGSTFragment.newInstance(4,IBaseCalcWzrd.eCalcWzrdMode.result))
                            .build()
                    );

                    break;
            default:
                break;


        }

        // When the pager refuses a move, the fragment at the blocked position shows its snackbar.
        // The direction is not consulted.
        addOnNavigationBlockedListener(new OnNavigationBlockedListener() {
            @Override
            public void onNavigationBlocked(int position, int direction) {
                Fragment fragment = getItem(position);
                if(fragment != null  &&  fragment instanceof IBaseCalcWzrd) {
                    IBaseCalcWzrd calcWzrdFrag = ((IBaseCalcWzrd)fragment);
                    calcWzrdFrag.ShowSnackBar();
                }
            }
        });

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                miCurrentSlide = position;
                Common.hideKeyboard(mThisActivity);
                // Order matters here: the page being left saves first, then the new page
                // initialises, so a later slide can show what the previous step just stored. For
                // example, moving from slide 1 to slide 2 saves slide 1, inits slide 2, then sets
                // mPrevPosition to 2.
                Fragment prevFragment = getItem(mPrevPosition);
                if (prevFragment != null && prevFragment instanceof IBaseCalcWzrd) {
                    ((IBaseCalcWzrd) prevFragment).saveData();
                }

                Fragment fragment = getItem(position);
                if (fragment != null && fragment instanceof IBaseCalcWzrd) {
                    ((IBaseCalcWzrd) fragment).init();
                }


                mPrevPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager does not report the initial page through onPageSelected, so the first
                // slide is prepared here on the first scroll event at position 0.
                if(position == 0 && isFirstTime) {
                    isFirstTime = false;
                    Fragment fragment = getItem(position);
                    if(fragment != null && fragment instanceof IBaseCalcWzrd) {
                        ((IBaseCalcWzrd)fragment).loading();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

        // Slide 0 is the starting page, so it is both the current slide and the page saved on the
        // first change.
        mPrevPosition = 0;
        miCurrentSlide = 0;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced by the one returned from LocaleHelper.onAttach before the
        // base class attaches it.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
        protected void onDestroy() {
        // Clears the static reference unless a newer wizard has already taken it.
        if (mThisActivity == this)
            mThisActivity = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // isValueStored is static and is reset only by a fresh onCreate. A recreated instance
        // therefore compares against the flag left by the instance it replaces.
        isValueStored = false;
        if(mStoreValue != null  &&  !mStoreValue.isEmpty()) {
            isValueStored = true;
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        // Example: an instance with entries in mStoreValue pauses and is recreated, and onPause
        // leaves the flag true. The new instance skips the reset in onCreate because
        // savedInstanceState is non-null. Its map is a new empty HashMap, so true differs from
        // false and it finishes.
        boolean hasStoredValue = false;
        if(mStoreValue != null  && !mStoreValue.isEmpty()) {
            hasStoredValue = true;
        }

        // Close the wizard if the stored values changed state while paused
        if(isValueStored != hasStoredValue) {
            finish();
        }
        super.onResume();
    }
}
