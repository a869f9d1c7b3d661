/* Stand-in for javiersantos' AppUpdater (library not served here): asks the store page for the latest version on a
   background thread. Agreed answer: HTTP 200, UTF-8 text, first line the latest versionName, the rest the release
   note; anything else means "no update". A newer version is shown as a dialog and a notification. */
package com.github.javiersantos.appupdater;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdater {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Activity activity;
    private Display display;
    private int icon;
    private String title, content, buttonUpdate;
    private boolean cancelable = true;
    private volatile boolean updateAvailable, processCompleted;
    private volatile String releaseNote = "";

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }

    /** Only the Play store exists here. */
    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public AppUpdater setTitleOnUpdateAvailable(String title) {
        this.title = title;
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        this.content = content;
        return this;
    }

    public AppUpdater setButtonUpdate(String text) {
        buttonUpdate = text;
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    /** Only false is used: nothing is shown when the app is up to date. */
    public AppUpdater showAppUpdated(boolean show) {
        // The argument is ignored here; the published AppUpdater shows an up-to-date message when
        // it is true.
        return this;
    }

    public AppUpdater setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public boolean isProcessCompleted() {
        return processCompleted;
    }

    public void start() {
        new Thread(() -> {
            check();
            processCompleted = true;
            if (updateAvailable && display == Display.DIALOGNOTIFICATION)
                new Handler(Looper.getMainLooper()).post(this::showUpdate);
        }).start();
    }

    private void check() {
        String pkg = activity.getPackageName();
        try {
            String installed = activity.getPackageManager().getPackageInfo(pkg, 0).versionName;
            // This reads a plain-text answer (the version on the first line, then the note),
            // whereas the published AppUpdater reads the version out of the Play store's HTML
            // page.
            HttpURLConnection con = (HttpURLConnection) new URL(STORE + pkg + "&hl=en").openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            if (con.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                String latest = in.readLine();
                StringBuilder note = new StringBuilder();
                for (String line; (line = in.readLine()) != null; )
                    note.append(note.length() > 0 ? "\n" : "").append(line);
                in.close();
                releaseNote = note.toString();
                updateAvailable = latest != null && isNewer(latest.trim(), installed);
            }
            con.disconnect();
        } catch (Exception e) {
            Log.w("AppUpdater", "update check failed", e);
        }
    }

    /** Compares dotted numeric versions part by part; a missing part counts as 0. */
    private static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y)
                return x > y;
        }
        return false;
    }

    /** The market page, or the web store page when nothing handles market links. */
    private Intent storeIntent() {
        String pkg = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (intent.resolveActivity(activity.getPackageManager()) == null)
            intent.setData(Uri.parse(STORE + pkg));
        return intent;
    }

    private void showUpdate() {
        if (activity.isFinishing())
            return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(buttonUpdate, (d, which) -> activity.startActivity(storeIntent()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = activity.getString(R.string.appupdater_channel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nm.createNotificationChannel(new NotificationChannel(channel,
                    activity.getString(R.string.appupdater_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent update = PendingIntent.getActivity(activity, 0, storeIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(0, new NotificationCompat.Builder(activity, channel)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(update)
                .setAutoCancel(true)
                .addAction(icon, activity.getString(R.string.appupdater_btn_update), update)
                .build());
    }
}
