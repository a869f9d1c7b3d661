/*
 * Shows saved local gold and silver rates as a horizontal carousel of cards, one per date key of
 * MetalLocalRate.mLocalRateSortedDictionary, above a LocalChart of the same dates. While the
 * carousel scrolls, the overlay colors of the outgoing and incoming cards are blended according to
 * scroll progress. The share button turns the centered card into an image. The hosting context
 * must implement OnFragmentInteractionListener, or onAttach throws.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseFragment;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalLocalRate;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.Adapter.LocalRateAdapter;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalRateFragment extends Fragment
        implements IBaseFragment,
        DiscreteScrollView.ScrollListener <LocalRateAdapter.ViewHolder>,
        DiscreteScrollView.OnItemChangedListener<LocalRateAdapter.ViewHolder>
{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LocalRateAdapter mLocalDataAdapter;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    DiscreteScrollView mLocalScrollView ;

    public LocalRateFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings in the arguments bundle, which Android keeps across fragment
     * recreation, and onCreate reads them back.
     */
    public static LocalRateFragment newInstance(String param1, String param2) {
        LocalRateFragment fragment = new LocalRateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_local_rate, container, false);

        // The evaluator and both colors are set before the scroll listeners are registered,
        // because onScroll and onCurrentItemChanged read them.
        this.evaluator = new ArgbEvaluator();
        this.currentOverlayColor =  view.getResources().getColor(R.color.galleryCurrentItemOverlay);
        this.overlayColor =  view.getResources().getColor(R.color.galleryItemOverlay);

        List<Date> listOfDates = new ArrayList<>();
        // Cards follow the map's own key order, while LocalChart reverses its copy, so the
        // carousel and the chart list dates in opposite orders.
        listOfDates.addAll(MetalLocalRate.mLocalRateSortedDictionary.keySet());


        mLocalScrollView =  view.findViewById(R.id.item_picker);
        mLocalDataAdapter = new LocalRateAdapter(view.getContext(), listOfDates);
        mLocalScrollView.setAdapter(mLocalDataAdapter);
        mLocalScrollView.addScrollListener(this);
        mLocalScrollView.addOnItemChangedListener(this);
        mLocalScrollView.scrollToPosition(0);
        view.findViewById(R.id.fab_share)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareView() ;
            }
        });

        /*******************CHART START*************************/
        // A new chart for each view: its dates are read once, so cards saved since the last visit are plotted.
        this.mLocalChart = new LocalChart();
        // onCreate must come before initChart, which needs the activity and the date list.
        // feedMultiple must come after initChart, because addEntry draws into the chart that
        // initChart stores.
        this.mLocalChart.onCreate(getActivity());

        this.mLocalChart.initChart(view, R.id.layout_live_chart);
        if (this.mLocalChart != null){
            this.mLocalChart.feedMultiple();
        }
        /********************CHART END************************/

        return view;
    }

    LocalChart mLocalChart = null;

    /**
     * Shares the result card inside the centered item. Each guard returns silently: when there is
     * no scroll view, no current item, no laid-out view at that position, or no card inside it.
     */
    public void shareView() {
        if (mLocalScrollView == null) {
            return;
        }
        if (mLocalScrollView.getCurrentItem() < 0) {
            return;
        }
        if (mLocalScrollView.getLayoutManager().findViewByPosition(mLocalScrollView.getCurrentItem()) == null) {
            return;
        }
        if (mLocalScrollView.getLayoutManager().findViewByPosition(mLocalScrollView.getCurrentItem()).findViewById(R.id.card_DlgRate_result) == null) {
            return;
        }

        Common.shareImage(getActivity(),
                mLocalScrollView.getLayoutManager().findViewByPosition(mLocalScrollView.getCurrentItem()).findViewById(R.id.card_DlgRate_result), 12F
        );
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * Fails fast if the host cannot receive onButtonPressed callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment no longer calls into its old host.
        mListener = null;
    }

    private ArgbEvaluator evaluator;
    @ColorInt private int currentOverlayColor;
    @ColorInt private int overlayColor;
    /**
     * Once scrolling settles on an item, that card gets the current-item overlay color.
     */
    @Override
    public void onCurrentItemChanged(@Nullable LocalRateAdapter.ViewHolder viewHolder, int position) {
        if(viewHolder != null) {
            viewHolder.setOverlayColor(currentOverlayColor);
        }
    }

    @Override
    public void onScroll(float scrollPosition,
                         int currentPosition,
                         int newPosition,
                         @Nullable LocalRateAdapter.ViewHolder currentHolder,
                         @Nullable LocalRateAdapter.ViewHolder newCurrent) {
        // Blending needs both holders; if either is null, nothing changes.
        if(currentHolder != null && newCurrent != null) {
            // Taking the absolute value makes left and right scrolls behave alike; at an offset of
            // 0.5 both cards show the same halfway color.
            float positionOffset = Math.abs(scrollPosition);
            currentHolder.setOverlayColor(interpolate(positionOffset, currentOverlayColor, overlayColor));
            newCurrent.setOverlayColor(interpolate(positionOffset, overlayColor, currentOverlayColor));
        }
    }

    /**
     * Linear ARGB blend: a ratio of 0 gives a and a ratio of 1 gives b; ArgbEvaluator returns a
     * boxed Integer, which the cast unboxes.
     */
    private int interpolate(float ratio, int a, int b) {
        return (int) evaluator.evaluate(ratio, a, b);
    }

    /**
     * Left empty, so this fragment does no work when the IBaseFragment update call arrives.
     */
    @Override
    public void updateFragment() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
