package com.ObvaTia.Hisabi.GoldSilver.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ObvaTia.Hisabi.GoldSilver.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.afollestad.materialdialogs.internal.ThemeSingleton;

import java.util.Locale;

public class UpiUtil {
    private static final String TAG = "UpiUtil";
    /**
     * Request code passed to startActivityForResult; onUpiActivityResult only reacts when a result
     * carries this same code.
     */
    public static final int UPI_PAY = 1;

    private final static String payeeAddress = "examplepayee@upi";
    private final static String payeeName = "Sample Payee";
    private static final Integer LengthTransactionNote = 15;
    /**
     * Public and mutable; it prefills the amount field and is the fallback when getUpiAmount gets
     * unparsable or sub-1 input.
     */
    public static Double dDefaultAmountVal = 100.00;
    /**
     * Lower bound for enabling Pay in setTextChanged, so an amount of 0.99 leaves the button
     * disabled.
     */
    private static final double minimumAmount = 1.00;

    /**
     * Builds the dialog, prefills the amount, attaches validation watchers, tints the fields and
     * shows it with Pay disabled until setTextChanged accepts the input.
     */
    public static void UpiPaymentDialog(final Activity activity){
        {
            final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                    .title(Common.getResString(activity, R.string.upi_title))
                    .customView(R.layout.upi_pay_main_dialog, true)
                    .canceledOnTouchOutside(false)
                    .positiveText(Common.getResString(activity, R.string.upi_pay))
                    .negativeText(Common.getResString(activity, R.string.Cancel))
                    .neutralText(Common.getResString(activity, R.string.upi_qr_code))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Fields are read at click time, so the Uri reflects what was typed;
                            // the amount still passes through getUpiAmount, which replaces bad
                            // values with the default.
                            String amount = ((EditText) dialog.getCustomView().findViewById(R.id.textUpiAmount)).getText().toString();
                            String note = ((EditText) dialog.getCustomView().findViewById(R.id.textUpiName)).getText().toString();
                            String contact = ((EditText) dialog.getCustomView().findViewById(R.id.textUpiContactNo)).getText().toString();
                            PayUsingUPI(activity, getUpiString(getUpiAmount(amount), note, contact));
                        }
                    })
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // QR stays enabled even while Pay is disabled, so unvalidated input
                            // can reach here; getUpiAmount and getTransactionNote still produce a
                            // usable Uri from it.
                            final MaterialDialog dialogQR = new MaterialDialog.Builder(activity)
                                    .title(Common.getResString(activity, R.string.upi_scan_qr_code))
                                    .customView(R.layout.qr_code, true)
                                    .positiveText(Common.getResString(activity, R.string.Ok))
                                    .negativeText(Common.getResString(activity, R.string.Cancel))
                                    .build();

                            // Fetched before the QR dialog is shown; the bitmap set on it below
                            // appears when dialogQR.show() runs.
                            ImageView imgQrCode = (ImageView) dialogQR.findViewById(R.id.imgQrCode);
                            String amount = ((EditText) dialog.getCustomView().findViewById(R.id.textUpiAmount)).getText().toString();
                            String note = ((EditText) dialog.getCustomView().findViewById(R.id.textUpiName)).getText().toString();
                            String contact = ((EditText) dialog.getCustomView().findViewById(R.id.textUpiContactNo)).getText().toString();

                            // Any failure while generating the QR code is only logged, and the
                            // dialog still opens with an empty image.
                            try {
                                // Encodes the Uri's string form into a 400 by 400 bitmap, passing
                                // the app logo resource to QRCodeUtil.
                                Bitmap qrcode = QRCodeUtil.GenerateQRCode(activity, R.mipmap.app_logo_icon, getUpiString(getUpiAmount(amount), note, contact).toString(), 400, 400);
                                if (qrcode != null) {
                                    imgQrCode.setImageBitmap(qrcode);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "onClick: " + e.getMessage());
                            }

                            dialogQR.show();
                        }
                    })
                    .build();

            // Button references are captured once so all three watchers and the final enable calls
            // share them.
            final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
            final View neutralAction = dialog.getActionButton(DialogAction.NEUTRAL);

            final EditText AmountText = (EditText) dialog.getCustomView().findViewById(R.id.textUpiAmount);
            final EditText NameText = (EditText) dialog.getCustomView().findViewById(R.id.textUpiName);
            final EditText ContactText = (EditText) dialog.getCustomView().findViewById(R.id.textUpiContactNo);
            // Locale.ENGLISH keeps the decimal separator a dot: 100.0 becomes "100.00", which
            // Double.parseDouble in setTextChanged can read back.
            AmountText.setText(String.format(Locale.ENGLISH, "%.2f", dDefaultAmountVal));

            // Each watcher revalidates all three fields on every edit, so the Pay state follows
            // the latest change in any field.
            AmountText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    setTextChanged(dialog, positiveAction, neutralAction);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            NameText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    setTextChanged(dialog, positiveAction, neutralAction);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            ContactText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    setTextChanged(dialog, positiveAction, neutralAction);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // When the theme singleton's widget color is 0, the fields fall back to the app accent
            // color.
            int widgetColor = ThemeSingleton.get().widgetColor;
            MDTintHelper.setTint(NameText, widgetColor == 0 ? ContextCompat.getColor(activity, R.color.colorAccent) : widgetColor);
            MDTintHelper.setTint(ContactText, widgetColor == 0 ? ContextCompat.getColor(activity, R.color.colorAccent) : widgetColor);
            MDTintHelper.setTint(AmountText, widgetColor == 0 ? ContextCompat.getColor(activity, R.color.colorAccent) : widgetColor);

            dialog.show();
            // Pay starts disabled because the name and contact fields begin empty, and the amount
            // was prefilled before the watchers were attached, so no validation has run yet.
            positiveAction.setEnabled(false);
            neutralAction.setEnabled(true);
        }
    }

    private static void setTextChanged(MaterialDialog dialog, View positiveAction, View neutralAction) {
        final EditText AmountText = (EditText) dialog.getCustomView().findViewById(R.id.textUpiAmount);
        final EditText NameText = (EditText) dialog.getCustomView().findViewById(R.id.textUpiName);
        final EditText ContactText = (EditText) dialog.getCustomView().findViewById(R.id.textUpiContactNo);

        // First check is that all three fields are non-empty; the amount is trimmed but the name
        // is not, so a name of only spaces passes here and is judged by the regex below.
        boolean wantEnable = (AmountText.getText().toString().trim().length() > 0) && (NameText.getText().toString().length() > 0)
                && (ContactText.getText().length() > 0);

        try {
            // E.g. "5" gives 5.0 and keeps Pay eligible, while "0.5" falls below the 1.00 minimum.
            double amount = Double.parseDouble(AmountText.getText().toString());
            if (amount < minimumAmount)
                wantEnable = false;
        } catch (NumberFormatException e) {
            // An empty or partial amount such as "." also lands here and is reported before Pay is
            // disabled.
            General.ReportError(TAG, "setTextChanged: " + e.getMessage() + " for Amount string: " + AmountText.getText().toString());
            wantEnable = false;
        }

        // Contact must be exactly 10 digits and the name letters and spaces only
        if (ContactText.getText().length() > 10 || ContactText.getText().length() < 10)
            wantEnable = false;
        else if (!NameText.getText().toString().matches("[a-zA-Z ]+"))
            wantEnable = false;
        else if (!ContactText.getText().toString().matches("[0-9]+"))
            wantEnable = false;

        // The flag is computed from scratch on every call, so a later edit that makes every field
        // valid turns Pay back on.
        positiveAction.setEnabled(wantEnable);
    }

    /**
     * Negatives are made positive, then anything below 1 falls back to dDefaultAmountVal. E.g.
     * "-25" gives 25.0, "-0.5" gives 0.5 and then the default, and "abc" is reported and also
     * gives the default.
     */
    public static Double getUpiAmount(String amount) {
        Double dAmount;
        try {
            dAmount = Double.parseDouble(amount);
            if (dAmount < 0)
                dAmount = Math.abs(dAmount);
            if (dAmount < 1)
                dAmount = dDefaultAmountVal;
        } catch (NumberFormatException e) {
            General.ReportError(TAG, "onTextChanged: " + e.getMessage() + " for string: " + amount);
            dAmount = dDefaultAmountVal;
        }
        return dAmount;
    }

    private static Uri getUpiString() {
        Uri uri = new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", payeeAddress)
                .appendQueryParameter("pn", payeeName)
                .build();

        return uri;
    }

    /**
     * appendQueryParameter percent-encodes each value, so spaces and symbols in the note stay
     * inside their own parameter. The amount is formatted by Common.ConvertToDefaultString and the
     * currency is fixed to INR.
     */
    public static Uri getUpiString(Double amount, String name, String contact) {
        Uri uri = new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", payeeAddress)
                .appendQueryParameter("pn", payeeName)
                .appendQueryParameter("tn", getTransactionNote(name, contact))
                .appendQueryParameter("am", Common.ConvertToDefaultString(amount))
                .appendQueryParameter("cu", "INR")
                .build();

        return uri;
    }

    /**
     * Joins the trimmed contact with the upper-cased first ten name characters, with no separator.
     * E.g. contact "1234567890" and name "abc def ghijk" give "1234567890ABC DEF GH". Both
     * arguments must be non-null, since isEmpty is called on them.
     */
    public static String getTransactionNote(String name, String contact) {
        String LongString = "";
        if (!contact.isEmpty()) {
            String subStr = contact.trim();
            LongString += subStr;
        }
        if (!name.isEmpty()) {
            // At most the first 10 characters of the name
            LongString += name.substring(0, name.length() < 10 ? name.length() : 10).toUpperCase();
        }
        // Checked on the raw strings, so a contact of only spaces with an empty name yields an
        // empty note rather than "Unknown".
        if (contact.isEmpty() && name.isEmpty())
            LongString = "Unknown";
        return LongString;
    }

    /**
     * Any exception while building or starting the chooser is reported, and
     * Common.goToPlayStoreApp is then called with a fixed package name.
     */
    public static void PayUsingUPI(Activity activity, Uri uri) {

        try {
            General.ReportInfo(TAG, "PayUsingUPI: uri: " + uri);
            Intent upi_intent = new Intent(Intent.ACTION_VIEW);
            upi_intent.setData(uri);

            Intent chooser = Intent.createChooser(upi_intent, "Pay with...");
            // The startActivityForResult overload with an options Bundle needs API 16 or higher;
            // on older versions nothing is launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                activity.startActivityForResult(chooser, UPI_PAY, null);
        } catch (Exception e) {
            General.ReportError(TAG, "onClick: " + e.getMessage());
            Common.goToPlayStoreApp(activity, true, "in.org.npci.upiapp");
        }
    }

    /**
     * Takes the host activity's onActivityResult arguments. Only results with a non-null Intent
     * and request code UPI_PAY are handled, and resultCode is logged but not checked.
     */
    public static void onUpiActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        General.ReportInfo(TAG, "onUpiActivityResult: requestCode: " + requestCode);
        General.ReportInfo(TAG, "onUpiActivityResult: resultCode: " + resultCode);
        General.ReportInfo(TAG, "onUpiActivityResult: data: " + data);

        if (data != null && requestCode == UPI_PAY) {
            String response = data.getStringExtra("response");
            General.ReportInfo(TAG, "onUpiActivityResult: data: " + response);
            // Case-insensitive search for "success" anywhere in the response extra; a missing
            // extra or any other text counts as failure.
            if (response != null && response.toLowerCase().contains("SUCCESS".toLowerCase()))
                Toast.makeText(activity, "Payment Successful", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity, "Payment Failed", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Launches a fixed 1.00 INR payment whose link is built by string concatenation rather than
     * Uri.Builder, so values are not encoded and tn is written already percent-encoded.
     */
    public static void UPI(final Activity activity) {
        activity.getPackageManager();

        String pa = "examplepayee@upi";

        String pn = "Sample Payee";

        String mc = "";


        Long a;
        // Seconds since the epoch; the same value seeds tid, tr and the order id, so two calls
        // within one second share an ID.
        a = System.currentTimeMillis() / 1000;

        String tid = a + "UPI";

        General.ReportError("TR Reference ID==>", "" + tid);

        String tr = tid;
        String tn = "Pay%20to%20Merchant%20Finance%20Assets";

        String am = "1.00";
        String mam = null;

        String cu = "INR";

        String Orderid = a + "UPI";

        String url = "https://shop.example/orderid=" + Orderid;


        Uri uri = Uri.parse("upi://pay?pa=" + pa + "&pn=" + pn + "&mc=" + mc + "&tid=" + tid + "&tr=" + tr + "&tn=" + tn + "&am=" + am + "&mam=" + mam + "&cu=" + cu + "&url=" + url);


        Intent upiPayIntent = new Intent();
        upiPayIntent.setAction(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);


        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with...");


        // Same API 16 guard as PayUsingUPI; the result comes back with request code UPI_PAY, so
        // onUpiActivityResult handles it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            activity.startActivityForResult(chooser, UPI_PAY, null);
    }
}
