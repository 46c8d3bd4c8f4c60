/*
 * Client-side front for item downloads. init builds the HTTP downloader and a
 * DownloaderServiceConnection over the item IDs, and most control and query calls forward to that
 * connection when it exists. Events coming back through the listener methods are written into the
 * DownloadStore callback as progress, completion flags or errors. Start and queue results pass
 * through reportError, which records known negative codes in the store and throws DownloadError.
 */
package unnamed;

import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rennonex.downloader.base.DownloaderBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class DownloaderClient implements DownloadEventListener {
    public ActivityProvider activityProvider;
    public DownloaderServiceConnection downloader;
    public List<String> itemIds;
    public static String TAG = "DOWNLOADER";
    public DownloadStore callback;
    public DownloaderBase downloaderImpl;
    public Context context;
    public SizeProvider stats;

    public DownloaderClient(Context context, ActivityProvider activityProvider, DownloadStore callback, SizeProvider stats) {
        this.activityProvider = activityProvider;
        this.context = context;
        this.callback = callback;
        this.stats = stats;
    }

    /**
     * The directory is listed only for logging; the returned path is the directory plus the file
     * name, whether or not the file exists.
     */
    public static String buildPath(String fileName) {
        String dir = StorageUtils.getStorageDirectory().getAbsolutePath();
        File file = new File(dir);
        String files[] = file.list();
        if (files != null) {
            Log.d("files", Arrays.toString(files));
        }
        return dir + "/" + fileName;
    }

    @Override
    public void onError(String id, ErrorKind error) {
        if (callback != null) {
            callback.putValue(id, error, null);
        }
    }

    public void stopAll() {
        if (downloader != null) {
            downloader.stopAll();
        }
    }

    @Override
    public void onProgress(String id, int progress) {
        Log.v(TAG, id + ": " + progress);
        if (callback != null) {
            callback.update(id, progress, false);
        }

    }

    @Override
    public void onFinished(String id) {
        if (callback != null) {

            // Auto-update is switched off for the finished item before its progress is set to 100
            // and marked done.
            DownloadItem data = callback.lookup(id);
            if (data != null) {
                data.setAutoUpdate(false);
            }
            callback.update(id, 100, true);
        }
    }

    public void cancelItem(final String id, Runnable action) {
        if (downloader != null) {
            downloader.cancelItem(id);;
        }
        // The action runs even when no connection exists, after any cancel request has been
        // issued.
        if(action != null) {
            action.run();
        }
    }

    @Override
    public void setStored(String id, boolean completed) {
        if (callback != null) {
            callback.setFlag(id, completed);
        }
    }

    @Override
    public void onPaused(String id, boolean downloaded) {
        if (callback != null) {
            // A paused item is removed from the store entirely.
            callback.remove(id);
        }
    }

    public NetworkUtils.NetworkType checkNetwork(String id) throws DownloaderBase.DownloadError {

        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(activityProvider.getActivity());
        // Any type other than WIFI, MOBILE or OTHER counts as no network and is reported with code
        // -3, which reportError maps to NETWORK_ERROR and throws.
        if (!(NetworkUtils.NetworkType.WIFI.equals(networkType) || NetworkUtils.NetworkType.MOBILE.equals(networkType) || NetworkUtils.NetworkType.OTHER.equals(networkType))) {
            reportError(id, -3, null);
            return NetworkUtils.NetworkType.NONE;
        }

        return networkType;
    }

    public void deleteOldFiles(final DownloadItem item) {
        // The file search and deletion run on an AsyncTask, off the calling thread, with the item
        // passed as the task parameter.
        new AsyncTask<DownloadItem, Void, Void>() {

            @Override
            public Void doInBackground(DownloadItem... params) {
                DownloadItem item = params[0];
                String itemId = item.getKey();
                String path = StorageUtils.findFileInStorage(itemId);
                if (path != null) { //item was previously unzipped, delete folder
                    StorageUtils.deleteRecursive(path);
                }
                else {
                    // Otherwise the zip is looked up by key and version; for example, key "maps"
                    // with version 3 gives "maps_3.zip", and its deletion is handed to stats.
                    String filename = itemId + "_" + item.getVersion();
                    String zipFileName = filename + ".zip";
                    String existingFile = StorageUtils.findFileInStorage(zipFileName);

                    if (existingFile != null) {
                        stats.deleteFile(zipFileName);
                    }
                }
                return null;
            }
        }.execute(item);

    }

    public int startItem(DownloadItem item) throws DownloaderBase.DownloadError {

        // Without a connection the result is 0, so nothing is reported and 0 is returned.
        final int err = downloader != null ? downloader.startItem(item) : 0;

        // Only negative codes reach reportError; codes it does not map, such as -1, come back to
        // the caller unchanged.
        if (err < 0) {

            // reportError will throw for handled errors ...
            reportError(item.getKey(), err, null);
        }
        return err;
    }

    public int queueItem(DownloadItem item) throws DownloaderBase.DownloadError {

        final int err = downloader != null ? downloader.queueItem(item) : 0;

        // Same contract as startItem: unmapped negative codes are returned, not thrown.
        if (err < 0) {

            // reportError will throw for handled errors ...
            reportError(item.getKey(), err, null);
        }
        return err;
    }

    public final void reportError(final String id, final int err, Object error) throws DownloaderBase.DownloadError {
        ErrorKind downloadError = null;

        // Maps -3 to NETWORK_ERROR, -2 to UNKNOWN and -4 to STORAGE_CHECK_FAILED; any other code
        // leaves the error null, and the method returns without throwing.
        if (err == -3) {
            downloadError = ErrorKind.NETWORK_ERROR;
        } else if (err == -2) {
            downloadError = ErrorKind.UNKNOWN;
        } else if (err == -4) {
            downloadError = ErrorKind.STORAGE_CHECK_FAILED;
        }

        // The store is updated before throwing, so a caller catching DownloadError finds the error
        // already recorded for the item.
        if (downloadError !=  null) {
            // finish with known error
            callback.putValue(id, downloadError, error);

            throw new DownloaderBase.DownloadError();
        }
    }

    public boolean init(Hashtable<String, DownloadItem> itemHashtable) {
        downloaderImpl = new HttpFileDownloader(new Prefs(context), stats);
        // Once a connection exists, later calls return true and keep the existing connection and
        // item list.
        if (isInitialized()) {
            return true;
        }

        if (null == itemHashtable) {
            Logger.error("[DL] no gameid items available");
            return false;
        }

        // itemIds holds the table's keys in its iteration order and is handed to the connection as
        // an ArrayList.
        itemIds = new ArrayList<String>(itemHashtable.keySet());

        // create an instance of the DownloaderServiceConnection for this context

        downloader = new DownloaderServiceConnection(context, activityProvider, downloaderImpl, callback, this, (ArrayList<String>) itemIds);

        return isInitialized();
    }

    public boolean isCompleted(DownloadItem item) {
        boolean result = DownloaderBase.isFileAvailable(item);

        return result;
    }

    public boolean isPaused(final String id) {
        boolean result = false;
        if (downloader != null) {
            result = downloader.isPaused(id);
        }
        return result;
    }

    public boolean isDownloading(final String id) {
        boolean result = false;
        if (downloader != null) {
            result = downloader.isDownloading(id);
        }
        return result;
    }

    public boolean isInitialized() {
        return this.downloader != null;
    }

    public boolean isDownloaded(DownloadItem item) {
        boolean downloaded;

        // Without a connection, falls back to DownloaderBase's check of whether the file is
        // available.
        if (downloader != null) {
            downloaded = downloader.isDownloaded(item);
        } else {
            downloaded = this.isCompleted(item);
        }

        return downloaded;
    }

    public void pause() {
        if (downloader != null) {
            downloader.pause();
        }
    }

    public void resume() {
        if (downloader != null) {
            downloader.resume();
        }
    }

    /**
     * Has the same effect as stopAll: both call stopAll on the connection.
     */
    public void cancelAll() {
        if (downloader != null) {
            downloader.stopAll();
        }
    }

    public void unpause() {
        if (downloader != null) {
            downloader.unpause();
        }
    }

    public void removeItem(final String id, Runnable action) {
        if (downloader != null) {
            downloader.removeItem(id);
        }
        // The action runs after the removal request, and also when there is no connection.
        if (action != null) {
            action.run();
        }
    }
}
