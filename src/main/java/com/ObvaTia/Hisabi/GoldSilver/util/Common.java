/*
 * Static helpers shared by the calculator screens. They start activities, swap fragments, check
 * numeric form input and pick colors by night mode. They also build update notifications and share
 * text or screenshots. The validators report failure twice: through their return value (false or
 * null), and by writing the message to a TextInputLayout and to a StringBuilder owned by the
 * caller. The invoice share is a chain: showDialogForName asks for a name, showDialogForPanNo may
 * ask for a PanNo, then shareImage writes both into a TextView as HTML before the view is captured
 * and sent through a chooser. The static counter code is shared by both setFragmentWithBack
 * overloads.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.MetalPrice;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.ui.BaseActivity;
import com.ObvaTia.Hisabi.GoldSilver.ui.CalcWizrdActivity;
import com.ObvaTia.Hisabi.GoldSilver.ui.CalcWzrdInitActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class Common {

    static String TAG = "Common";
    public static String sRepliedData = "";
    public static String sURL = "https://updates.example/ann.txt";

    // Counter that keeps back stack entry names unique
    static int code;

    /**
     * Any exception while building or launching the intent is reported through General.ReportError
     * and shown in a one-button error dialog, so callers never see it. A null bundle launches the
     * activity without extras.
     */
    public static void startActivity(Activity activity,Class<?> cls,Bundle bundle)
    {
        try {
            Intent intent = new Intent(activity,cls);
            if(bundle!=null)
            {
                intent.putExtras(bundle);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            General.ReportError("Common::startActivity::Error::"+e.getMessage(),e);
            // showDialog only creates the dialog, so show() has to be called here.
            showDialog(activity,"Error","Error while opening Activity.","OK").show();
        }
    }

    /**
     * Both wizard launchers go through startActivity and so share its error reporting and error
     * dialog.
     */
    public static void startCalcWzrdActivity(Activity activity,Bundle bundle) {
        startActivity(activity,CalcWizrdActivity.class,bundle);
    }

    public static void startCalcWzrdInitActivity(Activity activity,Bundle bundle) {
        startActivity(activity,CalcWzrdInitActivity.class,bundle);
    }

    /**
     * Replaces whatever is in frameId and tags the fragment with its class name, so
     * findFragmentByTag with that name finds it. No back stack entry is added, so Back does not
     * bring back the previous fragment. If commit throws IllegalStateException (state already
     * saved), the error is only reported and the replace does not happen.
     */
    public static void setFragmentWithoutBack(FragmentManager manager,
                                       int frameId, Fragment fragment) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(frameId, fragment, fragment.getClass().getName());
            transaction.commit();
        }
        catch (IllegalStateException e)
        {
            General.ReportError("Error::Common::setFragmentWithoutBack::FragmentId::"+frameId+"::ForClass::"+fragment.getClass().getName()+"::Message::"+e.getMessage(),e);
        }
    }

    /**
     * Opens the store web listing for packageName with ACTION_VIEW; startActivity is not wrapped
     * here, so a launch failure reaches the caller.
     */
    public static void launchPlayStoreApp(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", packageName))));
    }

    /**
     * Relies on the package having a launch intent; gotoApp calls it only after IsAppInstalled has
     * returned true.
     */
    public static void launchInstalledApp(Context context, String packageName) {
        context.startActivity(context.getPackageManager()
                .getLaunchIntentForPackage(packageName));
    }

    public static void gotoApp(Context context, String packageName) {
        if(IsAppInstalled( context,  packageName))
            launchInstalledApp( context,  packageName);
        else
            launchPlayStoreApp( context,  packageName);
    }

    /**
     * Installation is probed by asking PackageManager for the package info; NameNotFoundException
     * is read as not installed, and any other outcome counts as installed.
     */
    public static boolean IsAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean bIsInstalled = false;
        try {
            packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            bIsInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            bIsInstalled = false;
        }
        return bIsInstalled;
    }

    /**
     * Unlike the no-back variant, this adds a back stack entry named after the class name plus the
     * next counter value. For example, the first push of class X is named X0 and the next is named
     * X1, so repeated pushes of one class get distinct names. There is no exception handling, so a
     * commit after state save throws to the caller.
     */
    public static void setFragmentWithBack(FragmentManager manager,
                                    int frameId, Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(frameId, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName()+(code++));
        transaction.commit();
    }

    /**
     * Same steps for the framework android.app fragment API. It bumps the same static counter, so
     * the numbers interleave across both overloads.
     */
    public static void setFragmentWithBack(android.app.FragmentManager manager,
                                           int frameId, android.app.Fragment fragment) {
        android.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(frameId, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName()+(code++));
        transaction.commit();
    }

    /**
     * Framework-fragment counterpart of the no-back replace; unlike the androidx overload it has
     * no IllegalStateException catch.
     */
    public static void setFragmentWithoutBack(android.app.FragmentManager manager,
                                              int frameId, android.app.Fragment fragment) {
        android.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(frameId, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Passes only when the value is strictly above enteredPrice; equal counts as failure. For
     * example, 100.0 against 100.0 fails, and the message gets 100.0 appended in English or put in
     * front in other languages. Both Doubles are unboxed, so neither may be null.
     */
    public static boolean validateGreaterValue(Context ctx, StringBuilder stringBuilder,Double enteredValue, Double enteredPrice, TextInputLayout til)
    {
        if(enteredValue <= enteredPrice)
        {
            setErrorMessage(ctx,stringBuilder,til,R.string.calc_wzrd_err_msg_IncreasedTanch_validate,enteredPrice);
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Mirror of validateGreaterValue: passes only when the value is strictly below enteredPrice,
     * and on failure sends the price to setErrorMessage.
     */
    public static boolean validateLesserValue(Context ctx, StringBuilder stringBuilder,Double enteredValue, Double enteredPrice, TextInputLayout til)
    {
        if(enteredValue >= enteredPrice)
        {
            setErrorMessage(ctx,stringBuilder,til,R.string.calc_wzrd_err_msg_DecreasedTanch_validate,enteredPrice);
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Only the upper bound is checked: 100 passes and 100.01 fails. Zero and negatives are already
     * rejected by validateTextString when the value comes from there.
     */
    public static boolean validatePercent(Context ctx, StringBuilder stringBuilder,Double enteredValue,TextInputLayout til)
    {
        if(enteredValue > 100)
        {
            setErrorMessage(ctx,stringBuilder,til,R.string.calc_wzrd_err_msg_percent_validate,null);
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * The range test is handed to General.IsInRangeToLastRate with the gold/silver flag; on
     * failure the generic number message is used, with no price attached.
     */
    public static boolean validateMetalVal(Context ctx,boolean bIsGold, StringBuilder stringBuilder, Double enteredValue, TextInputLayout til)
    {
        if(!General.IsInRangeToLastRate(bIsGold,enteredValue))
        {
            setErrorMessage(ctx,stringBuilder,til,R.string.calc_wzrd_err_msg_number,null);
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Clears the builder first, so afterwards it holds only this error, and the same text goes to
     * the TextInputLayout. With a price, word order follows the app language: English gives
     * "message 105.5", other languages give "105.5 message", with the Double printed by its
     * default toString.
     */
    public static void setErrorMessage(Context ctx, StringBuilder stringBuilder,
                                        TextInputLayout til, int resId,
                                        Double enteredPrice)
    {
        String message;
        if(stringBuilder.length()>0)
            stringBuilder.delete(0,stringBuilder.length());

        if(enteredPrice == null) {
            message = getResString(ctx, resId);
            til.setError(message);
            stringBuilder.append(message);
        }
        else {
            if (LocaleHelper.getLanguages() == LocaleHelper.AppLangConstants.English) {
                message = getResString(ctx, resId) + " " + enteredPrice;
            }
            else {
                message = "" + enteredPrice + " " + getResString(ctx, resId);
            }
            til.setError(message);
            stringBuilder.append(message);
        }
    }

    /**
     * Unlike the resource overload, this appends without clearing, so successive calls pile up
     * text in the builder.
     */
    public static void setErrorMessage(StringBuilder stringBuilder, TextInputLayout textInputLayout, String strMessage) {
        textInputLayout.setError(strMessage);
        stringBuilder.append(strMessage);
    }

    public static String getResString(Context ctx,int resId) {
        return ctx.getResources().getString(resId);
    }


    /**
     * Blank or whitespace-only text fails: it sets the empty-field error and moves focus to the
     * field. Otherwise error display is switched off on the layout.
     */
    public static boolean validateName(Context ctx,StringBuilder stringBuilder,Activity activity, EditText editText, TextInputLayout layout)
    {
        if (editText.getText().toString().trim().isEmpty()) {
            setErrorMessage(ctx,stringBuilder, layout,R.string.calc_wzrd_err_msg_empty, null);
            requestFocus(activity, editText);
            return false;
        } else {
            layout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Returns the parsed positive number, or null after setting an error. Input is trimmed first,
     * so " 12.5 " gives 12.5. "abc" sets the number error and requests focus. "0" or "-3" parse
     * but set the positive-number error, and unlike a parse failure they do not request focus.
     */
    public static Double validateTextString(StringBuilder stringBuilder,Activity activity, EditText editText, TextInputLayout layout)
    {
        Double enteredPrice = null;
        try {
            enteredPrice = Double.parseDouble(editText.getText().toString().trim());
            layout.setErrorEnabled(false);
        } catch (NumberFormatException e) {
            setErrorMessage(activity,stringBuilder, layout,R.string.calc_wzrd_err_msg_number, null);
            requestFocus(activity, editText);
        }
        if(enteredPrice == null)
        {
            return null;
        }
        else {
            if (enteredPrice <= 0) {
                setErrorMessage(activity,stringBuilder, layout,R.string.calc_wzrd_err_positive_number, null);
                return null;
            }
            else
                return enteredPrice;
        }
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    public static void requestFocus(Activity activity, View view) {
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Returns a dialog that is not yet shown, whose single button just closes it; callers call
     * show().
     */
    static AlertDialog showDialog(Context ctx, String title, String message, String buttonText)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .create();
        return alertDialog;
    }


    /**
     * The context is cast to Activity to reach its theme, so callers must pass an Activity.
     */
    private static TypedValue getAttribute(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = ((Activity)context).getTheme();
        theme.resolveAttribute(attrId, typedValue, true);
        return typedValue;
    }

    /**
     * Returns the raw data word of the resolved attribute, which holds the color value when the
     * attribute resolves to a color.
     */
    static int getAttrColor(Context context, int attrId) {
        TypedValue typedValue = getAttribute(context, attrId);
        return typedValue.data;
    }

    public static int getUpColor(Context ctx)
    {
        return ctx.getResources().getColor(R.color.color_UP_Value);
    }
    /**
     * Night mode uses color_DOWN_Value; day mode uses color_DOWN_Dark_Value.
     */
    public static int getDownColor(Context ctx)
    {
        if(BaseActivity.getNightMode())
            return ctx.getResources().getColor(R.color.color_DOWN_Value);
        else
            return ctx.getResources().getColor(R.color.color_DOWN_Dark_Value);
    }

    /**
     * Uses the framework dark-theme primary text color in night mode and the light-theme one
     * otherwise.
     */
    public static int getNormalColor(Context ctx)
    {
        if(BaseActivity.getNightMode())
            return ctx.getResources().getColor(android.R.color.primary_text_dark);
        else
            return ctx.getResources().getColor(android.R.color.primary_text_light);
    }

    public static int getColorChange(Context ctx, boolean bIsAbove)
    {
        if(bIsAbove)
            return MetalPrice.getUpDownColor(ctx,true, MetalPrice.ePriceType.Down);
        else
            return MetalPrice.getUpDownColor(ctx,true, MetalPrice.ePriceType.UnChanged);
    }

    public static int getWndBgColor(Context ctx)
    {
        if(!BaseActivity.getNightMode())
            return ctx.getResources().getColor(android.R.color.primary_text_dark);
        else
            return ctx.getResources().getColor(android.R.color.primary_text_light);
    }

    /**
     * True only when an active network exists and reports itself connected; a missing
     * ConnectivityManager or no active network gives false.
     */
    static Boolean isNetworkAvailable(Context ctx) {
        Boolean isNetworkAvailable;
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isNetworkAvailable = networkInfo != null && networkInfo.isConnected();
        }
        else
            isNetworkAvailable = false;

        return isNetworkAvailable;
    }

    /**
     * The channel id comes from the appupdater_channel string, which matches the channel that
     * initNotificationChannel creates on Android O and later. The notification cancels itself when
     * tapped and alerts only once when it is reissued.
     */
    static NotificationCompat.Builder getBaseNotification(@NonNull Context context,
                                                                 @NonNull PendingIntent action, String title, String description, int statusBarIcon) {
        return new NotificationCompat.Builder(context, context.getString(R.string.appupdater_channel))
                .setContentIntent(action)
                .setContentTitle(title)
                .setContentText(description)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(description))
                .setSmallIcon(statusBarIcon)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    /**
     * Notification channels exist only from API 26, so older versions skip this. Creating a
     * channel whose id already exists is allowed by the platform and does not raise it to a new
     * importance.
     */
    static void initNotificationChannel(@NonNull Context context, @NonNull NotificationManager notificationManager) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.appupdater_channel), context.getString(R.string.appupdater_channel_name), importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_DOCUMENT lets the share target open as its own document; the chooser title
     * is a fixed English string.
     */
    public static void shareImage(Activity activity,Uri uri)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
        activity.startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
    }

    public static void shareText(Activity activity,String strShareText)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,strShareText);
        activity.startActivity(Intent.createChooser(shareIntent, "Share Text Using"));
    }

    /**
     * Html.fromHtml with a mode flag exists only from API 24 (N); older devices use the
     * one-argument form.
     */
    public static void SetHtmlText(TextView txt,String strText)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            txt.setText(Html.fromHtml(strText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txt.setText(Html.fromHtml(strText));
        }
    }

    public static String getHtmlFontColorString(int color)
    {
        // Drop the alpha byte, keep RRGGBB
        String s = String.format("%X", color);
        s = s.substring(2);
        // Example: 0xFF336699 formats as FF336699, becomes 336699 and yields <font
        // color="#336699">; only the opening tag is returned.
        return String.format("<font color=\"#%s\">", s);
    }


    /**
     * Captures the view through BitmapScreenShotUtil.TakeScreenShotJust, then parses the resulting
     * file's absolute path into a Uri for the image share chooser.
     */
    public static void shareImageJust(Activity activity,View view,float fCornerRadius)
    {
        Uri uri = Uri.parse(BitmapScreenShotUtil.TakeScreenShotJust(activity,view, "HisabiImage").getAbsolutePath());
        shareImage(activity,uri);
    }

    /**
     * Same flow through TakeScreenShot with the given corner radius; a null view returns before
     * anything is captured.
     */
    public static void shareImageScroll(Activity activity,View view,float fCornerRadius)
    {
        if(view == null)
            return;
        Uri uri = Uri.parse(BitmapScreenShotUtil.TakeScreenShot(activity,view, "HisabiImage",fCornerRadius).getAbsolutePath());
        shareImage(activity,uri);
    }

    /**
     * Builds the text share with ShareCompat, and the chooser title comes from resources, unlike
     * shareText.
     */
    public static void ShareText(Activity ctx,String strTxtShare)
    {
        final ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(ctx);
        builder.setType("text/plain")
                .setChooserTitle(R.string.send_title)
                .setText(strTxtShare)
                .startChooser();
    }

    /**
     * The message is the initial text, a newline, this app's store URL built from its package
     * name, a blank line, then the end text.
     */
    public static String getShareAppText(Activity activity)
    {
        String sTxt = activity.getResources().getString(R.string.share_initial_text)+"\n";
        sTxt += getAppPlayStoreUrl(activity);
        sTxt += "\n\n"+activity.getResources().getString(R.string.share_end_text);
        return sTxt;
    }
    public static String getAppPlayStoreUrl(Activity activity)
    {
        return "https://play.google.com/store/apps/details?id="+activity.getPackageName();
    }

    /**
     * Locale.ENGLISH keeps a dot decimal separator whatever the device locale: 3.14159 gives 3.14
     * and 2 gives 2.00, using Formatter's half-up rounding.
     */
    public static String ConvertToDefaultString(Double dVal)
    {
        return String.format(Locale.ENGLISH, "%.2f", dVal);
    }

    /**
     * With useMarket the market: scheme is tried first, and if no app handles it the https listing
     * with hl=en opens instead. Without useMarket the https listing opens directly. The URL is
     * built from a fixed https pattern, so the MalformedURLException branch is not expected to
     * run; if it does, it is rethrown unchecked.
     */
    public static void goToPlayStoreApp(Context ctx, boolean useMarket,String appPackage) {

        URL url = null;
        try {
            url = new URL(String.format("https://play.google.com/store/apps/details?id=%s&hl=%s", appPackage, "en"));
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        Intent intent;
        if (useMarket)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s",appPackage)));
        else
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""+url));

        if (useMarket) {
            try {
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + url)));
                // Play store not installed
            }

        } else {
            ctx.startActivity(intent);
        }
    }

    /**
     * Both conversions scale by display density: at density 2.0, 60 px is 30 dp and 30 dp is 60
     * px.
     */
    public static float dpFromPx(Context ctx,final float px) {
        return px / ctx.getResources().getDisplayMetrics().density;
    }
    public static float pxFromDp(Context ctx,final float dp) {
        return dp * ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * Uses the scaled density, so the user's font size setting changes the result; the float is
     * cut to an int rather than rounded.
     */
    public static int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Rounds instead of cutting off: at density 1.5, 5 dp gives 7.5, which rounds to 8 px.
     */
    public static int dpToPx(final Context ctx,final int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    /**
     * The positive button is labelled with the PanNo text and leads to the PanNo dialog. The
     * negative button is labelled Submit and goes straight to sharing without a PanNo.
     * allowEmptyInput false keeps the positive button disabled while the name is empty. The input
     * callback does nothing; both handlers read the name from the edit text.
     */
    public static void showDialogForName(final Activity activity,
                                         final View view, final TextView txtView) {

    // A null view ends the flow before any dialog appears, since there would be nothing to
    // capture.
    if(view == null)
        return;
        new MaterialDialog.Builder(activity).title(R.string.calc_gst_result_invoice_name_title)
                .content(R.string.calc_gst_result_invoice_name_content)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.calc_gst_result_invoice_pan_no)
                .negativeText(R.string.submit)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String sInputName = dialog.getInputEditText().getText().toString();
                        showDialogForPanNo(true,activity,view,activity,sInputName,txtView);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String sInputName = dialog.getInputEditText().getText().toString();
                        showDialogForPanNo(false,activity,view,activity,sInputName,txtView);
                    }
                })
                .alwaysCallInputCallback() // this forces the callback to be invoked with every input change

                .input(R.string.calc_gst_result_invoice_name_hint, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    }
                })
                .show();
    }


    /**
     * With bPnoAvailable, a second dialog asks for the PanNo. Submit shares with the typed value,
     * while cancelling (Back or a touch outside) shares with an empty PanNo. Without the flag it
     * shares at once. The dialog is built on context, but the share uses activity.
     */
    public static void showDialogForPanNo(boolean bPnoAvailable,final Context context,final View view,
                                          final Activity activity, String sInputName, final TextView txtView)
    {
        if(view == null)
            return;

        if(bPnoAvailable) {
            new MaterialDialog.Builder(context).title(R.string.calc_gst_result_invoice_pan_no)
                    .content(R.string.calc_gst_result_invoice_pan_no_hint)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                    .positiveText(R.string.submit)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String sPanNo = dialog.getInputEditText().getText().toString();
                            shareImage(activity, view, sInputName, sPanNo,txtView);
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            shareImage(activity, view, sInputName, "",txtView);
                        }
                    })
                    .alwaysCallInputCallback() // this forces the callback to be invoked with every input change

                    .input(R.string.calc_gst_result_invoice_pan_no_hint, 0, false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                        }
                    })
                    .show();
        } else {
            shareImage(activity, view, sInputName, "",txtView);
        }
    }


    /**
     * The dialog is shown before returning; the caller keeps the returned reference to dismiss it
     * later.
     */
    public static ProgressDialog showProgressDialog(Activity activity,String message) {
        ProgressDialog pDlg = new ProgressDialog(activity);
        pDlg.setMessage(message);
        pDlg.show();
        return pDlg;
    }



    /**
     * Order matters: the invoice HTML is written into txtView before the capture, so the
     * screenshot shows the date, name and PanNo. The corner radius is fixed at 12.
     */
    public static void shareImage(Activity activity, View view, String sInputName, String sPanNo,TextView txtView) {
        if(view == null)
            return;

        Common.SetHtmlText(txtView,getHtmlStringInvoiceDetails(activity,sInputName,sPanNo));
        Uri uri = Uri.parse(BitmapScreenShotUtil.TakeScreenShot(activity, view, "HisabiCalcGstInvoice",12.0f).getAbsolutePath());
        shareImage(activity, uri);
    }

    /**
     * Same capture-and-share path as shareImageScroll, under the shareImage name.
     */
    public static void shareImage(Activity activity, View view, float fCornerRadius) {
        if(view == null)
            return;

        Uri uri = Uri.parse(BitmapScreenShotUtil.TakeScreenShot(activity, view, "HisabiImage",fCornerRadius).getAbsolutePath());
        Common.shareImage(activity, uri);
    }

    /**
     * Builds a right-aligned header with the invoice title and today's date as dd/MM/yyyy, then
     * one line for the name and one for the PanNo. An empty value still emits a line holding a
     * bold blank, so the text always has the same number of lines.
     */
    public static String getHtmlStringInvoiceDetails(Context context, String sName, String sPanNo) {
        String strValue = "<p align=\"right\"><h1>"+getResString(context,R.string.calc_gst_result_invoice_title)+"</h1><br>" +
                "<b>"+getResString(context,R.string.date)+" </b>"+DateTimeUtil.getDate(DateTimeUtil.getTodayDate())+"</p>";
        if(!sName.isEmpty())
            strValue += "<br>"+"<b>"+getResString(context,R.string.person_name)+": </b>"+ sName ;
        else
            strValue += "<br>"+"<b>"+" "+"</b>" ;
        if(!sPanNo.isEmpty())
            strValue += "<br>"+"<b>"+getResString(context,R.string.calc_gst_result_invoice_pan_no)+": </b>"+sPanNo;
        else
            strValue += "<br>"+"<b>"+" "+"</b>";
        return strValue;
    }
}
