/*
 * Sink keyed by strings: reset by key, store an ErrorKind, int or boolean, or remove a key.
 */
package unnamed;

import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;

public interface ObserverListener {
    void reset(String str);

    void putObject(String str, ErrorKind downloadError2);

    void putInt(String str, int i);

    void putBoolean(String str, boolean z);

    void removeKey(String str);
}
