package unnamed;

import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;

/**
 * Events of a download, each naming the download by its key.
 */
public interface DownloadEventListener {
    void onError(String url, ErrorKind error);

    void onProgress(String url, int progress);

    void onFinished(String url);

    void onPaused(String url, boolean userAction);

    void setStored(String url, boolean stored);
}
