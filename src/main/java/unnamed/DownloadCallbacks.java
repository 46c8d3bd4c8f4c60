/*
 * Downloads a URL into a file with OkHttp, resuming a partial file through an HTTP Range request.
 * downloadFile makes the directory, has openConnection request bytes from the file's current
 * length, and rejects error statuses. It then appends to or rewrites the file while copyStream
 * pumps the body and reports progress. The listener can stop the copy after any chunk, and all
 * requests share one lazily built client in the static httpClient field.
 */
package unnamed;

import android.util.Log;


import com.rennonex.app.core.network.NetworkCallContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadCallbacks {
    private static final String LOG_TAG = "UrlConnectionHelper";

    /**
     * Set by the first getHttpClient call and reused afterwards; a client stored here before then
     * is used as is.
     */
    public static OkHttpClient httpClient;

    /**
     * getETag is read only for resumed requests; onLastModified runs only for requests from byte
     * zero and gets null when the server sends no Last-Modified header.
     */
    public interface ModifiedTimeStore {
        String getETag();

        void onLastModified(String lastModified);
    }

    /**
     * Polled after every chunk written; per copy, at most one of cancel, pause or finish is
     * called, and none if reading or writing throws.
     */
    public interface ProgressListener {
        void cancel();

        void finish();

        boolean isCancelled();

        boolean isPaused();

        void onProgress(int i);

        void pause();
    }

    /**
     * The int is the byte count already on disk, so onProgress reports whole-file totals: resuming
     * a 5000-byte file, the first full chunk reports 6024. Cancel wins over pause, and neither
     * stream is closed here.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream, ProgressListener progressListener, int i) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
                if (progressListener != null) {
                    i += read;
                    progressListener.onProgress(i);
                    // Checked after the write, so the chunk just read stays in the file and a
                    // later run can resume from its length.
                    if (progressListener.isCancelled()) {
                        progressListener.cancel();
                        Log.v(LOG_TAG, "download(): cancel requested: read " + i + " bytes");
                        return;
                    } else if (progressListener.isPaused()) {
                        progressListener.pause();
                        Log.v(LOG_TAG, "download(): pause requested: read " + i + " bytes");
                        return;
                    }
                }
            } else {
                if (progressListener != null) {
                    progressListener.finish();
                }
                Log.v(LOG_TAG, "download(): finished: read " + i + " bytes");
                return;
            }
        }
    }

    /**
     * Resumes from the existing file's length when the server answers 206. On any other success
     * status the file is deleted and rewritten from the start; an error status throws IOException.
     */
    public static void downloadFile(URL url, File file, String fileName, ProgressListener progressListener, ModifiedTimeStore modifiedTimeStore) throws IOException {
        file.mkdirs();
        File target = new File(file, fileName);
        boolean exists = target.exists();
        Response openConnection = openConnection(url, modifiedTimeStore, (int) target.length());
        // Closed before throwing, since the body will never be read.
        if (openConnection != null && !openConnection.isSuccessful()) {
            openConnection.close();
            throw new IOException("HTTP " + openConnection.code());
        }
        InputStream responseStream = getResponseStream(openConnection);
        // a partial-content reply means the existing file is resumed
        boolean resume = exists && openConnection.code() == NetworkCallContext.HTTP_PARTIAL_CONTENT;
        if (exists && !resume) {
            target.delete();
        }
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(target, resume);
            responseStream = new BufferedInputStream(responseStream);
            // After a delete the length is 0, so progress starts at 0; on resume it starts at the
            // kept size.
            copyStream(responseStream, outputStream, progressListener, (int) target.length());
        } finally {
            if (responseStream != null) {
                responseStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = HttpClientFactory.applyDefaultTrustManager(new OkHttpClient.Builder()).build();
        }
        return httpClient;
    }

    /**
     * The int is the start offset in bytes; 0 asks for the whole file, and 5000 sends Range:
     * bytes=5000-.
     */
    public static Response openConnection(URL url, ModifiedTimeStore modifiedTimeStore, int i) throws IOException {
        if (url == null) {
            return null;
        }
        boolean fromStart = i == 0;
        // The identity encoding keeps Range offsets counted in the same bytes that are stored on
        // disk.
        Request.Builder builder = new Request.Builder().url(url).header("Accept-Encoding", "identity");
        if (!fromStart) {
            builder.header("Range", "bytes=" + i + "-");
        }
        // If the ETag no longer matches, the server sends the full body, which downloadFile treats
        // as a restart.
        if (!(modifiedTimeStore == null || fromStart)) {
            String eTag = modifiedTimeStore.getETag();
            if (eTag != null) {
                builder.header("If-Range", eTag);
            }
        }
        Response response = getHttpClient().newCall(builder.build()).execute();
        if (!(modifiedTimeStore == null || !fromStart)) {
            modifiedTimeStore.onLastModified(response.header("Last-Modified"));
        }
        return response;
    }

    public static InputStream getResponseStream(Response response) {
        ResponseBody body;
        if (response == null || (body = response.body()) == null) {
            return null;
        }
        return body.byteStream();
    }
}
