package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

/**
 * Downloads files for the app on the platform.
 */
public interface FileDownloader {
    /**
     * Downloads url (of the given size, when known) as fileName into folder, unpacking a zip when
     * unpack is set. The listener (may be null) hears of the progress; the dispatcher of the end.
     */
    void download(ActionDispatcher dispatcher, TransferListener listener, String url, Long size, String fileName, String folder, boolean unpack);

    /**
     * The size the server gives for the file at url, or null when it has none or can't be reached.
     */
    default Long getFileSize(String url) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            try {
                long length = connection.getContentLengthLong();
                return connection.getResponseCode() == NetworkCallContext.HTTP_OK && length >= 0 ? Long.valueOf(length) : null;
            } finally {
                connection.disconnect();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
