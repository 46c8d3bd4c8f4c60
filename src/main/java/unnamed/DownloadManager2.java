package unnamed;

import java.util.List;

/**
 * Queries and updates keyed by string. Integer return types allow null, so unbox with care.
 */
public interface DownloadManager2 {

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
}
