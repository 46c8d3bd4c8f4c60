/*
 * Keeps one DownloadEntry per game, keyed by its lowercased display name, and sends each request
 * to a DownloaderClient built with this object as its store. submitEvents replaces the table,
 * initializes the downloader over it and then stores the listener. hasItems and validate guard the
 * queue, start and removeItem requests, and Runnables passed to the downloader move an entry's
 * state when they run. Progress, completion and errors reach the listener only while one is set,
 * and release drops it, clears the initialized flag and stops every download. The credentials
 * given to initialize are only stored.
 */
package unnamed;

import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase;
import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;

import android.content.Context;

import com.rennonex.downloader.base.DownloaderBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Keeps the download state of each configured game and forwards
 * download progress, completion and errors to the registered listener.
 */
public class GameDownloadManagerImpl implements DownloadStore, GameDownloadManager, ManagedResource {


    /**
     * Keyed by each game's display name in lower case, the same string DownloadEntry.getKey
     * returns, so lookups by getKey find the entry addItems stored.
     */
    public final Hashtable<String, DownloadItem> items = new Hashtable<>();
    public final DownloaderClient downloader;
    /**
     * Set by submitEvents and nulled by release; several callers copy it into a local before the
     * null check so a release in between cannot null it between the check and the call.
     */
    public ObserverListener listener;
    /**
     * Holds the result of downloader.init from the last submitEvents; release sets it back to
     * false.
     */
    public boolean initialized;
    public String sessionId;
    public String sessionSecret;
    public ShutdownService observer;

    /**
     * Passes itself to DownloaderClient and registers with the observer only when one is given.
     */
    public GameDownloadManagerImpl(Context context, ActivityProvider provider, ShutdownService observer, SizeProvider sizeProvider) {
        this.downloader = new DownloaderClient(context, provider, this, sizeProvider);
        this.observer = observer;
        if (observer != null)
            observer.addListener(this);
    }

    public void pauseDownloads() {
        downloader.pause();
    }

    public void resumeDownloads() {
        downloader.resume();
    }

    public enum DownloadState {
        READY_TO_PLAY, NEED_DOWNLOAD, NEED_UPDATE, DOWNLOADING;

        /**
         * Builds a fresh array on each call, in declaration order, so a caller that changes it
         * affects no other caller.
         */
        public static DownloadState[] getAllStates() {
            return new DownloadState[]{
                    READY_TO_PLAY,
                    NEED_DOWNLOAD,
                    NEED_UPDATE,
                    DOWNLOADING,
            };
        }
    }

    /**
     * Wraps one GameConfig and derives its state from disk: the game counts as installed when a
     * directory exists at the path DownloaderClient.buildPath gives for the lowercased display
     * name.
     */
    public class DownloadEntry implements DownloadItem {
        public GameConfig info;
        public DownloadState state;

        public DownloadEntry(GameConfig info) {
            this.info = info;
            // info must be assigned first because isInstalled and needsUpdate read it; installed
            // and featured gives NEED_UPDATE, installed and not featured gives READY_TO_PLAY, and
            // anything not installed gives NEED_DOWNLOAD.
            this.state = isInstalled() ? (needsUpdate() ? DownloadState.NEED_UPDATE : DownloadState.READY_TO_PLAY) : DownloadState.NEED_DOWNLOAD;
        }

        @Override
        public boolean needsUpdate() {
            // The update flag lives in the config's featured field, the same field setAutoUpdate
            // writes.
            return info.getFeatured();
        }

        @Override
        public String getName() {
            return info.getAssetFolder();
        }

        @Override
        public String getPath() {
            return info.getSlug();
        }

        @Override
        public void setAutoUpdate(boolean autoUpdate) {
            info.setFeatured(autoUpdate);
            // Turning the flag on forces NEED_UPDATE even when nothing is installed; turning it
            // off checks the disk again.
            if (autoUpdate)
                state = DownloadState.NEED_UPDATE;
            else
                state = isInstalled() ? DownloadState.READY_TO_PLAY : DownloadState.NEED_DOWNLOAD;
        }

        @Override
        public String getKey() {
            // Lowercased with the default locale, as addItems does, so both produce the same key
            // for a name.
            return info.getDisplayName().toLowerCase();
        }

        public boolean isInstalled() {
            String path = DownloaderClient.buildPath(getKey());
            File dir = new File(path);
            if (!dir.isDirectory())
                return false;
            return dir.exists();
        }

        public void setState(DownloadState downloadState) {
            state = downloadState;
        }

        @Override
        public String getVersion() {
            return info.getCategory();
        }
    }

    /**
     * Static bridges that let the anonymous Runnables in isAllowed and putEntry reach the outer
     * instance.
     */
    public static void setItemStateFrom(GameDownloadManagerImpl host, String key, DownloadState state) {
        host.setItemState(key, state);
    }

    public static DownloaderClient getDownloaderOf(GameDownloadManagerImpl host) {
        return host.downloader;
    }

    /**
     * The cast holds because addItems only ever stores DownloadEntry values; an unknown key is
     * ignored, so a late callback for a game dropped by a newer submitEvents changes nothing.
     */
    public final void setItemState(String key, DownloadState state) {
        DownloadEntry item = (DownloadEntry) items.get(key);
        if (item != null) {
            item.setState(state);
        }
    }

    public void resume() {
        this.downloader.pause();
    }

    @Override
    public NotificationBuilder getState() {
        return null;
    }

    @Override
    public void clear() {
        // A copy: the service's unbind (on the main thread) clears while a download thread adds the next batch's items.
        Collection<DownloadItem> values = new ArrayList<>(items.values());
        boolean selfDelete;
        for (DownloadItem entry : values) {
            // For each entry: downloaded with no update flag gives READY_TO_PLAY; otherwise a
            // download the client reports as completed gives NEED_UPDATE; anything else gives
            // NEED_DOWNLOAD.
            boolean downloadFlagSet = isTagPresent(entry.getKey());
            // isCompleted is asked only when the tag check has failed.
            selfDelete = !downloadFlagSet ? downloader.isCompleted(entry) : false;
            if (entry instanceof DownloadEntry) {

                if (downloadFlagSet) ((DownloadEntry) entry).setState(DownloadState.READY_TO_PLAY);
                else if (selfDelete) ((DownloadEntry) entry).setState(DownloadState.NEED_UPDATE);
                else ((DownloadEntry) entry).setState(DownloadState.NEED_DOWNLOAD);

            }
        }
    }

    @Override
    public DownloadItem lookup(String key) {
        // A null key returns null here instead of reaching Hashtable.get, which throws on a null
        // key.
        if (items != null && key != null) {
            DownloadItem value = items.get(key);
            return value;
        }
        return null;
    }

    @Override
    public boolean isFlagSet(String key) {
        return downloader.isPaused(key);
    }

    @Override
    public boolean isTagPresent(String key) {
        DownloadItem file = lookup(key);
        // True only for a known entry that the downloader reports as downloaded and that carries
        // no update flag.
        return file != null && downloader.isDownloaded(file)
                && !file.needsUpdate();
    }

    @Override
    public void remove(String key) {
        ObserverListener callback = listener;
        if (callback != null)
            callback.reset(key);
    }

    @Override
    public void setFlag(String key, boolean value) {
        ObserverListener callback = listener;
        if (callback != null)
            callback.putBoolean(key, value);
    }

    @Override
    public Integer getCounter(String key) {
        // Returns queueItem's result, or null when the table is empty (which also reports UNKNOWN
        // to the listener), the network check fails, the key is unknown or queueing throws
        // DownloadError; short-circuiting skips validate when the table is empty.
        if (hasItems(key) && validate(key)) {
            try {
                DownloadItem item = lookup(key);
                if (item != null) {
                    return downloader.queueItem(item);
                }
            } catch (DownloaderBase.DownloadError e) {
            }
        }

        return null;
    }

    @Override
    public void submitEvents(List<GameConfig> events, ObserverListener callback) {
        // Clearing first makes the table hold exactly the new list; init runs over the filled
        // table before the listener is replaced, so anything sent during init goes to the previous
        // listener, or nowhere if none is set.
        items.clear();
        addItems(events);
        initialized = downloader.init(items);
        listener = callback;
    }

    /** The session's credentials the downloads are made with; the downloader is ready at once. */
    @Override
    public void initialize(String sessionId, String sessionSecret, AppContext context, NativeDownloaderBase.DownloadCallback callback) {
        this.sessionId = sessionId;
        this.sessionSecret = sessionSecret;
        callback.onSuccess();
    }

    /** The known games whose downloads wait, queued or paused, to go on. */
    @Override
    public List<GameConfig> getPendingGames() {
        List<GameConfig> pending = new ArrayList<>();
        // A game counts as pending when the downloader reports its key as paused, the same check
        // isFlagSet answers.
        for (Map.Entry<String, DownloadItem> entry : items.entrySet()) {
            if (entry.getValue() instanceof DownloadEntry && downloader.isPaused(entry.getKey())) {
                pending.add(((DownloadEntry) entry.getValue()).info);
            }
        }
        return pending;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isAllowed(String key) {
        // Both checks run before the if, so validate still performs the network check after
        // hasItems has found the table empty and reported UNKNOWN.
        boolean t1 = hasItems(key),
                t2 = validate(key);
        if (t1 && t2) {
            // The entry becomes DOWNLOADING only when the downloader runs this Runnable; returning
            // true means the request was handed over, not that it has run.
            downloader.removeItem(key, new Runnable() {
                @Override
                public void run() {
                    setItemStateFrom(GameDownloadManagerImpl.this, key, DownloadState.DOWNLOADING);
                }
            });

            return true;
        }
        return false;
    }

    @Override
    public void release() {
        // The listener is cleared first, so events arriving after this point are dropped by the
        // null checks.
        listener = null;
        initialized = false;
        reset();
        downloader.unpause();
    }

    @Override
    public boolean isBlocked(String key) {
        return downloader.isDownloading(key);
    }

    @Override
    public Integer getLevel(String key) {
        // Same guards and null results as getCounter, but the item goes to startItem and that
        // result is returned.
        if (hasItems(key) && validate(key)) {
            try {
                DownloadItem item = lookup(key);
                if (item != null) {
                    return downloader.startItem(item);
                }
            } catch (DownloaderBase.DownloadError error) {
            }
        }
        return null;
    }

    @Override
    public void reset() {
        downloader.stopAll();
    }

    @Override
    public void removeEntry(String key) {
        // Removing cancels the download through putEntry; the entry itself stays in the table.
        putEntry(key);
    }

    @Override
    public void update(String key, int progress, boolean completed) {
        ObserverListener callback = listener;
        // completed removes the key from the listener, otherwise the progress is stored under it:
        // update(k, 40, false) puts 40, and update(k, 100, true) removes k.
        if (callback != null)
            if (completed)
                callback.removeKey(key);
            else
                callback.putInt(key, progress);
    }

    @Override
    public void putValue(String key, ErrorKind downloadError, Object entity) {
        // The entity argument is ignored; only the key and the error kind reach the listener.
        notifyError(key, downloadError);
    }

    @Override
    public boolean isPending(String key) {
        // True for a known entry whose download is completed but which still carries the update
        // flag, the case clear maps to NEED_UPDATE.
        DownloadItem item = lookup(key);
        return item != null && downloader.isCompleted(item)
                && item.needsUpdate();
    }

    @Override
    public void putEntry(String key) {
        // Once the cancel runs this callback, the entry drops to NEED_DOWNLOAD and its old files
        // are deleted; the entry is looked up again inside the callback, so a key no longer in the
        // table skips the deletion.
        downloader.cancelItem(key, new Runnable() {
            @Override
            public void run() {
                setItemStateFrom(GameDownloadManagerImpl.this, key, DownloadState.NEED_DOWNLOAD);
                DownloadItem item = lookup(key);
                if (item != null)
                    getDownloaderOf(GameDownloadManagerImpl.this).deleteOldFiles(item);
            }
        });
    }

    /**
     * Turns a DownloadError from checkNetwork into false after printing its stack trace; any other
     * exception passes through.
     */
    public final boolean validate(String key) {
        try {
            downloader.checkNetwork(key);
            return true;
        } catch (DownloaderBase.DownloadError error) {
            error.printStackTrace();
        }
        return false;
    }

    public final boolean hasItems(String key) {
        // With no games loaded, the key is reported to the listener as UNKNOWN and the request is
        // refused.
        if (items.isEmpty()) {
            notifyError(key, ErrorKind.UNKNOWN);
            return false;
        }

        return true;
    }

    public final void notifyError(String key, ErrorKind error) {
        if (this.listener != null) this.listener.putObject(key, error);
    }

    public final void addItems(List<GameConfig> events) {
        // A null list leaves the table as it is; a second game whose display name differs only in
        // letter case replaces the earlier entry.
        if (events == null) return;
        for (GameConfig event : events) {
            String key = event.getDisplayName();
            this.items.put(key.toLowerCase(), new DownloadEntry(event));
        }
    }
}
