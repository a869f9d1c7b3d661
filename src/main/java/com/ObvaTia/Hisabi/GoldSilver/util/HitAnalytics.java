/*
 * Holds two string constants and a private helper that puts one string value under a key in a
 * JSONObject.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import org.json.JSONException;
import org.json.JSONObject;

public class HitAnalytics {
    private static final String GMAIL_NAME_PREFIX = "GmailAccount_Email_";
    private static final String mFireBaseRefPath = "HisabiRate/user";

    private static void putJsonString(JSONObject object, String key, String value) throws JSONException {
        object.put(key, value);
    }

}
