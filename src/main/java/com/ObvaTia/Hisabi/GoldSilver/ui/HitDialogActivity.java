/*
 * Shows a non-cancelable bottom dialog asking for a donation over a title-less activity; cancel
 * closes the activity and donate opens the UPI payment dialog, with the chosen locale applied to
 * the base context.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.LocaleHelper;
import com.ObvaTia.Hisabi.GoldSilver.util.UpiUtil;
import com.github.javiersantos.bottomdialogs.BottomDialog;

public class HitDialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_hit_dialog);

        new BottomDialog.Builder(this)
                .setTitle(R.string.donate_title)
                .setContent(R.string.donate_description)
                .setIcon(R.drawable.app_logo_icon)
                .setPositiveText(R.string.donate)
                .setNegativeText(R.string.Cancel)
                .setCancelable(false)
                .onNegative(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull BottomDialog dialog) {
                        finish();
                    }
                })
                .onPositive(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull BottomDialog dialog) {
                        // Donate leaves this activity open; unlike cancel, it does not call
                        // finish.
                        UpiUtil.UpiPaymentDialog(HitDialogActivity.this);
                    }
                })
                .show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale before any resources are loaded.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
