/*
 * Fans every download callback out to the registered listeners and reports the end of the download
 * to analytics under the "game_download" key. removeKey reports it as finished, while putObject
 * errors and reset report it as aborted. startDownloads submits the configs to the downloader with
 * this composite as its listener, so all downloader events pass through here first.
 */
package unnamed;

import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Composite listener for download progress and errors.
 */
public class CompositeDownloadListener implements ObserverListener {

    private GameDownloadManager downloader;
    private DownloadTracker analytics;

    /**
     * Copy-on-write lets listeners add or remove themselves while a callback loop is iterating.
     */
    private List<ObserverListener> listeners = new CopyOnWriteArrayList<>();

    public CompositeDownloadListener(GameDownloadManager downloader, DownloadTracker analytics) {

        this.downloader = downloader;
        this.analytics = analytics;
    }

    public GameDownloadManager getDownloader() {
        return downloader;
    }

    public void addListener(ObserverListener listener) {

        // Duplicates are skipped, so each listener gets every event once.
        if (!listeners.contains(listener)) {

            listeners.add(listener);
        }
    }

    public void removeListener(ObserverListener listener) {

        listeners.remove(listener);
    }

    @Override
    public void putBoolean(String event, boolean flag) {

        for (ObserverListener listener : listeners) {

            listener.putBoolean(event, flag);
        }
    }

    @Override
    public void putInt(String event, int percent) {

        for (ObserverListener listener : listeners) {

            listener.putInt(event, percent);
        }
    }

    @Override
    public void putObject(String event, ErrorKind error) {

        for (ObserverListener listener : listeners) {

            listener.putObject(event, error);
        }

        // Analytics is told only after every listener has received the error.
        analytics.abort("game_download");
    }

    @Override
    public void removeKey(String event) {

        for (ObserverListener listener : listeners) {

            listener.removeKey(event);
        }

        analytics.finish("game_download");
    }

    @Override
    public void reset(String event) {

        for (ObserverListener listener : listeners) {

            listener.reset(event);
        }

        analytics.abort("game_download");
    }

    public boolean isDownloaderReady() {

        return downloader.isInitialized();
    }

    public void startDownloads(List<GameConfig> configs) {

        // An initialized downloader that is a ManagedResource is released before a new batch is
        // submitted.
        if(downloader.isInitialized() && downloader instanceof ManagedResource) {

            ((ManagedResource)downloader).release();
        }

        downloader.submitEvents(configs, this);
    }

    public void stopDownloader() {

        // Release is skipped for downloaders that are not a ManagedResource, so for them this call
        // does nothing.
        if(downloader instanceof ManagedResource) {

            ((ManagedResource)downloader).release();
        }
    }

    /** True while the downloader runs a batch: a new one would replace it. */

}
