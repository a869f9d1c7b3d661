/*
 * Fetches the URL given as the first argument on a background thread through HTTPDataHandler, then
 * on the main thread only checks that a non-null response parses as a JSONObject, printing the
 * stack trace if it does not.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.os.AsyncTask;

import com.ObvaTia.Hisabi.GoldSilver.util.HTTPDataHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessJSON extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... strings) {
        String str = strings[0];
        HTTPDataHandler hdh = new HTTPDataHandler();
        return hdh.GetHTTPData(str);
    }

    @Override
    protected void onPostExecute(String s) {
        if (s != null) {
            try {
                new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
