/*
 * Each download is queued on one shared background thread. It streams the URL's body into a file
 * under the root folder and reports progress after every chunk. A zip may then be unpacked, and
 * the listener and dispatcher are told the outcome. The dispatcher hears exactly one result per
 * call: the file's name on completion, or an error with the last known status.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads files into folders under a root folder (the app's files), one after another on a
 * background thread; a zip is unpacked into its folder when asked. Reports the end with
 * ACTION_DOWNLOAD, or an error with the HTTP status (10 when the connection failed).
 */
public class AppFileDownloader implements FileDownloader {
    /**
     * The action id under which every completion and error of this downloader is reported.
     */
    public static final int ACTION_DOWNLOAD = IdGenerator.nextId();
    /**
     * One thread serves every instance, so downloads run strictly one after another in the order
     * they were queued. The thread is a daemon, so a pending download does not keep the process
     * alive.
     */
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AppFileDownloader");
            thread.setDaemon(true);
            return thread;
        }
    });

    public final File root;

    public AppFileDownloader(File root) {
        this.root = root;
    }

    @Override
    public void download(final ActionDispatcher dispatcher, final TransferListener listener, final String url, final Long size,
                         final String fileName, final String folder, final boolean unpack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The folder is created if missing. An existing file of the same name is
                // overwritten.
                File dir = new File(root, folder);
                dir.mkdirs();
                File file = new File(dir, fileName);
                // Starts as the connection-error status, so an IOException thrown before any
                // response reports that code instead of an HTTP status.
                int status = NetworkCallContext.CONNECTION_ERROR;
                try {
                    // A space in a file's name is sent as %20, as the app's HTTP client sent it when it asked the size.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
                    status = connection.getResponseCode();
                    if (status != NetworkCallContext.HTTP_OK) {
                        connection.disconnect();
                        dispatcher.onActionError(ACTION_DOWNLOAD, status, "HTTP " + status + " for " + url);
                        return;
                    }
                    // A caller-supplied positive size wins; otherwise the response's content
                    // length is used. With size null and a 2048-byte header, total is 2048. A size
                    // of 0 also falls back to the header.
                    long total = size != null && size > 0 ? size : connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[16384];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (listener != null) {
                                // done is cumulative, so with 16384-byte reads of a 40000-byte
                                // body the listener sees 16384, 32768, then 40000.
                                listener.onProgress(url, done, total);
                            }
                        }
                    }
                    // Unpacking happens only when it was asked for and the name ends in ".zip".
                    // Any other file is kept as downloaded.
                    if (unpack && fileName.endsWith(".zip")
                            && ZipExtractor.unzip(file, true, "") != ZipExtractor.ExtractResult.DONE) {
                        dispatcher.onActionError(ACTION_DOWNLOAD, status, "Could not unpack " + fileName);
                        return;
                    }
                    // onMessage comes before onActionComplete, so the listener learns of the file
                    // first.
                    if (listener != null) {
                        listener.onMessage(fileName);
                    }
                    dispatcher.onActionComplete(ACTION_DOWNLOAD, fileName);
                } catch (IOException e) {
                    // An IOException during reading reports the HTTP status already received
                    // (normally OK), not the connection-error code.
                    dispatcher.onActionError(ACTION_DOWNLOAD, status, e.getMessage());
                }
            }
        });
    }
}
