/*
 * Stores a two-part history map in a file whose first line is a version header and whose remainder
 * is JsonParser's JSON passed through its encryption. Key true holds the rate history records and
 * key false holds local rates. Constructing an instance checks the file's version at once. A file
 * without the header counts as the older format: its history is read with StoreRetrieveData from
 * FileFolderUtil.GOLDSILVERFILENAME and saved here in the current format. Loading drops the header
 * line, hands the rest to JsonParser.getJsonArray, and rebuilds both maps.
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
import org.json.JSONObject;

public class StoreRetrieveEncrypData {

    /**
     * The tag and version joined by ", " form the header line, for example "Hisabi File Version ,
     * 1.1". getFileVersion splits it on ", " to recover "1.1".
     */
    private static final String FIRST_FILE_TAG = "Hisabi File Version ";
    private static final String FILE_VER_TAG = "1.1";
    /**
     * The format this class writes; any other detected version sends the constructor into
     * upgradeToNewVersion.
     */
    private static eFileVersion CurrentFileVersion = eFileVersion.FileVers11;

    private enum eFileVersion {
        FileVers10,
        FileVers11,
    }
    private String mFileName;
    private static String TAG = "StoreRetrieveEncypData";

    private static JSONArray toJSONArray(Map<String, GoldSilverMetalHistory> hHistory) throws JSONException {

        return JsonParser.toJSONArray(hHistory);
    }


    /**
     * Uses the same folder-creation retry as StoreRetrieveData.saveToFile. The whole file, header
     * included, is rewritten.
     */
    public void saveToFile(Map<Boolean, Map<String, GoldSilverMetalHistory>> hHistory) throws JSONException, IOException {
        File TempFile = new File(mFileName);

        try {
            FileOutputStream fos = new FileOutputStream(TempFile);
            fos.write(getEncryptedString(hHistory).getBytes());
            fos.close();
        } catch (FileNotFoundException ex) {
            // the directory may not exist yet: create it and the file, then write
            new File(FileFolderUtil.DIRECTORYNAME).mkdir();
            TempFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(TempFile);
            fos.write(getEncryptedString(hHistory).getBytes());
            fos.close();
        }
    }

    private String getEncryptedString(Map<Boolean, Map<String, GoldSilverMetalHistory>> hHistory) throws JSONException {

        // first line holds the file version header, the rest the encrypted data
        String str = FIRST_FILE_TAG + ", " + FILE_VER_TAG + "\r";
        // The \r ends the header, so readLine in loadStrFromFile returns the header as a line of
        // its own.
        str += JsonParser.convertToEncryptedString(JsonParser.toJsonArray(hHistory).toString());
        return str;

    }

    private String getDecryptedString(String Str) {
        return JsonParser.convertToDecryptedString(Str);
    }

    /**
     * The version check runs here, so a legacy file is converted before any load. Its IO and JSON
     * errors are only reported and the object stays usable.
     */
    public StoreRetrieveEncrypData(String fileFullName) {
        mFileName = fileFullName;
        try {
            CheckUpgradeVersion();
        }
        catch (IOException ex) {
            General.ReportError(TAG, "StoreRetrieveEncrypData: " + ex.getMessage());
        }
        catch (JSONException ex) {
            General.ReportError(TAG, "StoreRetrieveEncrypData: " + ex.getMessage());
        }
    }

    /**
     * loadStrFromFile creates a missing file first, so the null branch is reached only if opening
     * still fails. An empty file yields "" and, having no header, counts as 1.0. A header carrying
     * another version returns null; null matches no upgrade case, so nothing is rewritten.
     */
    private eFileVersion getFileVersion() throws IOException {
        String str = loadStrFromFile(true);
        if (str == null)
            return eFileVersion.FileVers11;
        else if (!str.contains(FIRST_FILE_TAG))
            return eFileVersion.FileVers10;
        String[] strArr = str.split(", ");
        if (strArr[1].equals(FILE_VER_TAG))
            return eFileVersion.FileVers11;
        return null;
    }

    public boolean IsFileExist() {
        File file = new File(mFileName);
        return file.exists();
    }

    /**
     * Null or empty names return early, before any File is built from them.
     */
    public void DeleteFile() {
        if (mFileName == null)
            return;
        if (mFileName.isEmpty())
            return;

        if (IsFileExist())
        {
            File file = new File(mFileName);
            file.delete();
        }
    }
    private void CheckUpgradeVersion() throws IOException, JSONException {
        eFileVersion FileVersion = getFileVersion();
        if(FileVersion != CurrentFileVersion)
        {
            upgradeToNewVersion(FileVersion, CurrentFileVersion);
        }
    }

    /**
     * Only the 1.0 to 1.1 step is handled. The history is read from GOLDSILVERFILENAME, not from
     * mFileName. It is put under true with null under false, then saved to mFileName in the new
     * format. The legacy file is left in place.
     */
    private void upgradeToNewVersion(eFileVersion OldFileVersion, eFileVersion NewFileVersion) throws IOException, JSONException {
        if ((OldFileVersion == eFileVersion.FileVers10) &&
                (NewFileVersion == eFileVersion.FileVers11))
        {
            StoreRetrieveData StoreOldFile = new StoreRetrieveData(FileFolderUtil.GOLDSILVERFILENAME);
            Map<String, GoldSilverMetalHistory> hHist = StoreOldFile.loadFromFile();
            Map<Boolean, Map<String, GoldSilverMetalHistory>> NewHist = new HashMap<>();
            NewHist.put(true, hHist);
            NewHist.put(false, null);

            saveToFile(NewHist);
        }
    }

    /**
     * Creates the folder and an empty file first, so a first run reads empty text instead of
     * failing. With bOnlyFirstLine it returns just the first line, or "" for an empty file.
     * Otherwise it joins all lines without separators and drops the first line when it holds the
     * header.
     */
    private String loadStrFromFile(boolean bOnlyFirstLine) throws IOException {

        FileInputStream fis = null;
        BufferedReader reader = null;
        if (!IsFileExist()) {
            File TempFile = new File(mFileName);
            new File(FileFolderUtil.DIRECTORYNAME).mkdir();
            TempFile.createNewFile();
        }

        try
        {
            fis = new FileInputStream (mFileName);

            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(fis));
            String line = null;
            boolean bFirstLine = true;
            while ((line = reader.readLine()) != null) {
                if(bFirstLine)
                {
                    bFirstLine = false;
                    if(bOnlyFirstLine) {
                        //close resources
                        reader.close();
                        fis.close();

                        return line;
                    }
                    // skip the version header line
                    if (line.contains(FIRST_FILE_TAG))
                        continue;
                }
                sb.append(line);
            }

            line = sb.toString();

            //close resources
            reader.close();
            fis.close();

            return line;
        }   catch (FileNotFoundException ex) {
            General.ReportError(TAG, "loadStrFromFile: " + mFileName + " is not Found.");
        } finally {
            if (reader != null)
                reader.close();
            if (fis != null)
                fis.close();
        }

        return null;
    }
    /**
     * The public entry always parses the file; the private overload with false just returns the
     * two empty maps plus the placeholder.
     */
    public Map<Boolean, Map<String, GoldSilverMetalHistory>> loadFromFile() throws IOException, JSONException {
        return loadFromFile(true);
    }
    /**
     * Both result maps are created and registered in hist up front, so filling mOldLocalList and
     * hList afterwards fills the returned map directly.
     */
    private Map<Boolean, Map<String, GoldSilverMetalHistory>> loadFromFile(boolean bLoadToList) throws IOException, JSONException {
        Map<Boolean, Map<String, GoldSilverMetalHistory>> hist = new HashMap<>();
        Map<String, GoldSilverMetalHistory> mOldLocalList = new HashMap<>();
        Map<String, GoldSilverMetalHistory> hList = new HashMap<>();
        hist.put(false, mOldLocalList);
        hist.put(true, hList);

        int idx = 0;
        if (bLoadToList) {
            JSONArray JsonArr = JsonParser.getJsonArray(loadStrFromFile(false));
            // Reads element 0 before the loop, so the stored array is expected to have at least
            // one element.
            JSONObject jObj = JsonArr.getJSONObject(idx);
            // the first entry may hold the local rate instead of a history record
            if (!JsonParser.isMetalHistoryObject(jObj)) {
                // The local rate is kept as a key with a null value. idx then skips that element
                // so pairing starts at the first history record, e.g. pairs at 1-2, 3-4.
                mOldLocalList.put(JsonParser.getLocalRate(jObj),null);
                idx++;
            }
            // entries are stored in pairs: gold rate followed by silver rate
            for (int i = idx; i < JsonArr.length(); i++) {

                MetalHistoryRate Gold = new MetalHistoryRate(JsonArr.getJSONObject(i++));
                MetalHistoryRate Silver = new MetalHistoryRate(JsonArr.getJSONObject(i));

                String strkey = Gold.getKey();

                if (hList.containsKey(strkey)) {
                    hList.get(strkey).setNewMetal(Gold.mSourceName, Gold, Silver);

                } else {
                    hList.put(strkey, new GoldSilverMetalHistory(Gold.getDateTime(), new Metalhistory(Gold.mSourceName, Gold, Silver), Gold.mSourceName));
                }
            }
        }
        // Guarantees the false entry holds exactly one key, an empty string, when no local rate
        // was read.
        if(mOldLocalList.isEmpty())
            mOldLocalList.put("", null);
        return hist;
    }
}
