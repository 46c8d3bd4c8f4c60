/*
 * Declares operations on named entries: setting a flag or a position, removing one entry or
 * clearing all, looking up by URI, storing an ErrorKind with a value, and getting a
 * NotificationBuilder.
 */
package unnamed;

import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;

public interface DownloadStore {
    void setFlag(String name, boolean status);
    void update(String name, int position, boolean retryOnFailure);
    void remove(String name);

    void clear();

    DownloadItem lookup(String uri);

    void putValue(String uri, ErrorKind size, Object contentLength);

    NotificationBuilder getState();
}
