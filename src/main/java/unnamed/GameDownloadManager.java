package unnamed;

import java.util.List;

/**
 * Queries and updates keyed by string. Integer return types allow null, so unbox with care.
 */
public interface GameDownloadManager extends GameDownloader {

    boolean isFlagSet(String str);

    boolean isTagPresent(String str);

    Integer getCounter(String str);

    void submitEvents(List<GameConfig> list, ObserverListener listener);

    boolean isInitialized();

    boolean isAllowed(String str);

    boolean isBlocked(String str);

    Integer getLevel(String str);

    void reset();

    boolean isPending(String str);

    void putEntry(String str);

    void removeEntry(String str);

    /** Queued, not yet downloading. */
    default boolean isWaitingForDownload(String gameName) {
        return isFlagSet(gameName);
    }

    default boolean isDownloading(String gameName) {
        return isBlocked(gameName);
    }

    /** Downloaded, and a newer version is there. */
    default boolean needsUpdate(String gameName) {
        return isPending(gameName);
    }

    /** Downloaded and up to date. */
    default boolean isReady(String gameName) {
        return isTagPresent(gameName);
    }

    /** True when the download was handed to the downloader. */
    default boolean startDownload(String gameName) {
        return isAllowed(gameName);
    }

    default void cancelDownload(String gameName) {
        removeEntry(gameName);
    }

    /** Cancels the game's download and deletes its old files. */
    default void deleteGame(String gameName) {
        putEntry(gameName);
    }

    /** The size of the game's files on the device; null when it can't be told. */
    default Integer getStoredSize(String gameName) {
        return getCounter(gameName);
    }

    /** The size of the game's download; null when it can't be told. */
    default Integer getProgress(String gameName) {
        return getLevel(gameName);
    }
}
