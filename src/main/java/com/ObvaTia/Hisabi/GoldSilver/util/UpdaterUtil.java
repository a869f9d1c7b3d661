/*
 * Wraps the AppUpdater library to check Google Play for a newer build, and supplies helpers for
 * update notifications and installed-app details. updateAppLib creates the shared updaterObj and
 * starts it at most once per process. isUpdateAvailable, getReleaseString and ShowWhatsNew read
 * from that object, so updateAppLib must have run first or they hit a null reference. The
 * notification helpers build PendingIntents, go through Common's channel setup and base builder,
 * and post under id 0.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.ObvaTia.Hisabi.GoldSilver.R;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

import java.net.URL;

public class UpdaterUtil {

    /**
     * Shared updater instance, null until updateAppLib runs; the read-only helpers below
     * dereference it without a check.
     */
    static AppUpdater updaterObj;
    /**
     * Static guard that is never reset, so only the first updateAppLib call in a process starts a
     * check, whichever activity makes it.
     */
    private static boolean isUpdateCheck = false;

    public static void updateAppLib(Activity activity) {
        if (isUpdateCheck)
            return;
        // The flag is set before the updater is built, so a failure while building or starting
        // still blocks any later retry.
        isUpdateCheck = true;
        // Shows a non-cancelable dialog plus notification when Play has a newer version, and stays
        // silent when the app is already current.
        updaterObj = new AppUpdater(activity)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .setIcon(R.drawable.ic_update)
                .setTitleOnUpdateAvailable(Common.getResString(activity, R.string.app_update_Title))
                .setContentOnUpdateAvailable(Common.getResString(activity, R.string.app_update_Descr))
                .setButtonUpdate(Common.getResString(activity, R.string.app_update))
                .setDisplay(Display.DIALOGNOTIFICATION)
                .showAppUpdated(false)
                .setCancelable(false);
        updaterObj.start();
    }

    static boolean isUpdateAvailable() {
        return updaterObj.isUpdateAvailable();
    }

    static String getReleaseString() {
        return updaterObj.getReleaseNote();
    }

    static Intent intentToUpdate(Context context, UpdateFrom updateFrom, URL mUrl) {
        Intent browserIntent;

        if (updateFrom.equals(UpdateFrom.GOOGLE_PLAY)) {
            browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getAppPackageName(context)));
        } else {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl.toString()));
        }

        return browserIntent;
    }

    public static void ShowWhatsNew(Context context){
        // Release notes are shown only once the updater reports its check as finished; otherwise
        // an error message appears with a literal "OK" button instead of the string resource.
        if(updaterObj.isProcessCompleted()){
            Common.showDialog(context,Common.getResString(context, R.string.app_whatsNew_Title) ,getReleaseString()
                    ,Common.getResString(context, R.string.Ok)).show();
        }
        else{
            Common.showDialog(context,Common.getResString(context, R.string.app_whatsNew_Title) ,Common.getResString(context, R.string.app_whatsNew_error)
                    ,"OK").show();
        }
    }

    static void showUpdateAvailableNotification(Context context, String title, String content, UpdateFrom updateFrom,
                                                URL mUri, int icon) {

        NotificationManager barNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Common.initNotificationChannel(context,barNM);
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so each notification
        // carries freshly created intents.
        PendingIntent appIntent = PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(getAppPackageName(context)), PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent updateIntent = PendingIntent.getActivity(context, 0, intentToUpdate(context, updateFrom, mUri), PendingIntent.FLAG_CANCEL_CURRENT);

        // The update action opens the store or URL intent, while tapping the notification body
        // just relaunches the app.
        NotificationCompat.Builder barBuilder =  Common.getBaseNotification(context, appIntent, title, content, icon)
                .addAction(R.drawable.ic_system_update_white_24dp, context.getResources().getString(R.string.appupdater_btn_update), updateIntent);

        // Both notification helpers post with id 0, so an "available" and a "not available" notice
        // replace each other rather than stacking.
        barNM.notify(0, barBuilder.build());
    }

    static void showUpdateNotAvailableNotification(Context context, String title, String content, int icon) {
        NotificationManager barNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Common.initNotificationChannel(context,barNM);

        PendingIntent appIntent = PendingIntent.getActivity(context, 0,
                context.getPackageManager().getLaunchIntentForPackage(getAppPackageName(context)),
                PendingIntent.FLAG_CANCEL_CURRENT);

        // Only this notice auto-cancels on tap; the update-available one stays until it is
        // dismissed.
        NotificationCompat.Builder barBuilder = Common.getBaseNotification(context, appIntent, title, content, icon)
                .setAutoCancel(true);
        barNM.notify(0, barBuilder.build());
    }

    static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Resolves the app label through its string resource id from the manifest's application
        // info.
        int stringId = applicationInfo.labelRes;
        return context.getString(stringId);
    }

    static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    static String getAppInstalledVersion(Context context) {
        String version = "0.0.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    static Integer getAppInstalledVersionCode(Context context) {
        // Boxed 0 is the fallback when the lookup fails; otherwise the int versionCode is
        // autoboxed into the result.
        Integer version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

}
