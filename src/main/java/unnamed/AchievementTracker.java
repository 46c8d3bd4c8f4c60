package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * The progress of the achievements being tracked: progress counts only for an achievement once
 * its tracking has started, and it adds up until tracking stops.
 */
public class AchievementTracker {
    public enum Key {
        SHOP_BONUS
    }

    public final Map<Key, Integer> progress = new EnumMap<>(Key.class);

    public synchronized void startTracking(Key key) {
        if (!progress.containsKey(key)) {
            progress.put(key, 0);
        }
    }

    public synchronized boolean isTracking(Key key) {
        return progress.containsKey(key);
    }

    /** Adds to a tracked achievement's progress; an untracked one is left alone. */
    public synchronized void addProgress(Key key, int amount) {
        Integer current = progress.get(key);
        if (current != null) {
            progress.put(key, current + amount);
        }
    }
}
