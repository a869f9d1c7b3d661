package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseFragment;
import com.ObvaTia.Hisabi.GoldSilver.R;

/**
 * One row per day of recorded rates. A tap on a day shows that day's details.
 */
public class MetalHistoryFragment extends Fragment implements IBaseFragment {
    // A fragment that the system restores after a recreate gets the new MainActivity here.
    MainActivity mMainview = HisabiRateApp.mMainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metal_history, container, false);
        ListView listView = view.findViewById(R.id.listView);
        // MainActivity looks the list up before this view exists, so the adapter is attached here.
        listView.setAdapter(mMainview.mMetalHistoryListAdptr);
        updateUIMetalPrice();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                mMainview.mMetalDetailsAdptr.init(mMainview.mMetalHistoryListAdptr.getItem(position));
                MetalHistoryDetails details = new MetalHistoryDetails();
                mMainview.navigateToFragment(details, R.id.nav_metal_History_Rate);
            }
        });
        return view;
    }

    void updateUIMetalPrice() {
        mMainview.mMetalHistoryListAdptr.updateResults();
    }

    @Override
    public void updateFragment() {
        updateUIMetalPrice();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
