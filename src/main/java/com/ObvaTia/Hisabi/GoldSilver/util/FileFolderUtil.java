/*
 * Builds storage paths under the external storage root and the app's external files directory,
 * saves bitmaps there as PNG files, and names, dates and copies export and backup files. Export
 * names start with a yyyyMMdd_HHmmss stamp that buildExportFilename writes and getExportTime reads
 * back, so the two must keep sharing EXPORT_FILENAME_DATE_FORMAT. Screenshot paths come from a
 * chain of directory helpers (app files dir, then Media, then Photo). FileReadWrite copies a file
 * as text and reports every failure as false rather than throwing.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.ObvaTia.Hisabi.GoldSilver.App.HisabiRateApp;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.ExportFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileFolderUtil {
    /**
     * Computed once at class load from the external storage root. BACKUP_FOLDER_PATH ends in a
     * slash so a file name can be appended directly.
     */
    private static final String BASE_FOLDER_PATH = Environment
            .getExternalStorageDirectory() + "/com.ObvaTia.Hisabi.GoldSilver";
    public static final String BACKUP_FOLDER_PATH = BASE_FOLDER_PATH
            + "/backups/";
    /**
     * A second root, separate from BASE_FOLDER_PATH, that holds the rates JSON file and the log
     * file; the leading dot makes it a hidden directory on Unix-style listings.
     */
    public static final String DIRECTORYNAME = Environment.getExternalStorageDirectory() + "/.Hisabi_Rate/";
    public static final String GOLDSILVERFILENAME = DIRECTORYNAME
            + "goldsilver.json";
    /**
     * Shared by buildExportFilename and getExportTime, so a stamp written by one parses in the
     * other; Locale.US keeps the digits ASCII whatever the device locale.
     */
    private static final SimpleDateFormat EXPORT_FILENAME_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    public static final String LOGFILE = DIRECTORYNAME + "hisabi.log";

    /**
     * Resolves a fresh timestamped path, writes the bitmap as PNG, then asks the media scanner to
     * index the file so gallery apps can list it. A null path means the Photo directory could not
     * be created, and it is surfaced as an exception.
     */
    public static File saveScreenshotToAppPicturesFolder(Context c, Bitmap bitmap,
                                                         String sFileNamePrefix) throws Exception {
        File f = getOutputMediaFile(sFileNamePrefix);
        if (f == null) {
            throw new NullPointerException("Error creating media file, check storage permissions!");
        }

        FileOutputStream fos = new FileOutputStream(f);
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        fos.close();

        MediaScannerConnection.scanFile(c, new String[]{f.getPath()},
                new String[]{"image/png"}, null);
        return f;
    }

    /**
     * With returnPath true only the path is computed; with false the directory is also created if
     * missing. The Media and Photo helpers below follow the same convention.
     */
    private static String getAppFileDirectory(boolean returnPath) {
        String sFileDirPath = HisabiRateApp.getAppContext().getExternalFilesDir(null).getAbsolutePath();
        // If we're not asked for the path, let's make sure the directory
        // is created
        if (!returnPath) {
            File dir = new File(sFileDirPath);
            if (!dir.exists())
                dir.mkdirs();
        }

        return sFileDirPath;
    }

    /**
     * Asks the parent helper for the path only; creating this directory with mkdirs also creates
     * any missing parents.
     */
    private static String getMediaFileDirectory(boolean returnPath) {
        String sMediaFileDirPath = getAppFileDirectory(true)
                + File.separator + "Media";
        if (!returnPath) {
            File dir = new File(sMediaFileDirPath);
            if (!dir.exists())
                dir.mkdirs();
        }
        return sMediaFileDirPath;
    }

    private static String getPhotoFileDirectory(boolean returnPath) {
        String sPhotoFileDirPath = getMediaFileDirectory(true)
                + File.separator + "Photo";
        if (!returnPath) {
            File dir = new File(sPhotoFileDirPath);
            if (!dir.exists())
                dir.mkdirs();
        }
        return sPhotoFileDirPath;
    }

    /**
     * Builds the path with getPhotoFileDirectory(true) and creates the directory here, so a mkdirs
     * failure can be reported by returning null.
     */
    private static File getOutputMediaFile(String sFileNamePrefix) {
        File mediaStorageDir = new File(getPhotoFileDirectory(true)
                + File.separator);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Names look like <prefix>ddMMyyyy_HHmmss.png. Two calls with the same prefix in the same
        // second give the same name, and the second write overwrites the first.
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss")
                .format(new Date());
        String mImageName = sFileNamePrefix + timeStamp + ".png";
        return new File(mediaStorageDir.getPath() + File.separator + mImageName);
    }

    /**
     * For a name such as <yyyyMMdd>_<HHmmss>_hisabicash_export<ext>, the first two "_" pieces are
     * rejoined and parsed to epoch milliseconds. Fewer than two pieces, or an unparsable stamp,
     * gives 0; a parse failure is also reported.
     */
    static long getExportTime(String filename) {
        String[] parts = filename.split("_");
        if (parts.length < 2) {
            return 0;
        }
        try {
            Date result = EXPORT_FILENAME_DATE_FORMAT.parse(parts[0] + "_" + parts[1]);
            return result.getTime();
        } catch (ParseException e) {
            General.ReportError("Exporter", "Error parsing time from file name: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Creates the backup folder but ignores whether that worked. It returns a new timestamped JSON
     * path and does not create the file itself.
     */
    public static String getBackupFilePath() {
        File dirFile = new File(BACKUP_FOLDER_PATH);
        dirFile.mkdirs();
        return BACKUP_FOLDER_PATH + buildExportFilename(ExportFormat.JSON);
    }

    static String buildExportFilename(ExportFormat format) {
        return EXPORT_FILENAME_DATE_FORMAT.format(new Date(System.currentTimeMillis()))
                + "_hisabicash_export" + format.getExtension();
    }

    static boolean FileReadWrite(String SourceFileName, String DestinationFileName) {
        File SourceFile = new File(SourceFileName);
        File DestinationFile = new File(DestinationFileName);
        return FileReadWrite(SourceFile, DestinationFile);
    }

    /**
     * Copies through a reader/writer pair, so bytes are decoded and re-encoded with the platform
     * default charset rather than copied as raw bytes. It returns false if the source is missing,
     * if the destination cannot be opened, or on any read, write or close error.
     */
    static boolean FileReadWrite(File SourceFile, File DestinationFile) {
        InputStream mInputUser = null;
        try {
            mInputUser = new FileInputStream(SourceFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            General.ReportError("BAckup", SourceFile.getAbsolutePath() + " Source file can not be found.");
            return false;
        }

        OutputStream mOutputUser = null;
        // If the first open fails, the file is created and the open is retried once. Each failure
        // path closes the input stream before returning false.
        try {
            mOutputUser = new FileOutputStream(DestinationFile);
        } catch (FileNotFoundException e) {
            try {
                DestinationFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();

                try {
                    mInputUser.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return false;
                }
                return false;
            }
            try {
                mOutputUser = new FileOutputStream(DestinationFile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                try {
                    mInputUser.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return false;
            }


        }

        // The writer buffers on top of the BufferedOutputStream, so the data reaches disk only
        // when mOutputUserWriter is closed in the finally block.
        BufferedOutputStream mOutputUserBffr = new BufferedOutputStream(mOutputUser);
        // XXX use a charset encoding if you know it, don't just default
        OutputStreamWriter mOutputUserWriter = null;
        InputStreamReader mInputUserReader = null;
        try {
            mOutputUserWriter = new OutputStreamWriter(mOutputUserBffr);
            char[] buf = new char[1024];
            mInputUserReader = new InputStreamReader(mInputUser);
            int len;
            // Copies at most 1024 chars per pass until read returns -1. An empty source leaves an
            // empty destination and still returns true.
            while ((len = mInputUserReader.read(buf, 0, buf.length)) != -1) {
                mOutputUserWriter.write(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The streams are closed here and again in finally, which runs after this return.
            // Closing an already-closed stream here is a no-op.
            try {
                if (mInputUserReader != null)
                    mInputUserReader.close();
                mInputUser.close();

                if (mOutputUserWriter != null)
                    mOutputUserWriter.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                return false;
            }
            return false;
        } finally {
            // A close failure here also returns false, overriding a true result even after a
            // complete copy.
            try {
                if (mInputUserReader != null)
                    mInputUserReader.close();
                mInputUser.close();

                if (mOutputUserWriter != null)
                    mOutputUserWriter.close();

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;

    }

}
