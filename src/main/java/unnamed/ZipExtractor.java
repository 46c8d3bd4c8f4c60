/*
 * Unzips a file into a folder next to it and reports DONE, FAILED or INSUFFICIENT_STORAGE.
 */
package unnamed;

import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;

import java.io.File;

public class ZipExtractor {
    public enum ExtractResult {
        DONE, FAILED, INSUFFICIENT_STORAGE
    }

    public static String LOG_TAG = "DOWNLOADER";
    public static ExtractResult unzip(File file, boolean doReplace, String unzipLocation) {
        ExtractResult result = ExtractResult.FAILED;
        // A null or missing file returns FAILED without logging anything.
        if (file == null || !file.exists()) return result;

        try {
            Log.v(LOG_TAG, "Start unzipping of " + file.getName());
            // unzipLocation is joined to the file's parent directory; for example, /data/a.zip
            // with "out" gives /data/out.
            String targetZipPath = file.getParent() +"/"+ unzipLocation;
            if(ZipUtil.unzipFile(file.getAbsolutePath(), targetZipPath))
                result = ExtractResult.DONE;

            // The source zip is deleted only after a successful unzip, and only when doReplace is
            // set.
            if (result.equals(ExtractResult.DONE) && doReplace)
                file.delete();
            Log.v(LOG_TAG, file.getName() + " successfully unpacked!");
        } catch (Exception e) {
            Throwable cause = e.getCause();
            // Only an exception whose cause is an ENOSPC errno, the out-of-space error, maps to
            // INSUFFICIENT_STORAGE; any other failure stays FAILED.
            if (cause instanceof ErrnoException && ((ErrnoException) cause).errno == OsConstants.ENOSPC) {
                result = ExtractResult.INSUFFICIENT_STORAGE;
            }
            Log.e(LOG_TAG, "ERROR unpacking: " + e);
        }
        return result;
    }
}
