/*
 * Saves and restores the app's settings as a JSON array in a private file in Android internal
 * storage, located by name through the Context rather than by a path. Saving serialises every
 * AppSettingsData in the map and marks each as not dirty. Loading rebuilds the map keyed by each
 * setting's key name.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.content.Context;

import com.ObvaTia.Hisabi.GoldSilver.util.General;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StoreRetrieveSettingsData {

    private String mFileName;
    /**
     * All file access goes through this Context, so mFileName must be a plain file name without
     * path separators.
     */
    private Context mContext;

    public StoreRetrieveSettingsData(Context context, String fileFullName)
    {
        mContext = context;
        mFileName = fileFullName;
    }

    public boolean IsFileExist(){
        File file = mContext.getFileStreamPath(mFileName);
        return file.exists();
    }
    /**
     * Side effect: clears IsDirty on every setting it serialises, so building the array marks all
     * settings as saved. Element order follows the map's values, not key order.
     */
    static JSONArray toJSONArray(Map<String, AppSettingsData> hSettings) throws JSONException {

        JSONArray arr = new JSONArray();
        for (AppSettingsData setting: hSettings.values()) {
            JSONObject obj = setting.toJSON();
            setting.IsDirty = false;
            arr.put(obj);
        }
        return arr;
    }

    public void saveToFile(Map<String, AppSettingsData> hSettings) throws JSONException, IOException {
        // MODE_PRIVATE replaces any existing file with the new array.
        FileOutputStream fos = mContext.openFileOutput(mFileName, Context.MODE_PRIVATE);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos );
        outputStreamWriter.write(toJSONArray(hSettings).toString());
        // Closing the writer flushes its buffered text and closes fos underneath it.
        outputStreamWriter.close();
        fos.close();

    }

    public void DeleteFile() {
        if (mFileName == null)
            return;
        if (mFileName.isEmpty())
            return;

        if (IsFileExist())
        {
            File file = mContext.getFileStreamPath(mFileName);
            file.delete();
        }
    }


    public Map<String, AppSettingsData> loadFromFile() throws IOException, JSONException {

        Map<String, AppSettingsData> hist = new HashMap<>();
        FileInputStream fis = null;
        BufferedReader reader = null;

        try
        {
          fis = mContext.openFileInput (mFileName);

            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(fis));
            String line = null;

            // Lines are joined without separators. JSON parsing is unaffected, because line breaks
            // between tokens are only whitespace.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            JSONTokener jSToken = new JSONTokener(sb.toString());
            JSONArray arr = (JSONArray) jSToken.nextValue();
            for (int i = 0; i < arr.length(); i++) {

                AppSettingsData setting = new AppSettingsData(arr.getJSONObject(i));

                // When a key name repeats, the setting read last replaces the earlier one.
                hist.put(setting.getKeyName(), setting);
           }
           General.ReportInfo("HISABI-MetalHistory", "Total Size = " + hist.size());
            //close resources
            reader.close();
            if (fis != null)
            fis.close();

            return hist;
        }   catch (FileNotFoundException ex) {
            General.ReportError("HISABI-Rate Error", ex.getMessage());
        }
        finally {
            if (reader != null)
                 reader.close();
            if (fis != null)
                fis.close();
        }
        // Reached when the file is absent, so the caller gets an empty map.
        return hist;
    }
}
