/*
 * Persists a map of gold and silver rate histories as one plain JSON array in the file at the
 * given full path, and rebuilds that map from the file. Saving flattens the map through
 * JsonParser. Loading walks the array two entries at a time, a gold rate then a silver rate, and
 * groups each pair under the gold rate's key. StoreRetrieveEncrypData uses this class to read a
 * file in this format when it converts it.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import com.ObvaTia.Hisabi.GoldSilver.util.FileFolderUtil;
import com.ObvaTia.Hisabi.GoldSilver.util.General;
import com.ObvaTia.Hisabi.GoldSilver.util.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class StoreRetrieveData {

    /**
     * A full path, not a name relative to app storage; every method builds a fresh File from it.
     */
    private String mFileName;

    StoreRetrieveData(String fileFullName)
    {
        mFileName = fileFullName;
    }

    public boolean IsFileExist(){
        File file = new File(mFileName);
        return file.exists();
    }

    public void saveToFile(Map<String, GoldSilverMetalHistory> hHistory) throws JSONException, IOException {
         File TempFile = null;

        TempFile = new File(mFileName);
            // When the folder is missing, the first open throws FileNotFoundException. The catch
            // creates FileFolderUtil.DIRECTORYNAME (one level only, via mkdir) and the file, then
            // writes the same JSON again. Any existing content is overwritten, not appended.
            try {
                FileOutputStream fos = new FileOutputStream(TempFile);
                fos.write(JsonParser.toJSONArray(hHistory).toString().getBytes());
                fos.close();
            }
        catch (FileNotFoundException ex) {
                // the directory may not exist yet: create it and the file, then write
                new File(FileFolderUtil.DIRECTORYNAME).mkdir();
                TempFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(TempFile);
                fos.write(JsonParser.toJSONArray(hHistory).toString().getBytes());
                fos.close();
        }
    }

    public void DeleteFile() {
        File file = new File(mFileName);
        file.delete();
    }

    public Map<String, GoldSilverMetalHistory> loadFromFile() throws IOException, JSONException {

        Map<String, GoldSilverMetalHistory> hist = new HashMap<>();
        FileInputStream fis = null;
        BufferedReader reader = null;

        try
        {
          fis = new FileInputStream (mFileName);

            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(fis));
            // Reads in 256-char blocks; appending only count chars stops a short final block from
            // adding leftover chars from the previous read.
            char[] buf = new char[256];
            int count;
            while ((count = reader.read(buf)) != -1) {
                sb.append(buf, 0, count);
            }
            General.ReportInfo("StoreRetrieveData", sb.toString());
            JSONTokener jSToken = new JSONTokener(sb.toString());
            // The whole file must be a single JSON array; any other top-level value makes this
            // cast throw ClassCastException.
            JSONArray arr = (JSONArray) jSToken.nextValue();
            // entries are stored in pairs: gold rate followed by silver rate
            for (int i = 0; i < arr.length(); i++) {

                // The i++ here consumes the gold entry and the loop's own i++ steps past the
                // silver one, so each pass takes two entries. For example, a length of 4 gives
                // passes at i=0 and i=2. An odd length makes the last getJSONObject(i) throw
                // JSONException.
                MetalHistoryRate Gold = new MetalHistoryRate(arr.getJSONObject(i++));
                MetalHistoryRate  Silver = new MetalHistoryRate(arr.getJSONObject(i));

                String strkey = Gold.getKey();

               // Pairs that share a key but come from different sources are merged into one
               // history entry through setNewMetal rather than replacing it.
               if (hist.containsKey(strkey))
               {
                    hist.get(strkey).setNewMetal(Gold.mSourceName, Gold, Silver);
                    
               }
               else {
                   hist.put(strkey, new GoldSilverMetalHistory(Gold.getDateTime(), new Metalhistory(Gold.mSourceName, Gold, Silver), Gold.mSourceName));
               }
           }
           General.ReportInfo("HISABI-MetalHistory", "Total Size = " + hist.size());
            //close resources
            reader.close();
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
        // Reached only when the file could not be opened, so the caller gets an empty map instead
        // of an exception.
        return hist;
    }
}
