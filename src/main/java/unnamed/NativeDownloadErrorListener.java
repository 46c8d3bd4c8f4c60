package unnamed;

import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;

/**
 * Hears of a failed native download, named by its key.
 */
public interface NativeDownloadErrorListener {
    void onError(String id, ErrorKind error);
}
