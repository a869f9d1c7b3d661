/*
 * Shows the splash layout, then opens HomeActivity at once and finishes, so pressing back does not
 * return to this screen. The init method holds a timed wave animation. That animation ends by
 * launching MainActivity through PrefetchData, which also finishes the splash.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefManager;

import me.itangqi.waveloadingview.WaveLoadingView;

public class SplashActivity extends AppCompatActivity {

    WaveLoadingView mWaveLoadingView;
    private RelativeLayout mLogoImage;
    private PrefManager prefManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }

    private void init() {

        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        mLogoImage = (RelativeLayout) findViewById(R.id.logo_image);

        // Configuring wave amplitude ratio
        mWaveLoadingView.setAmplitudeRatio(60);

        // Timeline measured from posting: 50% fill at 100 ms, full at 1100 ms, then at 2100 ms the
        // animation ends, the logo appears and the next screen launches.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWaveLoadingView.setProgressValue(50);
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWaveLoadingView.setProgressValue(100);
            }
        }, 1100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWaveLoadingView.endAnimation();
                mLogoImage.setVisibility(View.VISIBLE);
            }
        }, 2100);

        // Same 2100 ms delay as the block above and posted after it on the same thread's queue, so
        // the logo is shown before the launch starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                launchHomeScreen();
            }
        }, 2100);

    }

    private void launchHomeScreen() {
        new PrefetchData().execute();

    }

    /**
     * Does no background work. onPostExecute runs on the main thread, opens MainActivity and
     * finishes the splash so it leaves the back stack.
     */
    private class PrefetchData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

    }
}
