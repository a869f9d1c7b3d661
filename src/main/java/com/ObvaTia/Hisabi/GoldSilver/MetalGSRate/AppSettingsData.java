/*
 * Holds one settings entry as a key string and a value string, converted to and from a JSON object
 * with keyname and keyvalue fields. Values set in code mark the entry dirty, while entries read
 * from JSON start clean. The numeric getters parse the stored string on demand.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSettingsData {
    private static final String SETTINGSKEYNAME = "keyname";
    private static final String SETTINGSVALUE = "keyvalue";

    private String mKeyName;
    private String mValue;
    private Double mDoubleValue;

    public boolean IsDirty = false;

    public AppSettingsData(String keyName, String keyValue)
    {
        mKeyName = keyName;
        mValue = keyValue;
        mDoubleValue = null;
        IsDirty = true;
    }

    AppSettingsData(JSONObject obj) throws JSONException
    {
        mKeyName = obj.getString(SETTINGSKEYNAME);
        mValue = obj.getString(SETTINGSVALUE);
        mDoubleValue = null;
        IsDirty = false;
    }

    public JSONObject toJSON() throws JSONException
    {
        JSONObject ret = new JSONObject();
        ret.put(SETTINGSKEYNAME, mKeyName);
        ret.put(SETTINGSVALUE, mValue);
        return ret;
    }
    public String getKeyName()
    {
        return mKeyName;
    }

    public void setValue(Double val)
    {
        // Stores the Double's text form, so 12.5 becomes "12.5" and the entry becomes dirty.
        setValue(val.toString());
        mDoubleValue = null;
    }
    public void setValue(String val)
    {
        mValue = val;
        IsDirty = true;
        mDoubleValue = null;
    }

    public Double getDoubleValue() throws NumberFormatException {
        // IsDirty is not cleared anywhere in this class, so the cached number is reused only for
        // clean entries loaded from JSON. A non-numeric value throws NumberFormatException.
        if(IsDirty ||  mDoubleValue == null) {
            mDoubleValue = Double.parseDouble(mValue);
        }
        return mDoubleValue;

    }
    public String getStringValue() {
        return mValue;
    }
    public Long getLongValue()
    {
        // Parses on every call with no caching, so a value such as "12.5" throws
        // NumberFormatException here even though getDoubleValue accepts it.
        return Long.parseLong(mValue);
    }
}
