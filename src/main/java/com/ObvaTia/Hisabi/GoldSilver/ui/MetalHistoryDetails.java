package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.R;

/**
 * The rates of one day, per rate source, from MainActivity's details adapter.
 */
public class MetalHistoryDetails extends Fragment {
    // A fragment that the system restores after a recreate gets the new MainActivity here.
    MainActivity mMainview = HisabiRateApp.mMainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metal_history_details, container, false);
        ((ListView) view.findViewById(R.id.listViewDetails)).setAdapter(mMainview.mMetalDetailsAdptr);
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
