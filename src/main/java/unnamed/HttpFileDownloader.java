/*
 * Downloads one file over HTTP with OkHttp into a storage directory, resuming a partial file with
 * a Range request and reporting progress, pause, stop, errors and completion through the
 * DownloaderBase notify methods. createTask checks network, URL, HEAD content length and free
 * space, then loops over tryDownload, which wraps downloadFile; that streams the body through
 * copyStream, whose listener calls back into this instance. The instance fields contentLength,
 * lastModified, lastProgress and result are shared between createTask, the listener and
 * downloadFile, so one task at a time per instance. The OkHttpClient is static and built lazily.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.downloader.base.DownloaderBase;
import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.DownloadCallbacks.ModifiedTimeStore;
import unnamed.DownloadCallbacks.ProgressListener;
import unnamed.NetworkUtils.NetworkType;

public class HttpFileDownloader extends DownloaderBase {

    public static String TAG = "DOWNLOADER";
    /**
     * Static, so every instance reuses one client; the constructor and getClient both assign it.
     */
    public static OkHttpClient sharedClient;
    /**
     * Cleared at the start of createTask and set by the listener's finish; a non-null value after
     * the loop means extraction ran.
     */
    public DownloadResult result;
    /**
     * Expected full size in bytes for the current attempt, including bytes already on disk for a
     * 206 resume; 0 when the header is missing or unparsable.
     */
    public int contentLength;
    /**
     * Last-Modified value from the first non-resumed response, sent back as If-Range when
     * resuming.
     */
    public String lastModified;
    /**
     * Last percentage passed on, used to drop repeats.
     */
    public int lastProgress;
    public SizeProvider fileSizeProvider;

    public HttpFileDownloader(Prefs appSettings, SizeProvider fileSizeProvider){
        super(appSettings);
        sharedClient = getClient();
        this.fileSizeProvider = fileSizeProvider;
    }


    @Override
    public int startDownload(Context context, DownloadItem file) {
        // Returns the HEAD Content-Length, or -1 for a malformed URL; fetchContentLength itself
        // also returns -1 on failure.
        try {
            final URL url = new URL(file.getPath());
            final int length = fetchContentLength(url);
            return length;
        } catch (MalformedURLException e) {
            return -1;
        }
    }

    @Override
    public int resumeDownload(Context context, DownloadItem file) {
        // The stored size is narrowed to int.
        return (int) fileSizeProvider.getSize(file.getKey());
    }


    @Override
    public void notifyProgress(String id, int progress) {
        // With 1 KB chunks of a 1,048,576-byte file, about ten chunks map to the same percent, so
        // only the first of them is forwarded.
        if(progress == lastProgress) {
            return;
        }
        lastProgress = progress;
        super.notifyProgress(id, progress);
    }

    @Override
    public DownloadResult createTask(final Context context, DownloadItem item, final DownloadControl control) {
        final String id = item.getKey();
        NetworkType network = NetworkUtils.getNetworkType(context);
        if (NetworkType.NONE.equals(network)) {
            notifyError(id, ErrorKind.NETWORK_ERROR);
            return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.NETWORK_ERROR);
        }

        final String targetName = item.getName();
        final URL url;
        try {
            url = new URL(item.getPath());
        } catch (MalformedURLException e) {
            notifyError(id, ErrorKind.UNKNOWN);
            return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.UNKNOWN);
        }
        // Checked against free space before the sign test; a failed HEAD gives -1, passes the
        // space check and then fails with UNKNOWN below.
        final int length = fetchContentLength(url);
        if(length > StorageUtils.getAvailableSpace()){
            notifyError(id, ErrorKind.STORAGE_CHECK_FAILED);
            return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.STORAGE_CHECK_FAILED);
        }
        if(length <= 0) {
            notifyError(id, ErrorKind.UNKNOWN);
            return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.UNKNOWN);
        }
        // Takes the last path segment of the URL, e.g. a path ending in /files/pack.zip gives
        // pack.zip.
        final String fileName = new File(url.getFile()).getName();

        final File storageDir = StorageUtils.getStorageDirectory();

        if (storageDir != null && !storageDir.exists()) {
            notifyError(id, ErrorKind.NETWORK_ERROR);
            return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.NETWORK_ERROR);
        }

        boolean done = false;
        boolean success = true;
        int networkSwitch = 0;
        // Resets per-task state so values from an earlier task on this instance don't leak into
        // progress or the result check.
        result = null;
        lastProgress = 0;
        contentLength = 0;
        // Tries again only when an attempt on mobile data failed and Wi-Fi is now up; a success or
        // any other failed attempt leaves the loop unless a branch below returns first.
        while (!done) {
            success = tryDownload(url, storageDir, fileName,
                new ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        // Float division avoids integer truncation: 512,000 of 1,024,000 bytes
                        // gives 0.5 * 100 = 50; the guard reports 0 rather than dividing by an
                        // unknown size.
                        notifyProgress(id,
                                (contentLength > 0)
                                        ? (int)(((float)progress / getContentLength(HttpFileDownloader.this))
                                            * 100) : 0);
                        Thread.yield();
                    }

                    @Override
                    public boolean isCancelled() {
                        return control != null && control.isPaused();
                    }

                    @Override
                    public boolean isPaused() {
                        return control != null && control.isCancelled();
                    }

                    @Override
                    public void cancel() {
                        // Goes through logStop with paused false, which logs and calls
                        // notifyFinished.
                        notifyStop(HttpFileDownloader.this, false, id);
                    }

                    @Override
                    public void finish() {
                        // Called from copyStream only once the whole body is written, so
                        // extraction runs inside the download attempt and its result is checked
                        // after the loop.
                        setResult(HttpFileDownloader.this,
                                finishDownload(HttpFileDownloader.this, id, storageDir, targetName));
                    }

                    @Override
                    public void pause() {
                        notifyStop(HttpFileDownloader.this, true, id);
                    }
                },
                new ModifiedTimeStore() {

                    @Override
                    public String getETag() {
                        // Supplies the stored Last-Modified value as the If-Range validator for a
                        // resume.
                        return HttpFileDownloader.getLastModified(HttpFileDownloader.this);
                    }

                    @Override
                    public void onLastModified(String lastModified) {
                        HttpFileDownloader.setLastModified(HttpFileDownloader.this, lastModified);
                    }
                });

            if (success) {
                done = true;
            } else {
                // network is the type seen before the loop, so it stays MOBILE; the first switch
                // retries, and a second failure on Wi-Fi makes networkSwitch 2 and ends with an
                // error, giving at most two attempts.
                if (NetworkType.MOBILE.equals(network)
                        && NetworkType.WIFI.equals(NetworkUtils.getNetworkType(context))) {
                    networkSwitch++;
                    if (networkSwitch >= 2) {
                        notifyError(id, ErrorKind.NETWORK_ERROR);
                        return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.NETWORK_ERROR);
                    }
                    Log.v(TAG, "** trying to switch from 3g download to wifi **");
                } else {
                    // For other failures, a lost connection or zero usable space get their own
                    // error kinds; anything else leaves the loop and ends as UNKNOWN.
                    if(NetworkUtils.getNetworkType(context).equals(NetworkType.NONE)) {
                        notifyError(id, ErrorKind.NETWORK_ERROR);
                        return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.NETWORK_ERROR);
                    }
                    if (storageDir != null && storageDir.getUsableSpace() == 0) {

                        notifyError(id, ErrorKind.STORAGE_CHECK_FAILED);
                        return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.STORAGE_CHECK_FAILED);
                    }
                    done = true;
                }
            }
        }

        if (!success) {
            notifyError(id, ErrorKind.UNKNOWN);
            return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.UNKNOWN);
        }

        final boolean sizesMatch = storageDir != null
                && storageDir.exists() && storageDir.length() == contentLength;

        if (sizesMatch) {
            result = extractArchive(id, storageDir, targetName);
        }

        // A result set by finish or by extraction above is returned as is; the .zip cleanup runs
        // only after FINISHED.
        if (result != null) {
            if(DownloadResult.DownloadStatus.FINISHED.equals(result.status)) {
                deleteZipIfExists(storageDir);
            }
            return result;
        }

        // When both flags are set, CANCELLED wins over PAUSED.
        if(control != null && (control.isPaused() || control.isCancelled() )) {
            return new DownloadResult(
                    control.isCancelled() ? DownloadResult.DownloadStatus.CANCELLED :
                            DownloadResult.DownloadStatus.PAUSED, ErrorKind.NONE);
        }

        notifyError(id, ErrorKind.UNKNOWN);
        return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.UNKNOWN);
    }

    /**
     * Deletes the given path only if its name ends in .zip and it exists; the return value of
     * delete is ignored.
     */
    public final void deleteZipIfExists(File storageDir) {
        final boolean isZipFile = storageDir != null && storageDir.getName().endsWith(".zip");
        if(isZipFile && storageDir.exists()) {
            storageDir.delete();
        }
    }

    /**
     * Flushes then closes, logging and swallowing any exception, including the
     * NullPointerException thrown when the stream is null.
     */
    public final void closeQuietly(OutputStream stream) {
        try {
            stream.flush();
            stream.close();
        } catch (Exception e) {
            Log.e(TAG, "Closing file failed: " + e.getCause());
            Log.e(TAG, "This error won't be forwarded. -close Quietly ");
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever downloadFile returns normally, which includes a stop for pause or
     * cancel since copyStream then just returns; any IOException, such as a non-success HTTP
     * status, gives false.
     */
    public boolean tryDownload(URL url, File storageDir, String fileName,
                               ProgressListener progressListener,
                               ModifiedTimeStore modifiedTimeStore) {

        try {
            downloadFile(url, storageDir, fileName,  progressListener, modifiedTimeStore);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            final String error = "Error closing streams";
            Log.v(TAG, error);
            return false;
        }
    }

    public final void downloadFile(URL url, File fileDir, String fileName,
                              ProgressListener progressListener,
                              ModifiedTimeStore modifiedTimeStore) throws IOException {

        // Creates the directory if missing; the result is ignored and a failure surfaces later
        // when the file is opened.
        fileDir.mkdirs();
        final File file = new File(fileDir, fileName);
        final boolean fileExists = file.exists();
        final long downloadedLength = file.length();
        // A missing file also has length 0, so it counts as new.
        final boolean isNew = downloadedLength == 0;
        final Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("Accept-Encoding", "identity");

        if (!isNew) {
            // Asks for the rest of the file, e.g. 4096 bytes on disk gives bytes=4096-.
            builder.addHeader("Range", "bytes=" + downloadedLength + "-");
            if (modifiedTimeStore != null) {
                final String modifiedTime = modifiedTimeStore.getETag();
                if (modifiedTime != null) {
                    // With If-Range the server sends 206 only while the validator still matches,
                    // otherwise the full body with 200.
                    builder.addHeader("If-Range", modifiedTime);
                }
            }
        }

        final Request request = builder.build();
        final Call call = getClient().newCall(request);
        final Response response = call.execute();
        // An error answer's body is no part of the file: the attempt fails and the file stays as it was.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        // Only a 206 for an existing file means append; a 200 carries the whole body, so the old
        // file is deleted below and rewritten.
        boolean partialContent = fileExists && response.code() == NetworkCallContext.HTTP_PARTIAL_CONTENT;

        // Recorded only on a fresh download so later resumes keep the validator of the file being
        // completed.
        if (modifiedTimeStore != null && isNew) {
            final String lastModified = response.header("Last-Modified");
            if (lastModified != null) {
                modifiedTimeStore.onLastModified(lastModified);
            }
        }

        contentLength = 0;
        final String contentLengthHeader = response.header("Content-Length");
        if (contentLengthHeader != null) {
            try {
                final int length = partialContent ? ((int) file.length()) : 0;
                // For a resume the total adds the bytes on disk: 4096 on disk plus a header of
                // 6000 gives 10,096.
                contentLength = length + Integer.parseInt(contentLengthHeader);
            } catch (NumberFormatException e) {
                final String error = "Could not parse content length";
                Log.v(TAG, error);
            }
        }

        if (fileExists && !partialContent) {
            file.delete();
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            // Appends only for partial content; otherwise the file, deleted above if present, is
            // written from the start.
            os = new FileOutputStream(file, partialContent);
            InputStream responseStream = null;
            final ResponseBody body = response.body();
            if (body != null) {
                responseStream = body.byteStream();
            }
            if (responseStream != null) {
                is = new BufferedInputStream(responseStream);
                // Counting starts at the current file length, so progress is measured against the
                // full size in contentLength.
                copyStream(is, os, progressListener, (int) file.length());
            }
        } finally {

            if (is != null) {
                is.close();
            }
            closeQuietly(os);
        }

        // Releases the response's connection once the body has been copied.
        response.close();
    }

    /**
     * Copies in 1 KB chunks; after each write it reports the running total and checks for a stop.
     * A stop returns without calling finish, so finish runs only when the stream reaches its end.
     * With a null listener it just copies.
     */
    public static void copyStream(InputStream is, OutputStream os, ProgressListener listner, int downloadedLength) throws IOException {
        final byte[] buf = new byte[1024];
        int len;
        int count = downloadedLength;

        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);

            if (listner != null) {
                count += len;
                listner.onProgress(count);
                if(listner.isCancelled()){
                    listner.cancel();
                    Log.v(TAG, "download(): cancel requested: read " + count + " bytes");
                    return;
                }
                if(listner.isPaused()){
                    listner.pause();
                    Log.v(TAG, "download(): pause requested: read " + count + " bytes");
                    return;
                }
            }
        }
        if (listner != null) {
            listner.finish();
        }
        Log.v(TAG, "download(): finished: read " + count + " bytes");
    }

    /**
     * Built on first use with HttpClientFactory's default trust manager and reused from then on.
     */
    public final OkHttpClient getClient() {
        if (sharedClient == null) {
            sharedClient = HttpClientFactory.applyDefaultTrustManager(new OkHttpClient.Builder()).build();
        }
        return sharedClient;
    }

    /**
     * Sends a HEAD request and returns Content-Length, or -1 if the request fails, the header is
     * absent or the value doesn't fit an int.
     */
    public final int fetchContentLength(URL url) {
        final Request.Builder builder = new Request.Builder()
                .url(url)
                .method("HEAD", null)
                .addHeader("Accept-Encoding", "identity");
        int len = -1;


        try {
            final Request request = builder.build();
            final Call call = getClient().newCall(request);
            final Response response = call.execute();
            final String contentLength = response.header("Content-Length");

            if (contentLength != null) {
                try {
                    len = Integer.parseInt(contentLength);
                } catch (NumberFormatException e) {
                    final String error = "Could not parse content length";
                    Log.v(TAG, error);
                }
            }
        } catch (IOException e) {
            final String error = "Could not find " + url;
            Log.v(TAG, error);
        }

        return len;
    }

    /**
     * Treats the download as an archive only when targetName ends in .zip, unzipping the file at
     * the storage directory plus targetName. notifyPaused(id, true) is sent before unzipping and
     * false on every path after it. FAILED maps to UNKNOWN and INSUFFICIENT_STORAGE to
     * STORAGE_CHECK_FAILED; other outcomes, and non-zip files, end as FINISHED.
     */
    public final DownloadResult extractArchive(String id, File file, String targetName) {

        final boolean isZipFile = file != null && targetName.endsWith(".zip");

        if (isZipFile) {
            notifyPaused(id, true);
            final ZipExtractor.ExtractResult result = ZipExtractor.unzip(new File(file + "/" + targetName), true, id);
            if (result.equals(ZipExtractor.ExtractResult.FAILED)) {
                notifyPaused(id, false);
                notifyError(id, ErrorKind.UNKNOWN);
                return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.UNKNOWN);
            }
            if (result.equals(ZipExtractor.ExtractResult.INSUFFICIENT_STORAGE)) {
                notifyPaused(id, false);
                notifyError(id, ErrorKind.STORAGE_CHECK_FAILED);
                return new DownloadResult(DownloadResult.DownloadStatus.ERROR, ErrorKind.STORAGE_CHECK_FAILED);
            }
        }

        if (isZipFile) {
            notifyPaused(id, false);
        }

        notifyCancelled(id);
        return new DownloadResult(DownloadResult.DownloadStatus.FINISHED, ErrorKind.NONE);
    }

    /**
     * Logs whether the download paused or stopped and forwards the flag to notifyFinished.
     */
    public final void logStop(boolean paused, String fileId) {
        final String msg = "Download of " + fileId + " " + (paused ? "paused" : "cancelled");
        Log.v(TAG, msg);
        notifyFinished(fileId, paused);
    }


    /**
     * Static helpers the anonymous listeners in createTask use to read and write this instance's
     * fields.
     */
    public static int getContentLength(HttpFileDownloader httpFileDownloader) {
        return httpFileDownloader.contentLength;
    }

    public static void notifyStop(HttpFileDownloader httpFileDownloader, boolean b, String id) {
        httpFileDownloader.logStop(b, id);
    }

    public static DownloadResult setResult(HttpFileDownloader httpFileDownloader, DownloadResult result) {
        httpFileDownloader.result = result;
        return result;
    }

    public static DownloadResult finishDownload(HttpFileDownloader httpFileDownloader, String id,
                                                 File storageDir, String targetName) {
        return httpFileDownloader.extractArchive(id, storageDir, targetName);
    }

    public static String getLastModified (HttpFileDownloader httpFileDownloader){
        return httpFileDownloader.lastModified;
    }

    public static String setLastModified(HttpFileDownloader httpFileDownloader, String lastModified){
        httpFileDownloader.lastModified = lastModified;
        return lastModified;
    }

}
