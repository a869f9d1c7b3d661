/*
 * Serves as the app's home screen: on creation it either sends the user to the intro flow, when
 * the first-launch flag is set or a storage permission is missing, or shows four tiles. The tiles
 * open the live-rate screen, the calculator wizard, another app and a UPI payment dialog. The two
 * in-app screens are launched for a result so that a language change made there leads to a locale
 * switch and recreate() on return. Back presses open a donate bottom sheet, and a background task
 * runs the app-library update and initialization before setting a static ready flag.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefManager;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.UpdaterUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.UpiUtil;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    private PrefManager prefManager;
    /**
     * Starts false and is set to true only in AsyncInit.onPostExecute, after the background update
     * and initialization have finished.
     */
    public  static  boolean mInitializeApp ;

    /**
     * Both checks run on every call, and the result is also cached in the field of the same name.
     */
    private boolean IsIntroStarted(){
        IsIntroStarted =  !IsPermissionGranted() ;
        IsIntroStarted = prefManager.isFirstTimeLaunch() ||  IsIntroStarted;
        return IsIntroStarted;
    }

    private boolean IsIntroStarted = false;
    private LocaleHelper.AppLangConstants appLanguage;
    private int mrequestCode = 101 ;
    private static boolean isFirstTime = true;


    String [] permissionarray = { Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    /**
     * Returns true only when every entry of permissionarray is granted; a single denied permission
     * makes it false.
     */
    public boolean IsPermissionGranted(){
        List<String> ungranted = new ArrayList<>();
        for (String permission : permissionarray){
            if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED)
                ungranted.add(permission);
        }
        return  ungranted.size() <= 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        prefManager = new PrefManager(this);

        // finish() takes home off the back stack, so it is not shown behind the intro; the else
        // branch, donate dialog included, is skipped.
        if (IsIntroStarted())
        {
            startActivity(new Intent(this, HitIntroActivity.class));
            finish();
        }
        else
        {
            ImageView liveRateView = findViewById(R.id.imgView_home_liveRate);
            TextView calcView = findViewById(R.id.imgView_home_calc);
            ImageView aiView  = findViewById(R.id.imgView_home_ai);
            ImageView donateView  = findViewById(R.id.imgView_home_donate);

            createBottomDlg();

            liveRateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The language is captured just before leaving so that onActivityResult can
                    // tell whether the child screen changed it.
                    appLanguage = LocaleHelper.getLanguages(HomeActivity.this);
                    startActivityForResult( new Intent(HomeActivity.this, MainActivity.class), mrequestCode );
                }
            });
            calcView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appLanguage = LocaleHelper.getLanguages(HomeActivity.this);
                    startActivityForResult( new Intent(HomeActivity.this, CalcWzrdInitActivity.class), mrequestCode );
                }
            });

            aiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.gotoApp(HomeActivity.this, "com.obvatia.hisabi.ai");
                }
            });

            donateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpiUtil.UpiPaymentDialog(HomeActivity.this);
                }
            });

            // Update and initialization run on a worker thread so the home screen shows without
            // waiting; doInBackground ignores the empty string argument.
            new AsyncInit().execute("");
        }


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
    @Override
    public void onBackPressed() {
        // Back never exits directly; only the dialog's negative button does, and if the dialog was
        // never built a back press does nothing.
        ShowDonateDialog();
    }
    BottomDialog.Builder btmDlg = null;
    private void createBottomDlg() {
        btmDlg =  new BottomDialog.Builder(this)
                .setTitle(R.string.donate_title)
                .setContent(R.string.donate_description)
                .setIcon(R.drawable.app_logo_icon)
                .setPositiveText(R.string.donate)
                .setNegativeText(R.string.Cancel)
                .onNegative(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull BottomDialog dialog) {
                        // Calls the superclass handler because this class's onBackPressed would
                        // just reopen the dialog.
                        HomeActivity.super.onBackPressed();
                    }
                })
                .onPositive(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull BottomDialog dialog) {
                        // Builds a UPI string from the amount derived from "100" and the user's
                        // unique id, then starts the payment.
                        UpiUtil.PayUsingUPI(HomeActivity.this, UpiUtil.getUpiString( UpiUtil.getUpiAmount("100"),PrefUtil.getUserUniqueId(HomeActivity.this) , "") );
                    }
                });
    }
    private boolean ShowDonateDialog() {
        if (btmDlg != null)
            btmDlg.show();
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == mrequestCode ) {
            // On a language change the locale is applied and the activity is recreated so its
            // strings reload.
            if (appLanguage != LocaleHelper.getLanguages(this)) {
                LocaleHelper.setLocale(this, LocaleHelper.getLanguages(this));
                recreate();
            }
        }
    }
    private class AsyncInit extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {

            UpdaterUtil.updateAppLib(HomeActivity.this); // update app lib
            General.initializeAll(HomeActivity.this);
            return "";
        }
        @Override
        protected void onPostExecute(String s) {

            // Runs on the main thread only after both background steps have returned.
            mInitializeApp = true;
            HisabiRateApp.getInstance().updateCurrentFragment();

        }
    }


}
