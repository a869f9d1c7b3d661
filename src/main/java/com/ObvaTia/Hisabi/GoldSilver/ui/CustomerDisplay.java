package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseFragment;
import com.ObvaTia.Hisabi.GoldSilver.R;

/**
 * The minimal live rate screen for customers, with the user's differences added. Its views are
 * filled by MainActivity's ui_Gen_Live_Rates.
 */
public class CustomerDisplay extends Fragment implements IBaseFragment {
    // A fragment that the system restores after a recreate gets the new MainActivity here.
    MainActivity mMainview = HisabiRateApp.mMainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_display, container, false);
        mMainview.mLiveRateObj.onCreateView(view, true);
        return view;
    }

    @Override
    public void updateFragment() {
        mMainview.mLiveRateObj.updateUIMetalPrice();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
